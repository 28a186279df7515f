/*
 * Holds the settings for a Linux Debian package media file on top of the shared Unix script
 * settings: a bzip flag plus description, dependency and maintainer e-mail text. Setters fire a
 * property change carrying the old and new value before storing. Getters pass the raw stored text
 * and the caller's flag to resolveValue. writeXml and readXml persist the four values under the
 * public keys after the superclass has handled its own settings. createBuilder hands this config
 * and the build context to a DebPackageBuilder.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.launcher.DebPackageBuilder;

import org.jdom.Element;

public class LinuxDebConfig extends UnixScriptedConfig {
    public static final String LINUX_DEB = "linuxDeb";

    private static final String LINUX_DEB_NAME = "Linux Deb Archive";

    public static final String BZIP_KEY = "bzip";
    public static final String DESCRIPTION_KEY = "description";
    public static final String DEPENDENCIES_KEY = "dependencies";
    public static final String MAINTAINER_EMAIL_KEY = "maintainerEmail";

    private boolean bzip;
    /**
     * The three text fields start as empty strings rather than null, so getters and writeXml
     * always receive a non-null value until a setter stores null.
     */
    private String description = "";
    private String dependencies = "";
    private String maintainerEmail = "";

    public LinuxDebConfig(ConfigContext configContext) {
        super(configContext, LINUX_DEB);
    }

    @Override
    public void initDefaultName() {
        setDefaultName(LINUX_DEB_NAME);
    }

    public boolean isBzip() {
        return bzip;
    }

    public String getMaintainerEmail(boolean resolve) {
        return resolveValue(maintainerEmail, resolve);
    }

    public String getDependencies(boolean resolve) {
        return resolveValue(dependencies, resolve);
    }

    public String getDescription(boolean resolve) {
        return resolveValue(description, resolve);
    }

    public void setBzip(boolean bzip) {
        // The event is fired while the field still holds the previous value, so it reports the old
        // and new values; swapping the two lines would report the new value as both.
        firePropertyChange(BZIP_KEY, this.bzip, bzip);
        this.bzip = bzip;
    }

    public void setDescription(String description) {
        firePropertyChange(DESCRIPTION_KEY, this.description, description);
        this.description = description;
    }

    public void setDependencies(String dependencies) {
        firePropertyChange(DEPENDENCIES_KEY, this.dependencies, dependencies);
        this.dependencies = dependencies;
    }

    public void setMaintainerEmail(String maintainerEmail) {
        firePropertyChange(MAINTAINER_EMAIL_KEY, this.maintainerEmail, maintainerEmail);
        this.maintainerEmail = maintainerEmail;
    }

    @Override
    public AbstractLauncherBuilder createBuilder(MediaBuilder buildContext) {
        return new DebPackageBuilder(this, buildContext);
    }

    @Override
    protected void writeXml(Element parentElement) {
        // The superclass writes its settings first, then the four Debian entries follow under
        // their public keys.
        super.writeXml(parentElement);
        writeBoolean(parentElement, BZIP_KEY, bzip);
        writeString(parentElement, DESCRIPTION_KEY, description);
        writeString(parentElement, DEPENDENCIES_KEY, dependencies);
        writeString(parentElement, MAINTAINER_EMAIL_KEY, maintainerEmail);
    }

    @Override
    protected void readXml(Element parentElement) {
        super.readXml(parentElement);
        // Each read passes the field's current value along with the key, so a freshly built config
        // hands in false and empty strings here.
        bzip = readBoolean(parentElement, BZIP_KEY, bzip);
        description = readString(parentElement, DESCRIPTION_KEY, description);
        dependencies = readString(parentElement, DEPENDENCIES_KEY, dependencies);
        maintainerEmail = readString(parentElement, MAINTAINER_EMAIL_KEY, maintainerEmail);
    }
}
