/*
 * Turns an action bean into an ActionConfig for insertion into the installer tree, after a chain
 * of checks driven by attributes on the action's BeanDescriptor. matches runs these checks left to
 * right with short-circuit &&, so the first one that returns false skips the remaining checks and
 * their dialogs. A check that applies asks a Yes/Cancel question. Yes makes a follow-up change to
 * the project, Cancel returns false and blocks insertion, and any other answer lets insertion
 * continue unchanged. The helpers share the tree from getContext and the selected application row,
 * whose first child is used as the Startup action sequence.
 */
package com.install4j.gui.views.installer.actions3;

import com.base.common.beans.BeanAttributes;
import com.commons.util.dialogs.DialogAnswer;
import com.install4j.Install4JUiSetup;
import com.install4j.api.actions.Action;
import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.api.screens.Screen;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.BeanEditorBase;
import com.install4j.gui.views.installer.help.BeanTreeView;
import com.install4j.gui.views.installer.help.TreeContext;
import com.install4j.runtime.beans.actions.misc.RequestPrivilegesAction;
import com.install4j.runtime.beans.formcomponents.CheckboxComponent;
import com.install4j.runtime.beans.screens.AdditionalConfirmationsScreen;
import com.install4j.runtime.beans.screens.StartupScreen;
import com.jidesoft.grid.ExpandableRow;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.List;
import javax.swing.JOptionPane;

public class ActionSequenceInserter extends BeanEditorBase<ActionConfig> {
    public ActionSequenceInserter(BeanTreeView tree) {
        super(tree);
    }

    /**
     * The cast means only Action beans may be converted here; the new config belongs to the
     * current project.
     */
    @Override
    protected ActionConfig toConfig(Bean bean) {
        return new ActionConfig(getProject(), (Action) bean);
    }

    /**
     * Changes made by earlier Yes answers stay in place when a later check returns false. For
     * example, if the user cancels in checkConfirmation, the associated-screen, startup-action and
     * privilege dialogs are never shown, but a screen selected in checkPreferredScreen stays
     * selected.
     */
    @Override
    protected boolean matches(ActionConfig actionConfig, TreeContext context) {
        return checkPreferredScreen(actionConfig, context) &&
                checkStartupLink(actionConfig, context) &&
                checkConfirmation(actionConfig, context) &&
                checkAssociatedScreen(actionConfig) &&
                checkStartupAction(actionConfig) &&
                requireFullPrivileges(actionConfig);
    }

