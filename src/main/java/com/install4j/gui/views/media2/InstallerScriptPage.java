/*
 * Provides the installer's custom script step by pointing the ScriptPage base at the CustomScript
 * of the current media set and supplying the page texts. The media set must implement
 * ConfigProvider, otherwise getScriptConfig throws.
 */
package com.install4j.gui.views.media2;

import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.ConfigProvider;
import com.install4j.config.launcher.CustomScript;
import com.install4j.gui.views.media.MediaWizardDialog;

public class InstallerScriptPage extends ScriptPage {
    private static final String pageId = InstallerScriptPage.class.getName();

    public InstallerScriptPage(MediaWizardDialog dialog) {
        // Chains to the two-argument constructor with this class's own page id and then builds the
        // page.
        this(dialog, pageId);
        initStep();
    }

    /**
     * This constructor never calls initStep, so whoever uses it directly has to build the page
     * afterwards.
     */
    public InstallerScriptPage(MediaWizardDialog dialog, String pageId) {
        super(dialog, pageId);
    }

    @Override
    public String getOptionName() {
        return "Installer custom script";
    }

    @Override
    protected String getDescription() {
        return "Optional custom script for installer";
    }

    @Override
    protected CustomScript getScriptConfig() {
        ArchiveConfig config = getWizard().getMediaSet();
        // Throws a RuntimeException naming the actual config class when the media set does not
        // implement ConfigProvider.
        if (!(config instanceof ConfigProvider))
            throw new RuntimeException(config.getClass().getName() + " is not an InstallerScriptConfigProvider");
        return ((ConfigProvider) config).getConfig();
    }

    @Override
    protected String getHelpText() {
        return "If you need further customization in the generated installer shell script, you can specify a script that is " +
                "run immediately before the java invocation takes place.\n";
    }
}
