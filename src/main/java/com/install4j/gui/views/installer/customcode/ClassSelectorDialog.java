/*
 * Lets the user pick classes from the project's custom code. Each call to selectClasses turns the
 * configured custom code entries into class sources. It passes them, with a ClassListModel built
 * for the selected class sources, to the inherited selectEntries flow. The last loaded entry list
 * is kept so that repeated calls reuse the loaded classes, and a refresh button reloads them on
 * demand. A checkbox in the options area records whether new classes go after the current
 * selection; callers read it afterwards through isInsertAfterSelected.
 */
package com.install4j.gui.views.installer.customcode;

import com.base.config.entries.ConfigEntry;
import com.base.util.ConfigPaths;
import com.common.util.lang.StringJoiner;
import com.common.gui.swing.DialogWindow;
import com.uikit.swing.classes.ClassEntry;
import com.uikit.swing.classes.ClassListModel;
import com.uikit.swing.classes.ClassSource;
import com.uikit.swing.classes.Entry;
import com.uikit.swing.classes.EntryCollection;
import com.uikit.swing.classes.FolderEntry;
import com.uikit.swing.classes.ItemSelectionDialog;
import com.uikit.swing.classes.JarEntry;
import com.shared.lib.classes.SelectedClass;
import com.install4j.Install4JUiSetup;
import com.install4j.config.beans.CustomCodeConfig;
import com.install4j.gui.ProjectFrame;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ClassSelectorDialog extends ItemSelectionDialog {
    private static final String DIALOG_KEY = "install4j.steps.installer.dialogs.classSelector";
    private static final Icon REFRESH_ICON = Install4JUiSetup.loadIcon("refresh_16.png");

    private ProjectFrame context;
    private ClassListModel classListModel;
    private List<? extends ClassSource> selectedEntries;
    private List<ConfigEntry> previousEntries;

    private JButton refreshButton;
    private JCheckBox insertAfterBox;

    /**
     * Chooses the parent by owner type: for a ProjectFrame owner the dialog is built on context
     * rather than on owner, and any other owner must be a DialogWindow or the cast fails.
     */
    public static ClassSelectorDialog create(Window owner, ProjectFrame context, List<? extends ClassSource> selectedEntries) {
        if (owner instanceof ProjectFrame) {
            return new ClassSelectorDialog(context, selectedEntries);
        } else {
            return new ClassSelectorDialog((DialogWindow) owner, context, selectedEntries);
        }
    }

    private ClassSelectorDialog(DialogWindow owner, ProjectFrame context, List<? extends ClassSource> selectedEntries) {
        super(owner);
        init(context, selectedEntries);
    }

    private ClassSelectorDialog(ProjectFrame context, List<? extends ClassSource> selectedEntries) {
        super(context);
        init(context, selectedEntries);
    }

    public boolean isInsertAfterSelected() {
        return insertAfterBox.isSelected();
    }


    @Override
    protected String getDialogKey() {
        return DIALOG_KEY;
    }

    /**
     * Shared by both constructors after the super call. selectedEntries must hold at least one
     * element, because selectClasses and hasClasses both read its first item.
     */
    private void init(ProjectFrame context, List<? extends ClassSource> selectedEntries) {
        this.context = context;
        this.selectedEntries = selectedEntries;
        this.classListModel = new ClassListModel(this, selectedEntries);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == refreshButton) {
            refreshEntries();
        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * Returns the chosen class, or null when the list has no classes; customTitle is used as the
     * dialog title in both the reuse path and the rebuild path.
     */
    public SelectedClass selectClasses(String customTitle) {
        List<ConfigEntry> entryList = context.getProject().getActionConfig().getCustomCode().collectEntries();
        // the already loaded classes are reused while the custom code entries are unchanged
        if (this.getListModel().getSize() > 0 && entryList.equals(previousEntries)) {
            setTitle(customTitle);
            return hasClasses() ? showSelection() : null;
        }

        // A copy is kept so that later changes to the project's list cannot alter the base of the
        // next comparison.
        previousEntries = new ArrayList<ConfigEntry>(entryList);
        EntryCollection collection = new EntryCollection();

        for (ConfigEntry entryRaw : entryList) {
            Entry entry = null;
            if (entryRaw instanceof CustomCodeConfig.FileEntry) {
                entry = new ClassEntry();
            } else if (entryRaw instanceof CustomCodeConfig.DirectoryEntry) {
                entry = new FolderEntry();
            } else if (entryRaw instanceof CustomCodeConfig.ArchiveEntry) {
                entry = new JarEntry();
            }
            // Entries not matched above get no class source unless they are scan directories, so
            // resource entries contribute nothing to the class list.
            if (entry != null) {
                entry.setPath(ConfigPaths.resolveFile(entryRaw.resolvePath("."), entryRaw).getPath());
                collection.add(entry);
            } else if (entryRaw instanceof CustomCodeConfig.ScanDirectoryEntry) {
                // A scan directory expands to one JarEntry per archive it lists; for example,
                // three jar files yield three entries, and a null result adds none.
                File[] files = ((CustomCodeConfig.ScanDirectoryEntry) entryRaw).listJarFiles();
                if (files != null) {
                    for (File file : files) {
                        entry = new JarEntry();
                        entry.setPath(file.getPath());
                        collection.add(entry);
                    }
                }
            }
        }

        // The message names only the first selected source: "Classes ", the pluralized kind label,
        // a space, the source name and a colon.
        ClassSource classSource = selectedEntries.get(0);
        String message = "Classes " + StringJoiner.pluralize(classSource.getKind().getLabel()) + " " + classSource.getName() + ":";
        return super.selectEntries(collection, classListModel, customTitle, message, false);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        insertAfterBox = new JCheckBox("Insert after selection");
        refreshButton = new JButton("Refresh", REFRESH_ICON);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        refreshButton.addActionListener(this);
    }

    @Override
    protected JComponent getRefreshButton() {
        return refreshButton;
    }

    /**
     * An empty model triggers a warning about the first selected source and returns false, which
     * makes selectClasses return null instead of showing the selection.
     */
    @Override
    protected boolean hasClasses() {
        if (getListModel().getSize() == 0) {
            ClassSource classSource = selectedEntries.get(0);

            Install4JUiSetup.showMessage(getMessageParent(), "<html>Your custom code does not contain any classes " + classSource.getKind().getLabel()
                    + "<br><br><b>" + classSource.getName() + "</b><br><br>Please check your custom code configuration.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Only the insert-after checkbox goes into the base dialog's options panel.
     */
    @Override
    protected void addOptions(JPanel optionsPanel) {
        optionsPanel.add(insertAfterBox);
    }
}
