/*
 * Shows the project's applications as a tree of screens, actions, groups and links, with a card
 * panel that displays the editor for the selected node. getItems builds one tree row per
 * application from the InstallerGuiConfig. setItems walks the rows back, rebuilds each
 * ApplicationConfig's screen and action lists from the row hierarchy, and stores the applications
 * in row order. canProceed validates every enabled application and, within it, the startup actions
 * and the enabled screens, groups and actions. createCards builds the editors; the link panel
 * depends on createTable having produced an ApplicationTreeView.
 */
package com.install4j.gui.views.installer.applications;

import com.install4j.config.InstallerGuiConfig;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.icon.IconSettings;
import com.install4j.gui.views.installer.actions3.ActionPropertyDefinitions;
import com.install4j.gui.views.installer.help.AbstractPropertyPanel;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.installer.help.BeanTreeView;
import com.install4j.gui.views.installer.help.ExpandableRowUtils;
import com.install4j.gui.views.installer.screens.ScreenPropertyBuilder;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.screens.StartupScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ScreensAndActionsStep extends BeanConfigPanel {
    public static final String stepTitle = "Screens & Actions";

    private static final String stepKey = "install4j.steps.installer.screensAndActions";
    /**
     * Card names used with the inherited card layout to pick which panel is visible in the card
     * panel.
     */
    private static final String applicationCard = "application";
    private static final String screenCard = "screen";
    private static final String actionCard = "action";
    private static final String startupScreenCard = "startupScreen";
    private static final String linkCard = "link";

    private ApplicationConfigPanel applicationPanel;
    private ScreenPropertyBuilder screenPanel;
    private ActionPropertyDefinitions actionPanel;

    private LinkDefinitionPanel linkPanel;

    public ScreensAndActionsStep(InstallerConfigPanel parent) {
        super(parent);
    }

    @Override
    protected String getTitleText() {
        return stepKey;
    }

    /**
     * Returns null when the step is not showing or when no application-type row is selected.
     * getIconSettings relies on this to fall back to default settings.
     */
    public ApplicationConfig getApplicationConfig() {
        if (!isShowing()) {
            return null;
        }
        BeanConfigItem item = (BeanConfigItem) getTable().getSelectedRow(BeanType.APPLICATION);
        if (item == null) {
            return null;
        }
        return (ApplicationConfig) item.getBeanConfig();
    }

    public ApplicationConfigPanel getApplicationPanel() {
        return applicationPanel;
    }

    public ScreenPropertyBuilder getScreenPanel() {
        return screenPanel;
    }

    public ActionPropertyDefinitions getActionPanel() {
        return actionPanel;
    }


    @Override
    public String getSummary() {
        return stepTitle;
    }

    @Override
    public String getHelpText() {
        return "In this step, you configure the screens and actions that are displayed in the installer and " +
                "uninstaller, updater and in custom applications. Install4j offers a rich set of screens and actions " +
                "to choose from.";
    }

    @Override
    protected BeanTreeView createTable() {
        return new ApplicationTreeView(this);
    }

    @Override
    protected String getNoSelectionText() {
        return "Please select a screen";
    }

    @Override
    public boolean canProceed() {
        // Disabled applications are skipped entirely. Validation stops at the first application
        // whose own config or content fails.
        for (ApplicationConfig application : getConfigManager().getApplications()) {
            if (!application.isEnabled()) {
                continue;
            }
            if (!isValid(application)) {
                return false;
            }
            if (!validateApplication(application)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The startup screen's enabled actions are checked first, then each enabled top-level screen
     * config. The startup screen itself is not passed to isValid here.
     */
    private boolean validateApplication(ApplicationConfig application) {
        if (!validateChildrenOf(application.getStartupScreen())) {
            return false;
        }
        for (BeanConfig beanConfig : application.getScreenConfigs()) {
            if (!beanConfig.isEnabled()) {
                continue;
            }
            if (!validateConfig(beanConfig)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A screen is validated before its enabled actions. A group is validated before its enabled
     * children, recursively. Any other type, such as a LinkedConfig or a top-level ActionConfig,
     * passes unchecked.
     */
    private boolean validateConfig(BeanConfig beanConfig) {
        if (beanConfig instanceof ScreenConfig) {
            ScreenConfig screen = (ScreenConfig) beanConfig;
            if (!isValid(screen)) {
                return false;
            }
            if (!validateChildrenOf(screen)) {
                return false;
            }
        } else if (beanConfig instanceof GroupConfig) {
            GroupConfig group = (GroupConfig) beanConfig;
            if (!isValid(group)) {
                return false;
            }
            for (BeanConfig childConfig : group.getBeanConfigs()) {
                if (!childConfig.isEnabled()) {
                    continue;
                }
                if (!validateConfig(childConfig)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean validateChildrenOf(ScreenConfig screen) {
        return allEnabledValid(screen.getActionConfigs());
    }

    @Override
    protected List<BeanConfigItem> getItems() {
        List list = new ArrayList();
        for (ApplicationConfig application : getConfigManager().getApplications()) {
            // The kind of application is derived from its id. INSTALL gives predefined and
            // installer both true, CUSTOM gives both false, and any other predefined type gives
            // predefined true and installer false.
            ApplicationType type = ApplicationType.fromId(application.getId());
            boolean installer = type == ApplicationType.INSTALL;
            boolean predefined = type != ApplicationType.CUSTOM;
            BeanConfigItem item = new BeanConfigItem(application, predefined, installer);
            // Child rows for the application's screens and actions are attached to the item before
            // it is added to the list.
            ConfigTreeUtils.addApplicationRows(item, application);
            list.add(item);
        }
        return list;
    }

    @Override
    protected void setItems(List<BeanConfigItem> list) {
        InstallerGuiConfig config = getConfigManager();

        // Applications are collected in row order, so moving rows in the tree changes the order
        // stored by setApplications.
        List applications = new ArrayList<BeanConfig>();
        for (BeanConfigItem item : list) {
            ApplicationConfig application = (ApplicationConfig) item.getBeanConfig();
            applyToApplication(application, item);
            applications.add(application);
        }
        config.setApplications(applications);
    }

    /**
     * Replaces the application's screen list with a freshly built list taken from the current
     * child rows.
     */
    private void applyToApplication(ApplicationConfig application, BeanConfigItem item) {
        ArrayList screens = new ArrayList();
        collectScreens(item, screens);
        application.setScreenConfigs(screens);
    }

    /**
     * For a screen row, the screen's action list is rebuilt from its child rows. A fixed screen
     * row still gets its actions written back but is left out of the list, so it is not stored
     * among the screen configs. Groups are rebuilt recursively with collectScreens, links are kept
     * as they are, and any other config type throws IllegalStateException.
     */
    private void collectScreens(BeanConfigItem item, List<BeanConfig> list) {
        for (BeanConfigItem child : ExpandableRowUtils.getChildRows(item)) {
            BeanConfig beanConfig = child.getBeanConfig();
            if (beanConfig instanceof ScreenConfig) {
                ScreenConfig screen = (ScreenConfig) beanConfig;
                ArrayList actions = new ArrayList<BeanConfig>();
                collectActions(child, actions);
                screen.setActionConfigs(actions);
                if (!child.isFixed()) {
                    list.add(screen);
                }
            } else if (beanConfig instanceof GroupConfig) {
                GroupConfig group = (GroupConfig) beanConfig;
                ArrayList screens = new ArrayList<BeanConfig>();
                collectScreens(child, screens);
                group.setBeanConfigs(screens);
                list.add(group);
            } else if (beanConfig instanceof LinkedConfig) {
                list.add(beanConfig);
            } else {
                throw new IllegalStateException(beanConfig.toString());
            }
        }
    }

    /**
     * Mirrors collectScreens one level down. Groups found here are filled by collectActions, so
     * they hold actions. A screen or any other config type under an action row throws
     * IllegalStateException.
     */
    private void collectActions(BeanConfigItem item, List<BeanConfig> list) {
        for (BeanConfigItem child : ExpandableRowUtils.getChildRows(item)) {
            BeanConfig beanConfig = child.getBeanConfig();
            if (beanConfig instanceof ActionConfig) {
                list.add(beanConfig);
            } else if (beanConfig instanceof GroupConfig) {
                GroupConfig group = (GroupConfig) beanConfig;
                ArrayList actions = new ArrayList();
                collectActions(child, actions);
                group.setBeanConfigs(actions);
                list.add(group);
            } else if (beanConfig instanceof LinkedConfig) {
                list.add(beanConfig);
            } else {
                throw new IllegalStateException(beanConfig.toString());
            }
        }
    }

    @Override
    protected boolean showDisabled(BeanConfig beanConfig) {
        boolean shown = super.showDisabled(beanConfig);
        if (!shown) {
            if (beanConfig instanceof LinkedConfig) {
                linkPanel.updateLinkInfo((LinkedConfig) beanConfig);
                getCardLayout().show(getCardPanel(), linkCard);
                return true;
            } else if (beanConfig instanceof ScreenConfig && beanConfig.getBean() instanceof StartupScreen) {
                getCardLayout().show(getCardPanel(), startupScreenCard);
                return true;
            }
        }
        return shown;
    }

    @Override
    public void clearSelection() {
        // Besides the inherited reset, the link panel is cleared and the application panel's
        // sub-panels are disposed.
        super.clearSelection();
        linkPanel.clearLink();
        applicationPanel.disposePanels();
    }

    @Override
    protected AbstractPropertyPanel createEditor(BeanConfig beanConfig) {
        if (beanConfig instanceof ApplicationConfig) {
            getCardLayout().show(getCardPanel(), applicationCard);
            return applicationPanel;
        } else if (beanConfig instanceof ScreenConfig) {
            getCardLayout().show(getCardPanel(), screenCard);
            return screenPanel;
        } else if (beanConfig instanceof ActionConfig) {
            getCardLayout().show(getCardPanel(), actionCard);
            return actionPanel;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    protected void createCards() {
        // The inherited cards are created before these panels are added to the panel returned by
        // getCardPanel.
        super.createCards();
        addCard(startupScreenCard, "<html><center>Actions contained in the <b>startup sequence</b><br>are executed before the first screen is displayed.");
        JPanel panel = getCardPanel();
        applicationPanel = new ApplicationConfigPanel(this);
        panel.add(applicationPanel, applicationCard);
        screenPanel = new ScreenPropertyBuilder(this);
        panel.add(screenPanel, screenCard);
        actionPanel = new ActionPropertyDefinitions(this);
        panel.add(actionPanel, actionCard);
        // The cast relies on createTable returning an ApplicationTreeView.
        linkPanel = new LinkDefinitionPanel((ApplicationTreeView) getTable());
        panel.add(linkPanel, linkCard);
    }

    public IconSettings getIconSettings() {
        IconSettings iconSettings = new IconSettings();
        ApplicationConfig application = getApplicationConfig();
        // With no application selected, or with the step hidden, a default IconSettings is
        // returned and the one built above is discarded.
        if (application == null) {
            return new IconSettings();
        }
        Application bean = application.getBean();
        iconSettings.setCustomIcon(bean.isUseCustomIcon());
        List customIconImageFiles = bean.getCustomIconImageFiles();
        // The bean's list of image files is copied into an array of the same size, so an empty
        // list gives an empty array.
        iconSettings.setFiles((File[]) customIconImageFiles.toArray(new File[customIconImageFiles.size()]));
        iconSettings.setIcoPath(application.getCustomIcoFile(false));
        iconSettings.setIcnsPath(application.getCustomIcnsFile(false));
        return iconSettings;
    }
}
