/*
 * Action that opens the help system at a topic taken from the frame's view manager. It sets the
 * label, two icon sizes, the tooltip, plain F1 as accelerator and one-word toolbar text.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class HelpIcons extends BaseAction {


    public static final Icon helpIcon16 = Install4JUiSetup.loadIcon("help_16.png");
    public static final Icon helpIcon24 = Install4JUiSetup.loadIcon("help_24.png");

    /**
     * Modifier 0 means F1 alone triggers the action.
     */
    private static final KeyStroke helpAccelerator
            = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);

    private ProjectFrame frame;

    public HelpIcons(ProjectFrame frame) {
        this.frame = frame;
        putValue(NAME, "Help Contents");
        putValue(SMALL_ICON, helpIcon16);
        putValue("largeIcon", helpIcon24);
        putValue(SHORT_DESCRIPTION, "Help system for install4j");
        putValue(ACCELERATOR_KEY, helpAccelerator);
        putValue("toolbarText", "Help");
    }

    public void actionPerformed(ActionEvent event) {
        // The view manager's status text is used as the help topic, so the topic depends on the
        // view manager's state at the moment the action fires.
        Install4JUiSetup.showHelpTopic(frame.getViewManager().getStatusText());
    }
}
