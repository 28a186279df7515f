/*
 * A "Window" menu that rebuilds its entries from the registered project frames each time it opens,
 * marks the owning frame and brings the chosen frame to front.
 */
package com.install4j.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Lists the open project windows. Choosing an entry brings that window to front.
 */
public class ToolsMenu extends JMenu implements MenuListener {
    /**
     * Maximum length of the project directory shown in a window entry.
     */
    public static final Integer MAX_PATH_LENGTH = Integer.valueOf(60);

    private ProjectFrame frame;

    public ToolsMenu(ProjectFrame frame) {
        super("Window");
        this.frame = frame;
        setMnemonic('W');
        addMenuListener(this);
    }

    public void menuSelected(MenuEvent e) {
        // Rebuilding on every opening keeps the list in step with frames opened or closed since
        // the last time.
        removeAll();
        List<ProjectFrame> frames = WindowRegistry.getFrames();
        for (final ProjectFrame projectFrame : frames) {
            // A new project has no file location yet, so its entry shows the frame title.
            String text = projectFrame.getProject().isNewProject() ? projectFrame.getTitle() : projectFrame.getWindowTitleWithLocation();
            // Only the entry of the frame that owns this menu starts out selected.
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(text, projectFrame == frame);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    projectFrame.toFront();
                    projectFrame.requestFocus();
                }
            });
            add(item);
        }
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}
