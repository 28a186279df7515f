/*
 * Stands in for a JFileChooser by showing a tree of the distribution files instead of the standard
 * UI. Two FileTreePanels are built once, one listing files and one listing directories only.
 * showDialog picks one by the chooser's selection mode, shows it in a dialog and turns its
 * selected file into APPROVE_OPTION or CANCEL_OPTION. Changing the filter, the filter text or the
 * refresh flag marks both panels stale, and the panels read these values back from the chooser on
 * their next reload.
 */
package com.install4j.gui.views.filechooser;

import com.common.util.lang.StringJoiner;
import com.install4j.gui.views.FilesStep;

import java.awt.Component;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class DistributionTreeChooser extends JFileChooser {

    private FilesStep owner;
    private FileTreePanel filePanel;
    private FileTreePanel dirPanel;

    private File selectedFile;
    private boolean refreshPending;
    private String filterText;

    public DistributionTreeChooser(FilesStep owner) {
        this.owner = owner;

        String labelText = "Distribution tree:";

        filePanel = new FileTreePanel(owner, this, labelText, true);
        dirPanel = new FileTreePanel(owner, this, labelText, false);

        // The directory panel's mode is never changed afterwards, so it is set once here; the file
        // panel's mode is set on every showDialog call.
        dirPanel.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }

    public FilesStep getOwner() {
        return owner;
    }

    public boolean isRefreshPending() {
        return refreshPending;
    }

    public void setRefreshPending(boolean refreshPending) {
        // Only invalidation happens here; the panels read the new flag when they next reload, so
        // invalidating before the assignment is harmless.
        if (this.refreshPending != refreshPending) {
            refreshTrees();
        }
        this.refreshPending = refreshPending;
    }

    public String getFilterText() {
        return filterText;
    }

    public void setFilterText(String filterText) {
        if (!StringJoiner.isEqual(this.filterText, filterText)) {
            refreshTrees();
        }
        this.filterText = filterText;
    }

    @Override
    public void updateUI() {
        // no standard chooser UI, a tree dialog is shown instead
    }

    @Override
    public File getSelectedFile() {
        return selectedFile;
    }

    @Override
    public File[] getSelectedFiles() {
        File[] selectedFiles = new File[1];
        // This is always a one-element array; its entry is null before any dialog has been
        // accepted, or after a cancel.
        selectedFiles[0] = selectedFile;
        return selectedFiles;
    }

    /**
     * The selection is set only by showDialog from the tree, so a value passed in here is dropped.
     */
    @Override
    public void setSelectedFile(File selectedFile) {

    }

    @Override
    public void setFileFilter(FileFilter filter) {
        // Both panels are invalidated whenever the filter differs, including a change from a
        // filter to null.
        if ((filter != null && !filter.equals(getFileFilter())) ||
                (filter == null && getFileFilter() != null)) {
            refreshTrees();
        }
        super.setFileFilter(filter);
    }

    @Override
    public int showDialog(Component parent, String approveButtonText) {
        int fileSelectionMode = this.getFileSelectionMode();

        FileTreePanel fileTreePanel = null;

        if (fileSelectionMode == FILES_ONLY) {
            fileTreePanel = filePanel;
            // Setting the mode on every call also rebuilds the panel title, so the title carries
            // the description of the current filter.
            filePanel.setSelectionMode(FILES_ONLY);
        } else if (fileSelectionMode == DIRECTORIES_ONLY) {
            fileTreePanel = dirPanel;
        } else {
            // FILES_AND_DIRECTORIES and any other mode use the file panel, whose OK-button check
            // then accepts both files and directories.
            fileTreePanel = filePanel;
            filePanel.setSelectionMode(FILES_AND_DIRECTORIES);
        }

        Window parentWindow;
        if (parent instanceof Window) {
            parentWindow = (Window) parent;
        } else {
            // A parent that is not itself a window is resolved to its nearest enclosing Window.
            parentWindow = (Window) SwingUtilities.getAncestorOfClass(Window.class, parent);
        }

        fileTreePanel.showDialog(parentWindow);

        selectedFile = fileTreePanel.getSelectedFile();

        // FileTreePanel.showDialog clears its selection first, so a dialog closed without
        // accepting leaves null here and yields CANCEL_OPTION.
        if (selectedFile == null) {
            return CANCEL_OPTION;
        } else {
            return APPROVE_OPTION;
        }
    }

    public void refreshTrees() {
        filePanel.invalidateRefresh();
        dirPanel.invalidateRefresh();
    }
}
