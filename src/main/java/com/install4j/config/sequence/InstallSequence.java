/*
 * Defines the default installer sequence: welcome, installation directory, components, program
 * group, installation and finished screens. Three of those screens carry actions: response file
 * loading on the first two, and file installation, program group creation and add/remove
 * registration on the installation screen. addActions creates one top-level request-privileges
 * action and keeps it in a field, which UninstallSequence reads to link to it.
 * ScreenSequence.buildSequence then sorts the screens by sort key, because sortScreens returns
 * true.
 */
package com.install4j.config.sequence;

import com.framework.config.ConfigContext;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.runtime.beans.actions.InstallFilesAction;
import com.install4j.runtime.beans.actions.desktop.CreateProgramGroupAction;
import com.install4j.runtime.beans.actions.desktop.RegisterAddRemoveAction;
import com.install4j.runtime.beans.actions.misc.LoadResponseFileAction;
import com.install4j.runtime.beans.actions.misc.RequestPrivilegesAction;
import com.install4j.runtime.beans.screens.ComponentsScreen;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.InstallationDirectoryScreen;
import com.install4j.runtime.beans.screens.InstallationScreen;
import com.install4j.runtime.beans.screens.StandardProgramGroupScreen;
import com.install4j.runtime.beans.screens.WelcomeScreen;

import java.util.ArrayList;
import java.util.List;

public class InstallSequence extends ScreenSequence {
    /**
     * Null until addActions runs; each run replaces it with a new ActionConfig.
     */
    private ActionConfig privilegesItem;

	/**
	 * Returns null until buildActions has been called on this sequence.
	 */
	public ActionConfig getPrivilegesItem() {
		return privilegesItem;
	}

    @Override
	protected void addScreens(ArrayList<BeanConfig> list, ConfigContext configContext) {
        ScreenConfig welcomeItem = new ScreenConfig(configContext, new WelcomeScreen());
        // The welcome screen carries the update-check response file action.
        welcomeItem.setActionConfigs(buildUpdateCheckItems(configContext));
        list.add(welcomeItem);

        InstallationDirectoryScreen installationDirectoryScreen = new InstallationDirectoryScreen();
        ScreenConfig installationDirItem = new ScreenConfig(configContext, installationDirectoryScreen);
        // The installation directory screen carries the response file action guarded by the
        // sys.responseFile check.
        installationDirItem.setActionConfigs(buildResponseFileItems(configContext));
        list.add(installationDirItem);

        list.add(new ScreenConfig(configContext, new ComponentsScreen()));

        list.add(new ScreenConfig(configContext, new StandardProgramGroupScreen()));

        ScreenConfig installationItem = new ScreenConfig(configContext, new InstallationScreen());
        // The actions keep the order install files, create program group, register add/remove.
        installationItem.setActionConfigs(buildInstallItems(configContext));
        list.add(installationItem);

        list.add(new ScreenConfig(configContext, new FinishedScreen()));
    }

    @Override
    protected void addActions(ArrayList<BeanConfig> list, ConfigContext configContext) {
        privilegesItem = new ActionConfig(configContext, new RequestPrivilegesAction());
        list.add(privilegesItem);
    }

    /**
     * The insertion order above is therefore replaced by ScreenSorter's key order.
     */
    @Override
    protected boolean sortScreens() {
        return true;
    }

    /**
     * Builds a single response file action that excludes sys.installationDir from loading. Its
     * condition string checks the boolean variable sys.confirmedUpdateInstallation, and it is
     * marked multi-exec.
     */
    private List<BeanConfig> buildUpdateCheckItems(ConfigContext configContext) {
        List<BeanConfig> items = new ArrayList<BeanConfig>();

        LoadResponseFileAction loadResponseFileAction = new LoadResponseFileAction();
        loadResponseFileAction.setExcludedVariables(new String[] {"sys.installationDir"});

        ActionConfig actionConfig = new ActionConfig(configContext, loadResponseFileAction);
        actionConfig.setCondition("context.getBooleanVariable(\"sys.confirmedUpdateInstallation\")");
        actionConfig.setMultiExec(true);
        items.add(actionConfig);

        return items;
    }

    /**
     * Same action and exclusion as the update-check item, but its condition string checks that
     * sys.responseFile is null.
     */
    private List<BeanConfig> buildResponseFileItems(ConfigContext configContext) {
        List<BeanConfig> items = new ArrayList<BeanConfig>();

        LoadResponseFileAction loadResponseFileAction = new LoadResponseFileAction();
        loadResponseFileAction.setExcludedVariables(new String[] {"sys.installationDir"});

        ActionConfig actionConfig = new ActionConfig(configContext, loadResponseFileAction);
        actionConfig.setCondition("context.getVariable(\"sys.responseFile\") == null");
        actionConfig.setMultiExec(true);
        items.add(actionConfig);

        return items;
    }

    private List<BeanConfig> buildInstallItems(ConfigContext configContext) {
        List<BeanConfig> items = new ArrayList<BeanConfig>();

        items.add(new ActionConfig(configContext, new InstallFilesAction()));
        items.add(new ActionConfig(configContext, new CreateProgramGroupAction()));
        items.add(new ActionConfig(configContext, new RegisterAddRemoveAction()));

        return items;
    }
}
