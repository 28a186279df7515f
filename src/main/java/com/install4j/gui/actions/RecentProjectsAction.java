/*
 * Shows a "Reopen" submenu whose items are rebuilt from the shared recent project list each time
 * the menu is selected, so changes to that list appear at the next opening without creating a new
 * menu; each item opens its path through the frame's openProject.
 */
package com.install4j.gui.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Submenu of the recently opened projects. It is filled from the recent project list each time it
 * opens; choosing an entry opens that project through the frame.
 */
public class RecentProjectsAction extends JMenu implements MenuListener {
    private ProjectFrame frame;
    private List<String> recentProjects;

    public RecentProjectsAction(ProjectFrame frame, List<String> recentProjects) {
        super("Reopen");
        this.frame = frame;
        this.recentProjects = recentProjects;
        setIcon(Install4JUiSetup.emptyIcon);
        setMnemonic('R');
        addMenuListener(this);
    }

    public void menuSelected(MenuEvent e) {
        // removeAll comes first so the entries of the previous opening are not added twice; with
        // an empty list only a disabled placeholder is added and the loop does nothing.
        removeAll();
        if (recentProjects.isEmpty()) {
            JMenuItem item = new JMenuItem("(no recent projects)");
            item.setEnabled(false);
            add(item);
        }
        for (int i = 0; i < recentProjects.size(); i++) {
            final String path = recentProjects.get(i);
            JMenuItem item = new JMenuItem((i + 1) + " " + path);
            // Only the first nine entries get digit mnemonics: i = 0 gives '1' and i = 8 gives
            // '9'.
            if (i < 9) {
                item.setMnemonic('1' + i);
            }
            // Paths that are not an existing regular file stay listed but disabled.
            item.setEnabled(new File(path).isFile());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    frame.openProject(path);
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
