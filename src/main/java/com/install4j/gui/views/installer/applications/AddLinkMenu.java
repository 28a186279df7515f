/*
 * A submenu that lets the user add a link into this project or into one of its merged projects.
 * Its entries are rebuilt each time its popup is about to show, so they follow the current
 * merged-project list. Choosing an entry asks the owning tree view's link dialog for a target bean
 * config. If one is chosen, the view adds the link. clearMenu empties the entries until the next
 * opening.
 */
package com.install4j.gui.views.installer.applications;

import com.install4j.config.beans.BeanConfig;
import com.install4j.config.components.MergedProject;
import com.install4j.gui.views.installer.linkselection.LinkSelectionDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class AddLinkMenu extends JMenu implements ActionListener {
    private ApplicationTreeView applicationsView;

    public AddLinkMenu(ApplicationTreeView applicationsView) {
        super("Add link into");
        this.applicationsView = applicationsView;
        // Repopulating here, not once in the constructor, is what lets clearMenu drop the entries
        // safely and keeps the list current.
        getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                populateProjectMenu();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    public void actionPerformed(ActionEvent e) {
        LinkSelectionDialog navigator = applicationsView.getLinkNavigator();
        // The cast relies on every entry that reports to this listener being a ProjectMenuItem,
        // which registers itself in its constructor.
        MergedProject project = ((ProjectMenuItem) e.getSource()).getProject();
        BeanConfig chosen = navigator.chooseTarget(project);
        // A null result means the dialog gave no target, so nothing is added.
        if (chosen != null) {
            applicationsView.addLinkTo(chosen, project);
        }
    }

    private void populateProjectMenu() {
        final JPopupMenu popup = getPopupMenu();
        popup.removeAll();
        // The null project is the "This project" entry; addLinkTo treats a null merged project as
        // a link within the current project.
        popup.add(new ProjectMenuItem(null));
        popup.addSeparator();

        final List<MergedProject> mergedProjects = applicationsView.getProjectFrame().getProject().getGeneralSettings().getMergedProjects().getMergedProjects();
        // With no merged projects, a disabled placeholder replaces the list so the menu is never
        // empty below the separator.
        if (mergedProjects.size() == 0) {
            final JMenuItem noMergedProjects = new JMenuItem("(no merged projects are configured)");
            noMergedProjects.setEnabled(false);
            popup.add(noMergedProjects);
        } else {
            for (MergedProject project : mergedProjects) {
                popup.add(new ProjectMenuItem(project));
            }
        }
    }

    public void clearMenu() {
        getPopupMenu().removeAll();
    }

    private class ProjectMenuItem extends JMenuItem {

        private MergedProject project;

        private ProjectMenuItem(MergedProject project) {
            super(project == null ? "This project" : "Project \"" + project.getDisplayName(false) + "\"");
            this.project = project;
            addActionListener(AddLinkMenu.this);
        }

        public MergedProject getProject() {
            return project;
        }
    }
}
