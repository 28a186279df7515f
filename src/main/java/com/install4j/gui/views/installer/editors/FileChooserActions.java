/*
 * Carries out the browse and create-new file actions for file-valued properties, taking suffixes,
 * filter name, selection mode and FileMode from the property's FileEditorContext. The property
 * comes from setProperty or, when that was never called, from the "property" client property of
 * the button that fired the event. In INTERNAL_OR_EXTERNAL mode the user first picks a mode in a
 * dialog that is reused between calls. Internal picks made in that mode are rewritten relative to
 * the installer content directory.
 */
package com.install4j.gui.views.installer.editors;

import com.launcher.wizard.util.WizardComponents;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.FileSelector;
import com.jidesoft.grid.Property;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class FileChooserActions implements FileSelector {

    /**
     * Client property key that chooseFile reads when no property was set on this object.
     */
    public static final String PROPERTY_KEY = "property";

    private ProjectFrame dialogContext;
    private Window window;
    private Property property;
    /**
     * Created on the first INTERNAL_OR_EXTERNAL choice and reused after that.
     */
    private FileModeDialog fileDialog;

    public FileChooserActions(ProjectFrame dialogContext, Window window) {
        this.dialogContext = dialogContext;
        this.window = window;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    /**
     * Returns null when the mode dialog is cancelled; the file dialog can also return null.
     */
    public File chooseFile(ActionEvent evt) {
        JComponent button = (JComponent) evt.getSource();
        Property property = this.property;
        if (property == null) {
            property = (Property) button.getClientProperty(PROPERTY_KEY);
        }
        FileEditorContext editorContext = (FileEditorContext) property.getEditorContext();
        FileMode fileMode = editorContext.getFileMode();
        FileMode currentMode;
        // Only this mode shows the mode dialog; the fixed INTERNAL and EXTERNAL modes go straight
        // to the file dialog.
        if (fileMode == FileMode.INTERNAL_OR_EXTERNAL) {
            if (fileDialog == null) {
                fileDialog = FileModeDialog.create(window);
            }
            fileDialog.setVisible(true);
            if (fileDialog.isCancelled()) {
                return null;
            }
            currentMode = fileDialog.getSelectedMode();
        } else {
            currentMode = fileMode;
        }

        JFileChooser fileChooser;
        // External files use a plain JFileChooser; internal files use the project's chooser from
        // createFileChooser(false).
        if (currentMode == FileMode.EXTERNAL) {
            fileChooser = new JFileChooser();
        } else {
            fileChooser = dialogContext.createFileChooser(false);
        }
        File file = WizardComponents.chooseFile(window, dialogContext.getProjectFile(), "Choose " + property.getDisplayName(),
                editorContext.getSuffixes(),
                editorContext.getFilterName(),
                fileChooser,
                editorContext.getSelectionMode(), null);

        if (file != null) {
            if (currentMode == FileMode.EXTERNAL) {
                // Remembers the parent directory of an external pick through setLastProjectFile.
                dialogContext.setLastProjectFile(file.getParentFile());
            } else if (fileMode == FileMode.INTERNAL_OR_EXTERNAL) {
                // Internal files are resolved relative to the installer content directory
                String filePath = file.getPath();
                // Paths that already start with the installer prefix are kept. For example
                // "data/a.txt" becomes "${installer:sys.contentDir}/data/a.txt" on a system whose
                // separator is "/". A fixed INTERNAL mode is never rewritten.
                if (!filePath.startsWith("${installer:")) {
                    file = new File("${installer:sys.contentDir}" + File.separator + filePath);
                }
            }
        }
        return file;
    }

    /**
     * Reads only the property field, so setProperty must have been called first; there is no
     * client-property fallback here.
     */
    public File createNewFile(ActionEvent evt) {
        FileEditorContext editorContext = (FileEditorContext) property.getEditorContext();
        String[] suffixes = editorContext.getSuffixes();
        File file = WizardComponents.chooseFile(window, dialogContext.getProjectFile(), "New " + property.getDisplayName(),
                suffixes, editorContext.getFilterName(), null, editorContext.getSelectionMode(), "Create");
        if (file != null) {
            String fileName = file.getName();
            // Adds the first suffix only when the name has no dot and that suffix is not a
            // wildcard. For example "config" with suffixes {"xml"} becomes "config.xml", while
            // {"*.xml"} leaves it unchanged.
            if (!fileName.contains(".") && suffixes != null && suffixes.length > 0 && !suffixes[0].startsWith("*")) {
                file = new File(file.getParentFile(), fileName + "." + suffixes[0]);
            }
        }
        return file;
    }

}
