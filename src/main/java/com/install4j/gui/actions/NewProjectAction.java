/*
 * Action that starts a new project, either in a fresh window or in place of the current one. It
 * asks the user first. A new window goes through the application's openProject with null, while
 * reusing the frame requires a discard confirmation and then loads the default template into it.
 */
package com.install4j.gui.actions;

import com.shared.ui.swing.OpenChoice;
import com.base.lib.swing.BaseAction;
import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JUiSetup;
import com.install4j.Install4JApplication;
import com.install4j.config.ProjectConfig;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class NewProjectAction extends BaseAction {

    /**
     * N combined with the shortcut modifier mask.
     */
    private static final KeyStroke newAccelerator
            = KeyStroke.getKeyStroke(KeyEvent.VK_N, ShortcutMenu.modifierMask);

    private static final Icon newIcon16 = Install4JUiSetup.loadIcon("new_16.png");
    private static final Icon newIcon24 = Install4JUiSetup.loadIcon("new_24.png");

    private ProjectFrame frame;

    public NewProjectAction(ProjectFrame frame) {
        this.frame = frame;
        putValue(NAME, "New Project");
        putValue(SHORT_DESCRIPTION, "Create a new project");
        putValue(SMALL_ICON, newIcon16);
        putValue("largeIcon", newIcon24);
        putValue(ACCELERATOR_KEY, newAccelerator);
        putValue("toolbarText", new String[]{"New", "Project"});
    }


    public void actionPerformed(ActionEvent event) {
        // Only CANCEL returns early and only NEW_WINDOW opens a window; any other returned value
        // takes the in-place branch below.
        OpenChoice choice = Install4JUiSetup.chooseOption(frame, "Open new project in new window?",
                OpenChoice.NEW_WINDOW, OpenChoice.CANCEL, JOptionPane.QUESTION_MESSAGE);
        if (choice == OpenChoice.CANCEL) {
            return;
        }
        boolean newFrame = choice == OpenChoice.NEW_WINDOW;

        if (newFrame) {
            // Passes null instead of a project path and leaves this frame untouched.
            Install4JApplication.getInstance().openProject(null);
        } else {
            // Stops if the user refuses to discard this frame's changes, so the current project
            // stays.
            if (!frame.confirmDiscardChanges()) {
                return;
            }

            try {
                ProjectConfig project = ProjectConfig.loadDefaultTemplate();
                // The title is refreshed only after the project has been replaced.
                frame.setProject(project);
                frame.updateTitle();
            } catch (Exception e) {
                // If loading the template throws, setProject is skipped and the frame keeps its
                // previous project. The error is only printed to standard error.
                e.printStackTrace(System.err);
            }
        }
    }



}
