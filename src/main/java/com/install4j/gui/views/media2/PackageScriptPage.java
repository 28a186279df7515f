/*
 * Provides one custom script step for each ScriptType of Unix package media, reading the matching
 * pre- or post-install or uninstall script from the UnixScriptedConfig media set. The option name,
 * description and help text all come from the ScriptType.
 */
package com.install4j.gui.views.media2;

import com.install4j.config.archive.UnixScriptedConfig;
import com.install4j.config.launcher.CustomScript;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.media.pages.ScriptType;

public class PackageScriptPage extends ScriptPage {
    private static final String pageId = PackageScriptPage.class.getName();
    private ScriptType scriptType;

    public PackageScriptPage(MediaWizardDialog dialog, ScriptType scriptType) {
        // Appending the constant's name gives each script type its own page id, so the page id for
        // PRE_INSTALL ends in "PRE_INSTALL" and several instances can coexist in one dialog.
        super(dialog, pageId + scriptType.name());
        // The overrides below read scriptType, so it has to be set before initStep runs.
        this.scriptType = scriptType;
        initStep();
    }

    @Override
    protected String getHelpText() {
        return "You can specify custom bourne shell code here that will be executed " + scriptType.getTiming() + " of the package.\n";
    }

    @Override
    public String getOptionName() {
        return scriptType.getOptionName();
    }

    @Override
    protected String getDescription() {
        return scriptType.getDescription();
    }

    @Override
    protected CustomScript getScriptConfig() {
        UnixScriptedConfig config = (UnixScriptedConfig) getWizard().getMediaSet();
        switch (scriptType) {
            case PRE_INSTALL:
                return config.getPreInstallScript();
            case POST_INSTALL:
                return config.getPostInstallScript();
            case PRE_UNINSTALL:
                return config.getPreUninstallScript();
            case POST_UNINSTALL:
                return config.getPostUninstallScript();
        }
        // Reached only if a ScriptType constant has no case above; the error carries that
        // constant.
        throw new AssertionError(scriptType);
    }


}
