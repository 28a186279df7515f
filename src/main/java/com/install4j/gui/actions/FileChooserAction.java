/*
 * Template base class for actions that let the user pick a project file and open it in the frame.
 * Subclasses supply the label, tooltip, icons and starting directory, plus a hook that receives
 * the folder of the chosen file. actionPerformed shows the chooser and, on approval, calls
 * rememberDirectory and then frame.openProject.
 */
package com.install4j.gui.actions;

import com.shared.client.swing.FileChooserDialog;
import com.base.lib.swing.BaseAction;
import com.install4j.gui.ProjectFileFilter;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;

public abstract class FileChooserAction extends BaseAction {

    private ProjectFrame frame;

    /**
     * The abstract getters are called from this constructor, before any subclass field is
     * assigned. Overrides used here must therefore not rely on subclass instance fields.
     */
    protected FileChooserAction(ProjectFrame frame) {
        this.frame = frame;
        putValue(NAME, getName());
        putValue(SHORT_DESCRIPTION, getShortDescription());
        putValue(SMALL_ICON, getSmallIcon());
        Icon largeIcon = getLargeIcon();
        // The large icon is optional, and a null return leaves the key unset.
        if (largeIcon != null) {
            putValue("largeIcon", largeIcon);
        }
    }

    protected abstract Icon getLargeIcon();

    protected abstract Icon getSmallIcon();

    protected abstract String getShortDescription();

    protected abstract String getName();

    protected abstract File getInitialDirectory();

    protected abstract void rememberDirectory(String path);

    public void actionPerformed(ActionEvent event) {
        FileChooserDialog dialog = new FileChooserDialog();
        dialog.setCurrentDirectory(getInitialDirectory());
        dialog.setFileFilter(new ProjectFileFilter());
        // Only files can be chosen, so the selected file's parent below is its containing
        // directory.
        dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        dialog.setDialogTitle("Open install4j project");
        int choice = dialog.showOpenDialog(frame);
        if (choice == JFileChooser.APPROVE_OPTION) {
            File file = dialog.getSelectedFile();
            // Runs before openProject, so the directory is handed over whatever openProject then
            // does.
            rememberDirectory(file.getParent());
            frame.openProject(file.getPath());
        }
    }
}