    /**
     * Applies only when the descriptor's fullPrivilegesRequired attribute is true. The method
     * searches the Startup sequence for a RequestPrivilegesAction. If one exists but does not
     * request all privileges, Yes calls setAllRequested on it. If none exists, Yes adds one
     * through addStartupAction inside runWithBeanType, then looks it up again and sets it to
     * request all.
     */
    private boolean requireFullPrivileges(ActionConfig actionConfig) {
        boolean fullPrivilegesRequired = BeanAttributes.getBoolean(actionConfig.getBeanInfo().getBeanDescriptor(), "fullPrivilegesRequired", false);
        if (!fullPrivilegesRequired) {
            return true;
        }
        final BeanConfigItem applicationNode = (BeanConfigItem) getContext().getSelectedRow(BeanType.APPLICATION);
        final BeanTreeView tree = getContext();
        // The first child of the application row is taken as the Startup action sequence, the same
        // assumption addStartupAction makes.
        BeanConfigItem startupActions = (BeanConfigItem) applicationNode.getChildAt(0);
        BeanConfigItem requestPrivilegesNode = tree.findBeanFrom(RequestPrivilegesAction.class, startupActions, true);
        if (requestPrivilegesNode != null) {
            RequestPrivilegesAction requestPrivilegesAction = findRequestPrivilegesAction(requestPrivilegesNode);
            // No dialog appears when the existing action already requests all privileges.
            if (!requestPrivilegesAction.isAllRequested()) {
                DialogAnswer result = Install4JUiSetup.chooseOption(getWindow(), "<html>This action requires <b>full privileges</b>.<br><br>" +
                        "Do you want to change the existing \"Request privileges\" action<br>in the \"Startup\" sequence accordingly?", DialogAnswer.YES, DialogAnswer.CANCEL, JOptionPane.QUESTION_MESSAGE);
                if (result == DialogAnswer.YES) {
                    requestPrivilegesAction.setAllRequested();
                } else {
                    if (result == DialogAnswer.CANCEL) {
                        return false;
                    }
                }
            }
        } else {
            DialogAnswer result = Install4JUiSetup.chooseOption(getWindow(), "<html>This action requires <b>full privileges</b>.<br><br>" +
                    "Do you want to add an according \"Request privileges\" action<br>to the \"Startup\" sequence?", DialogAnswer.YES, DialogAnswer.CANCEL, JOptionPane.QUESTION_MESSAGE);
            if (result == DialogAnswer.YES) {
                tree.runWithBeanType(new Runnable() {
                    @Override
                    public void run() {
                        addStartupAction(RequestPrivilegesAction.class);
                    }
                }, RequestPrivilegesAction.class);
                // Looked up again because addStartupAction returns nothing; the new node is then
                // unwrapped through findRequestPrivilegesAction.
                BeanConfigItem requestPrivilegesItem2 = tree.findBeanFrom(RequestPrivilegesAction.class, startupActions, true);
                findRequestPrivilegesAction(requestPrivilegesItem2).setAllRequested();
            } else {
                if (result == DialogAnswer.CANCEL) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A tree node may hold a LinkedConfig instead of the real configuration. The link is resolved
     * to its target first, so the cast to RequestPrivilegesAction applies to the target's bean.
     */
    private RequestPrivilegesAction findRequestPrivilegesAction(BeanConfigItem requestPrivilegesNode) {
        BeanConfig requestPrivilegesBeanConfig = requestPrivilegesNode.getBeanConfig();
        if (requestPrivilegesBeanConfig instanceof LinkedConfig) {
            requestPrivilegesBeanConfig = ((LinkedConfig) requestPrivilegesBeanConfig).getTarget();
        }
        return (RequestPrivilegesAction) requestPrivilegesBeanConfig.getBean();
    }

    /**
     * Offers to add a link to this action in the complementary startup container given by
     * getOpposite. getScreenConfig runs before any early return, so a target row that is not a
     * BeanConfigItem throws IllegalStateException even when no link would be offered. No dialog
     * appears without an opposite, without the complementary-startup-link attribute, or when the
     * target screen is not a StartupScreen.
     */
    private boolean checkStartupLink(ActionConfig actionConfig, TreeContext context) {
        BeanConfigItem screenConfig = getScreenConfig(context);
        ApplicationType complementaryStartup = getContainer().getOpposite();
        if (complementaryStartup == null) {
            return true;
        }
        boolean addStartupLink = BeanAttributes.getBoolean(actionConfig.getBeanInfo().getBeanDescriptor(),
                    ActionBeanInfo.ATTRIBUTE_COMPLEMENTARY_STARTUP_LINK, false);
        if (!addStartupLink) {
            return true;
        }

        // Class equality means a subclass of StartupScreen does not qualify.
        if (!loadScreen(screenConfig.getBeanConfig().getClassName()).equals(StartupScreen.class)) {
            return true;
        }
        StringBuilder b = new StringBuilder("<html>It is recommended that you add <b>a link in the ");
        b.append(complementaryStartup.getLabel());
        b.append("</b> that points to<br>the \"");
        b.append(actionConfig.getBeanInfo().getBeanDescriptor().getDisplayName());
        b.append("\" action.<br><br>Do you want to add this link now?");
        DialogAnswer result = Install4JUiSetup.chooseOption(getWindow(), b.toString(), DialogAnswer.YES, DialogAnswer.CANCEL, JOptionPane.QUESTION_MESSAGE);
        if (result == DialogAnswer.YES) {
            // The same ActionConfig is added under the opposite container, found by that
            // container's id.
            addStartupLink(actionConfig, complementaryStartup.getId());
        } else {
            if (result == DialogAnswer.CANCEL) {
                return false;
            }
        }

        return true;
    }

    /**
     * The associatedStartupAction attribute holds a class name, and an empty value skips the
     * check. When getBeanItem already returns an item for that class, no dialog appears. Otherwise
     * Yes adds the action to Startup through runWithBeanType. An IntrospectionException from this
     * block is printed and the method returns true, so insertion proceeds.
     */
    private boolean checkStartupAction(ActionConfig actionConfig) {
        String startupActionName = BeanAttributes.getString(actionConfig.getBeanInfo().getBeanDescriptor(), "associatedStartupAction", "");
        if (startupActionName.length() > 0) {
            try {
                final Class<? extends Action> actionClass = loadAction(startupActionName);
                BeanTreeView tree = getContext();
                if (getBeanItem(actionClass) != null) {
                    return true;
                }
                StringBuilder b = new StringBuilder("<html>It is recommended that you add the");
                b.append("<br><br><b>").append(getBeanDisplayName(actionClass)).append("</b>");
                b.append("<br><br>to the \"Startup\" action sequence. Do you want to add this action now?");
                DialogAnswer result = Install4JUiSetup.chooseOption(getWindow(), b.toString(), DialogAnswer.YES, DialogAnswer.CANCEL, JOptionPane.QUESTION_MESSAGE);
                if (result == DialogAnswer.YES) {
                    tree.runWithBeanType(new Runnable() {
                        @Override
                        public void run() {
                            addStartupAction(actionClass);
                        }
                    }, actionClass);
                } else {
                    if (result == DialogAnswer.CANCEL) {
                        return false;
                    }
                }
            } catch (IntrospectionException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Adds an action of the given class under the first child of the selected application row.
     * Nothing is added when findAction already finds one anywhere under that application, which
     * keeps Startup free of duplicates.
     */
    private void addStartupAction(Class<? extends Action> actionClass) {
        final BeanConfigItem applicationNode = (BeanConfigItem) getContext().getSelectedRow(BeanType.APPLICATION);
        BeanConfigItem existingNode = findAction(actionClass, applicationNode.getBeanConfig().getId());
        if (existingNode != null) {
            return;
        }
        addAction(actionClass, (BeanConfigItem) applicationNode.getChildAt(0));
    }

    /**
     * If no row has startupId, the link is skipped without notice; otherwise the config goes under
     * that row's first child.
     */
    private void addStartupLink(ActionConfig actionConfig, String startupId) {
        BeanConfigItem startupNode = getContext().findRowById(startupId);
        if (startupNode == null) {
            return;
        }
        BeanConfigItem startupActions = (BeanConfigItem) startupNode.getChildAt(0);
        addConfig(actionConfig, startupActions);
    }

    /**
     * Returns null when no row has containerId; otherwise it searches from that row with
     * findBeanFrom and the flag true.
     */
    private BeanConfigItem findAction(Class<? extends Action> actionClass, String containerId) {
        BeanTreeView tree = getContext();
        BeanConfigItem container = tree.findRowById(containerId);
        if (container == null) {
            return null;
        }
        return tree.findBeanFrom(actionClass, container, true);
    }

    /**
     * Runs when the associatedConfirmation attribute is set, and its text becomes the check box
     * label. If the target screen's bean is a FormPanelContainer, the check box goes on that
     * screen. Otherwise it goes on the Additional confirmations screen, which getScreenItem adds
     * if it is missing. On Yes the action's condition is rewritten to test a boolean variable
     * named after the action class.
     */
    private boolean checkConfirmation(ActionConfig actionConfig, TreeContext context) {
        BeanDescriptor beanDescriptor = actionConfig.getBeanInfo().getBeanDescriptor();
        String associatedConfirmation = BeanAttributes.getString(beanDescriptor, "associatedConfirmation", "");

        if (associatedConfirmation.length() > 0) {
            StringBuilder b = new StringBuilder("<html>Do you wish to query the user ");
            BeanConfigItem screenConfig = getScreenConfig(context);
            boolean confirmationScreen = screenConfig.getBeanConfig().getBean() instanceof FormPanelContainer;

            if (confirmationScreen) {
                b.append("with a check box form component");
            } else {
                b.append("on the \"Additional confirmations\" screen");
            }

            b.append("<br>whether this action should be performed or not?");
            // The note is added only when the Additional confirmations screen will be needed and
            // no item for it exists yet.
            if (!confirmationScreen && getBeanItem(AdditionalConfirmationsScreen.class) == null) {
                appendScreenNote(b, "Additional confirmations");
            }

            DialogAnswer result = Install4JUiSetup.chooseOption(getWindow(), b.toString(), DialogAnswer.YES, DialogAnswer.CANCEL, JOptionPane.QUESTION_MESSAGE);
            if (result == DialogAnswer.YES) {
                if (!confirmationScreen) {
                    // If that screen reports as enabled, the method returns at once and neither
                    // rewrites the condition nor adds a check box.
                    if (isEnabled(AdditionalConfirmationsScreen.class)) {
                        return true;
                    }
                    screenConfig = getBeanItem(AdditionalConfirmationsScreen.class);
                    if (screenConfig == null) {
                        // The return value is not used; the item is looked up again, and if it
                        // still cannot be found, insertion is cancelled.
                        getScreenItem(AdditionalConfirmationsScreen.class);
                        screenConfig = getBeanItem(AdditionalConfirmationsScreen.class);
                        if (screenConfig == null) {
                            return false;
                        }
                    }
                }

                // The variable name is derived only from the action class, so two actions of the
                // same class share one variable and one check box.
                String variableName = getActionVariableName(actionConfig.getBean());
                String originalCondition = actionConfig.getCondition(false).trim();
                // conditions ending like a statement or a block are not combined with the new check
                if (originalCondition.endsWith(";") || originalCondition.endsWith("}")) {
                    originalCondition = "";
                }
                // Example: a prior condition x > 1 becomes context.getBooleanVariable("fooAction")
                // && (x > 1); the parentheses keep the original's operators bound before the &&.
                // An empty or discarded original leaves only the getBooleanVariable call.
                actionConfig.setCondition("context.getBooleanVariable(\"" + variableName + "\")" + (originalCondition.length() > 0 ? " && (" + originalCondition + ")" : ""));

                // Starts selected and is bound to the same variable that the new condition reads.
                CheckboxComponent checkboxComponent = new CheckboxComponent();
                checkboxComponent.setCheckboxText(associatedConfirmation);
                checkboxComponent.setInitiallySelected(true);
                checkboxComponent.setVariableName(variableName);
                // The check box is skipped when any check box on the screen, including ones nested
                // in groups, already uses this variable name.
                if (!containsCheckbox(variableName, ((ScreenConfig) screenConfig.getBeanConfig()).getFormComponentConfigs())) {
                    FormComponentConfig checkboxComponentConfig = new FormComponentConfig(getProject(), checkboxComponent);
                    checkboxComponentConfig.setName(beanDescriptor.getDisplayName());
                    // Optional init and visibility scripts come from further descriptor attributes
                    // and are set only when they are not empty.
                    String initScript = BeanAttributes.getString(beanDescriptor, "associatedConfirmationInitScript", "");
                    if (initScript.length() > 0) {
                        checkboxComponentConfig.setInitScript(initScript);
                    }
                    String visibilityScript = BeanAttributes.getString(beanDescriptor, "associatedConfirmationVisibilityScript", "");
                    if (visibilityScript.length() > 0) {
                        checkboxComponentConfig.setVisibilityScript(visibilityScript);
                    }
                    ((ScreenConfig) screenConfig.getBeanConfig()).getFormComponentConfigs().add(checkboxComponentConfig);
                }
            } else if (result == DialogAnswer.CANCEL) {
                return false;
            }
        }
        return true;
    }

    /**
     * Searches depth first. A FormComponentConfig matches when its bean is a CheckboxComponent
     * with an equal variable name. A GroupConfig is searched recursively through its own configs,
     * and other entries are ignored. An empty list gives false.
     */
    private boolean containsCheckbox(String variableName, List<BeanConfig> formComponentConfigs) {
        for (BeanConfig formComponentConfig : formComponentConfigs) {
            if (formComponentConfig instanceof FormComponentConfig) {
                FormComponent c = ((FormComponentConfig) formComponentConfig).getBean();
                if (c instanceof CheckboxComponent) {
                    if (((CheckboxComponent) c).getVariableName().equals(variableName)) {
                        return true;
                    }
                }
            }  else if (formComponentConfig instanceof GroupConfig) {
                if (containsCheckbox(variableName, ((GroupConfig) formComponentConfig).getBeanConfigs())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The associatedScreen attribute names a screen class. No dialog appears when isEnabled
     * reports that class as enabled or getBeanItem already finds it. Otherwise Yes calls
     * getScreenItem for it. Any exception in this block is printed and insertion continues.
     */
    private boolean checkAssociatedScreen(ActionConfig actionConfig) {
        String associatedScreen = BeanAttributes.getString(actionConfig.getBeanInfo().getBeanDescriptor(), "associatedScreen", "");
        if (associatedScreen.length() > 0) {
            try {
                Class<? extends Screen> screenClass = loadScreen(associatedScreen);
                if (isEnabled(screenClass)) {
                    return true;
                }
                if (getBeanItem(screenClass) != null) {
                    return true;
                }
                StringBuilder b = new StringBuilder("<html>This action has an associated screen. Do you wish to add the");
                b.append("<br><br><b>").append(getBeanDisplayName(screenClass)).append("</b>");
                b.append("<br><br>screen to the screen sequence?");
                DialogAnswer result = Install4JUiSetup.chooseOption(getWindow(), b.toString(), DialogAnswer.YES, DialogAnswer.CANCEL, JOptionPane.QUESTION_MESSAGE);
                if (result == DialogAnswer.YES) {
                    getScreenItem(screenClass);
                } else {
                    if (result == DialogAnswer.CANCEL) {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * The preferred screen depends on the container type (see getPreferredScreenName). Nothing is
     * asked when that screen is enabled or is already the target screen. Otherwise Yes selects the
     * screen's item in the tree context, first adding it through getScreenItem when getBeanItem
     * found none. Yes returns true even if adding fails. Exceptions are printed and insertion
     * continues.
     */
    private boolean checkPreferredScreen(ActionConfig actionConfig, TreeContext context) {
        String preferredScreenName = getPreferredScreenName(actionConfig);
        if (preferredScreenName.length() > 0) {
            try {
                Class<? extends Screen> preferredScreen = loadScreen(preferredScreenName);
                if (isEnabled(preferredScreen)) {
                    return true;
                }
                BeanConfigItem selectedItem = getScreenConfig(context);
                // Exact class comparison, so a subclass of the preferred screen still leads to the
                // dialog.
                if (selectedItem.getBeanConfig().getBean().getClass() == preferredScreen) {
                    return true;
                }
                StringBuilder b = new StringBuilder("<html>It is recommended that this action is added to the");
                String screenName = getBeanDisplayName(preferredScreen);
                b.append("<br><br><b>").append(screenName).append("</b>");
                b.append("<br><br>screen. Do you wish to add this action to the above screen?");
                BeanConfigItem screenItem = getBeanItem(preferredScreen);
                if (screenItem == null) {
                    appendScreenNote(b, screenName);
                }
                DialogAnswer result = Install4JUiSetup.chooseOption(getWindow(), b.toString(), DialogAnswer.YES, DialogAnswer.CANCEL, JOptionPane.QUESTION_MESSAGE);
                if (result == DialogAnswer.YES) {
                    if (screenItem == null) {
                        screenItem = getScreenItem(preferredScreen);
                        if (screenItem == null) {
                            return true;
                        }
                    }
                    context.selectItem(screenItem);
                } else {
                    if (result == DialogAnswer.CANCEL) {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * INSTALL and CUSTOM share the installer key, UNINSTALL has its own key, and any other
     * container type throws AssertionError. The value #startup is mapped to the StartupScreen
     * class name. A missing attribute gives an empty string, which callers treat as no preference.
     */
    private String getPreferredScreenName(ActionConfig actionConfig) {
        String key;
        ApplicationType applicationType = getContainer();
        switch (applicationType) {
            case INSTALL:
            case CUSTOM:
            key = "preferredTargetInstallerScreen";
            break;
            case UNINSTALL:
            key = "preferredTargetUninstallerScreen";
            break;
            default:
                throw new AssertionError(applicationType);
        }
        String screenName = BeanAttributes.getString(actionConfig.getBeanInfo().getBeanDescriptor(), key, "");
        if (screenName.equals("#startup")) {
            screenName = StartupScreen.class.getName();
        }
        return screenName;
    }

    /**
     * Walks from the target row to its enclosing SCREEN row through findRowOfType. A target row
     * that is not a BeanConfigItem throws IllegalStateException.
     */
    private BeanConfigItem getScreenConfig(TreeContext context) {
        BeanConfigItem screenConfig;
        ExpandableRow row = context.getTargetRow();
        if (row instanceof BeanConfigItem) {
            screenConfig = (BeanConfigItem) getContext().findRowOfType((BeanConfigItem) row, BeanType.SCREEN);
        } else {
            throw new IllegalStateException();
        }
        return screenConfig;
    }

    /**
     * Drops the package part and decapitalizes the rest, so com.x.CopyFilesAction gives
     * copyFilesAction. Introspector.decapitalize leaves a name unchanged when its first two
     * letters are upper case, so URLAction stays URLAction.
     */
    private String getActionVariableName(Action action) {
        String s = action.getClass().getName();
        if (s.indexOf('.') > -1) {
            s = s.substring(s.lastIndexOf(".") + 1);
        }
        return Introspector.decapitalize(s);
    }

}
