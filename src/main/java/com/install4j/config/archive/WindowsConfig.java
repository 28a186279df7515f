/*
 * Describes a Windows installer media file as an InstallerArchive. It fixes the platform as
 * "windows", uses a JreDownloadConfig for JRE settings, and builds through a
 * WindowsInstallerBuilder. It adds one verifyIntegrity flag, which defaults to true, fires a
 * property change when set, and is written and read under VERIFY_INTEGRITY_KEY after the
 * superclass's settings. It also overrides the wizard and bitness answers with fixed values.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;
import com.install4j.config.jre.JreConfig;
import com.install4j.config.jre.JreDownloadConfig;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.media2.WindowsInstallerBuilder;

import org.jdom.Element;

public class WindowsConfig extends InstallerArchive {
    public static final String WINDOWS = "windows";

    private static final String WINDOWS_NAME = "Windows";
    /**
     * The key is private, unlike the public keys in the Linux configs, so outside code cannot name
     * this property by the constant.
     */
    private static final String VERIFY_INTEGRITY_KEY = "verifyIntegrity";

    private boolean verifyIntegrity = true;

    public WindowsConfig(ConfigContext configContext) {
        super(configContext, WINDOWS);
    }

    @Override
    public AbstractLauncherBuilder createBuilder(MediaBuilder buildContext) {
        return new WindowsInstallerBuilder(this, buildContext);
    }

    @Override
    public void initDefaultName() {
        setDefaultName(WINDOWS_NAME);
    }

    @Override
    public String getPlatform() {
        return "windows";
    }

    @Override
    public JreConfig createSettings() {
        return new JreDownloadConfig(getContext());
    }

    @Override
    public boolean isWizardIncluded() {
        return false;
    }

    @Override
    protected Bitness getBitType() {
        return Bitness.ONLY_32;
    }

    public boolean isVerifyIntegrity() {
        return verifyIntegrity;
    }

    public void setVerifyIntegrity(final boolean verifyIntegrity) {
        // The event is fired before the assignment, so it carries the previous flag as the old
        // value.
        firePropertyChange(VERIFY_INTEGRITY_KEY, this.verifyIntegrity, verifyIntegrity);
        this.verifyIntegrity = verifyIntegrity;
    }

    @Override
    protected void writeXml(final Element parentElement) {
        super.writeXml(parentElement);
        writeBoolean(parentElement, VERIFY_INTEGRITY_KEY, verifyIntegrity);
    }

    @Override
    protected void readXml(final Element parentElement) {
        super.readXml(parentElement);
        // The current flag is passed along with the key, so a new config hands in true here.
        verifyIntegrity = readBoolean(parentElement, VERIFY_INTEGRITY_KEY, verifyIntegrity);
    }
}
