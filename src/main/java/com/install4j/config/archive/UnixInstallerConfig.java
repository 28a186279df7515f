/*
 * Describes a Unix installer media file whose one extra setting is a custom installer script. It
 * fixes the platform as "unix", uses a JreDownloadConfig for JRE settings, and builds through a
 * UnixLauncherGenerator. The script object lives as long as the config. moveFiles rebases its file
 * path, and the XML methods nest the script's own data in a child element after the superclass's
 * settings.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;
import com.install4j.config.ProjectConfig;
import com.install4j.config.jre.JreConfig;
import com.install4j.config.jre.JreDownloadConfig;
import com.install4j.config.launcher.CustomScript;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.launcher.UnixLauncherGenerator;

import java.io.File;

import org.jdom.Element;

public class UnixInstallerConfig extends InstallerArchive implements ConfigProvider {
    public static final String UNIX_INSTALLER = "unixInstaller";

    private static final String INSTALLER_SCRIPT_NAME = "installerScript";
    private static final String UNIX_INSTALLER_NAME = "Unix Installer";

    /**
     * Field initializers run after the superclass constructor, so getContext() is called only once
     * super(configContext, UNIX_INSTALLER) has finished.
     */
    private CustomScript installerScript = new CustomScript(getContext());

    public UnixInstallerConfig(ConfigContext configContext) {
        super(configContext, UNIX_INSTALLER);
    }

    @Override
    public AbstractLauncherBuilder createBuilder(final MediaBuilder buildContext) {
        return new UnixLauncherGenerator(this, buildContext);
    }

    @Override
    public void initDefaultName() {
        setDefaultName(UNIX_INSTALLER_NAME);
    }

    @Override
    public String getPlatform() {
        return "unix";
    }

    @Override
    public JreConfig createSettings() {
        return new JreDownloadConfig(getContext());
    }

    /**
     * Returns the field itself, so edits made through the returned object change this config
     * directly.
     */
    public CustomScript getConfig() {
        return installerScript;
    }

    @Override
    public void moveFiles(File oldDirectory, File newDirectory) {
        super.moveFiles(oldDirectory, newDirectory);
        // The unresolved path (false) is rebased, so variables in the stored text are kept rather
        // than expanded into the saved value.
        String f = installerScript.getFile(false);
        f = ProjectConfig.resolvePath(f, oldDirectory, newDirectory);
        installerScript.setFile(f);
    }

    @Override
    protected void writeXml(Element parentElement) {
        super.writeXml(parentElement);
        // A child element is always written, even when the script holds nothing.
        Element scriptElement = new Element(INSTALLER_SCRIPT_NAME);
        installerScript.writeTo(scriptElement);
        parentElement.addContent(scriptElement);
    }

    @Override
    protected void readXml(Element parentElement) {
        super.readXml(parentElement);
        Element scriptElement = parentElement.getChild(INSTALLER_SCRIPT_NAME);
        // If the child element is absent, the script keeps the state it was constructed with.
        if (scriptElement != null) {
            installerScript.readFrom(scriptElement);
        }
    }
}
