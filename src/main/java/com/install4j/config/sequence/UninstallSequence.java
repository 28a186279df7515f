/*
 * Defines the default uninstaller: welcome, uninstallation, success and failure screens, with the
 * uninstall files action on the uninstallation screen, sorted by ScreenSorter key. Its top-level
 * actions are a link to the install sequence's privileges action followed by a response file
 * loader.
 */
package com.install4j.config.sequence;

import com.framework.config.ConfigContext;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.runtime.beans.actions.UninstallFilesAction;
import com.install4j.runtime.beans.actions.misc.LoadResponseFileAction;
import com.install4j.runtime.beans.screens.UninstallFailureScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;
import com.install4j.runtime.beans.screens.UninstallWelcomeScreen;
import com.install4j.runtime.beans.screens.UninstallationScreen;

import java.util.ArrayList;
import java.util.List;

public class UninstallSequence extends ScreenSequence {
    /**
     * Its buildActions must have run before this sequence builds its actions, or the privileges
     * item is still null when it is linked.
     */
    private InstallSequence installation;

    public UninstallSequence(InstallSequence installation) {
        this.installation = installation;
    }

    @Override
    protected void addScreens(ArrayList<BeanConfig> list, ConfigContext configContext) {
        list.add(new ScreenConfig(configContext, new UninstallWelcomeScreen()));
        ScreenConfig uninstallationItem = new ScreenConfig(configContext, new UninstallationScreen());
        uninstallationItem.setActionConfigs(buildUninstallItems(configContext));
        list.add(uninstallationItem);
        list.add(new ScreenConfig(configContext, new UninstallSuccessScreen()));
        list.add(new ScreenConfig(configContext, new UninstallFailureScreen()));
    }

    @Override
    protected void addActions(ArrayList<BeanConfig> list, ConfigContext configContext) {
        // Links to the installer's privileges ActionConfig instead of creating a second privileges
        // action, with an empty string as the third argument.
        LinkedConfig requestPrivilegesConfig = new LinkedConfig(configContext, installation.getPrivilegesItem(), "");
        list.add(requestPrivilegesConfig);

        // No excluded variables and no condition are set on this response file action.
        list.add(new ActionConfig(configContext, new LoadResponseFileAction()));
    }

    @Override
    protected boolean sortScreens() {
        return true;
    }

    private List<BeanConfig> buildUninstallItems(ConfigContext configContext) {
        List<BeanConfig> items = new ArrayList<BeanConfig>();

        items.add(new ActionConfig(configContext, new UninstallFilesAction()));

        return items;
    }
}
