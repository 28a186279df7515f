/*
 * Decides whether a screen bean passes the check, based on an "associatedAction" attribute in the
 * screen's bean descriptor. If the named action is neither enabled nor already present, the user
 * gets one of two things. With no "associatedActionTargetScreen" attribute, an information note is
 * shown. Otherwise a dialog offers to add the action to that target screen, creating the screen
 * first if needed. matches delegates to checkAssociatedAction. The result is false only when that
 * dialog is answered with CANCEL; every other path returns true, including exceptions.
 */
package com.install4j.gui.views.installer.screens;

import com.common.gui.util.BeanDescriptorUtil;
import com.commons.util.dialogs.DialogAnswer;
import com.install4j.Install4JUiSetup;
import com.install4j.api.actions.Action;
import com.install4j.api.beans.Bean;
import com.install4j.api.screens.Screen;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.BeanEditorBase;
import com.install4j.gui.views.installer.help.BeanTreeView;
import com.install4j.gui.views.installer.help.TreeContext;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;

public class ScreenActionChecker extends BeanEditorBase<ScreenConfig> {
    public ScreenActionChecker(BeanTreeView tree) {
        super(tree);
    }

    @Override
    protected ScreenConfig toConfig(Bean element) {
        // The cast assumes every element handed to this checker is a Screen; any other bean type
        // raises ClassCastException here.
        return new ScreenConfig(getProject(), (Screen) element);
    }

    @Override
    protected boolean matches(ScreenConfig screenConfig, TreeContext context) {
        // The tree context is not consulted; the result comes only from the associated-action
        // check.
        return checkAssociatedAction(screenConfig);
    }

    private boolean checkAssociatedAction(ScreenConfig screen) {
        BeanDescriptor bd = screen.getBeanInfo().getBeanDescriptor();
        // The empty default means a descriptor without the attribute skips every check and passes.
        String associatedActionName = BeanDescriptorUtil.getStringValue(bd, "associatedAction", "");
        if (associatedActionName.length() > 0) {
            try {
                Class<? extends Action> associatedActionClass = loadAction(associatedActionName);
                // Checks run cheapest first: an enabled action class, then an existing bean item
                // for it, and only then the note or the dialog.
                if (isEnabled(associatedActionClass)) {
                    return true;
                }
                BeanConfigItem associatedActionItem = getBeanItem(associatedActionClass);
                if (associatedActionItem != null) {
                    return true;
                }
                String associatedActionTargetScreenName = BeanDescriptorUtil.getStringValue(bd, "associatedActionTargetScreen", "");
                // Without a target screen the action cannot be placed automatically, so the user
                // is only told about it.
                if (associatedActionTargetScreenName.length() == 0) {
                    showActionNote(associatedActionClass);
                    return true;
                } else {
                    return attachActionToScreen(associatedActionClass, associatedActionTargetScreenName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    private boolean attachActionToScreen(final Class<? extends Action> associatedActionClass, String associatedActionTargetScreenName) throws IntrospectionException {
        final Class<? extends Screen> targetScreenClass = loadScreen(associatedActionTargetScreenName);
        // An enabled target screen class ends the check with true and shows no dialog.
        if (isEnabled(targetScreenClass)) {
            return true;
        }
        String targetScreenDisplayName = getBeanDisplayName(targetScreenClass);
        StringBuilder questionText = new StringBuilder("<html>This screen has an associated action. Do you wish to add the<br><br><b>");
        questionText.append(getBeanDisplayName(associatedActionClass));
        questionText.append("</b><br><br>action to the \"");
        questionText.append(targetScreenDisplayName);
        questionText.append("\" screen?");
        BeanConfigItem existingScreen = getBeanItem(targetScreenClass);
        // The extra note is added only when the target screen has no bean item yet and would have
        // to be created.
        if (existingScreen == null) {
            appendScreenNote(questionText, targetScreenDisplayName);
        }
        DialogAnswer result = Install4JUiSetup.chooseOption(getWindow(), questionText.toString(), DialogAnswer.YES, DialogAnswer.CANCEL, JOptionPane.QUESTION_MESSAGE);

        if (result == DialogAnswer.YES) {
            BeanConfigItem targetScreen;
            if (existingScreen != null) {
                targetScreen = existingScreen;
            } else {
                // The new screen item is obtained through callWithBeanType for the target class; a
                // null result shows an error but still counts as a pass.
                targetScreen = getContext().callWithBeanType(new Callable<BeanConfigItem>() {
                    @Override
                    public BeanConfigItem call() throws Exception {
                        return getScreenItem(targetScreenClass);
                    }
                }, targetScreenClass);
                if (targetScreen == null) {
                    Install4JUiSetup.showMessage(getWindow(), "The target screen could not be created.", JOptionPane.ERROR_MESSAGE);
                    return true;
                }
            }
            addAction(associatedActionClass, targetScreen);

        } else if (result == DialogAnswer.CANCEL) {
            return false;
        }
        return true;
    }

    /**
     * The note text is built as HTML around the action's display name and shown as an information
     * message; nothing is added to the project.
     */
    private void showActionNote(Class<? extends Action> associatedActionClass) throws IntrospectionException {
        StringBuilder noteText = new StringBuilder("<html>Note: This screen is only functional if you add<br><br><b>");
        noteText.append(getBeanDisplayName(associatedActionClass));
        noteText.append("</b><br><br>actions to any other screen after this screen.");
        Install4JUiSetup.showMessage(getWindow(), noteText.toString(), JOptionPane.INFORMATION_MESSAGE);
    }


}
