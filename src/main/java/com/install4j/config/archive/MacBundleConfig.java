/*
 * Describes a Mac OS X single-bundle installer media file. It carries one launcher id through the
 * LauncherIdHolder contract. That id starts empty, is set with a property change event, and is
 * written and read under LAUNCHER_ID_KEY after the superclass's settings. The platform is fixed as
 * "macos", createSettings yields a NoJreConfig, and createBuilder pairs this config with a
 * SingleBundleInstallerBuilder.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;
import com.install4j.config.jre.JreConfig;
import com.install4j.config.jre.NoJreConfig;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.macos.SingleBundleInstallerBuilder;

import org.jdom.Element;

public class MacBundleConfig extends InstallerArchive implements LauncherIdHolder {
    public static final String MACOS = "macos";

    private static final String MAC_BUNDLE_NAME = "Mac OS X Single Bundle";

    private String launcherId = "";

    public MacBundleConfig(ConfigContext configContext) {
        super(configContext, MACOS);
    }

    @Override
    public AbstractLauncherBuilder createBuilder(MediaBuilder buildContext) {
        return new SingleBundleInstallerBuilder(this, buildContext);
    }

    @Override
    public void initDefaultName() {
        setDefaultName(MAC_BUNDLE_NAME);
    }

    /**
     * Returns the stored id as is; unlike the Linux getters, no resolveValue step is applied.
     */
    public String getLauncherId() {
        return launcherId;
    }

    public void setLauncherId(String launcherId) {
        firePropertyChange(LAUNCHER_ID_KEY, this.launcherId, launcherId);
        this.launcherId = launcherId;
    }

    @Override
    public String getPlatform() {
        return "macos";
    }

    @Override
    public JreConfig createSettings() {
        return new NoJreConfig(getContext());
    }

    @Override
    protected void readXml(Element parentElement) {
        super.readXml(parentElement);
        // The current id is passed along with the key, so a new config hands in the empty string.
        launcherId = readString(parentElement, LAUNCHER_ID_KEY, launcherId);

    }

    @Override
    protected void writeXml(Element parentElement) {
        super.writeXml(parentElement);
        writeString(parentElement, LAUNCHER_ID_KEY, launcherId);
    }
}
