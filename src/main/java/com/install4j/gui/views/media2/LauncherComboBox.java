/*
 * Offers a launcher chooser for media wizard pages, built on ComboBoxBase. validateSelection
 * rejects the empty first entry with a warning. getLauncherId returns the selected launcher's id
 * and marks the dialog dirty when that id differs from the current one.
 */
package com.install4j.gui.views.media2;

import com.base.commons.validation.ValidatedComponent;
import com.install4j.Install4JUiSetup;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.tree.ComboBoxBase;

import javax.swing.JOptionPane;

public class LauncherComboBox extends ComboBoxBase {
    public LauncherComboBox(ProjectFrame projectFrame) {
        super(projectFrame);
    }

    public boolean validateSelection(ValidatedComponent wizard) {
        // index 0 is the empty choice
        if (getSelectedIndex() == 0) {
            // The wizard is marked invalid under its own name before focus moves here and the
            // warning is shown.
            wizard.markInvalid(wizard.getName());
            requestFocus();
            Install4JUiSetup.showMessage(wizard.getParentComponent(), "Please select a launcher.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    public String getLauncherId(ArchiveConfig mediaConfig, MediaWizardDialog media2WizardDialog) {
        Object selected = getSelectedItem();
        if (selected instanceof Launcher2) {
            String newName = ((Launcher2) selected).getId();
            String oldName = getCurrentId();
            // Only a change of id sets the dirty flag. A selection that is not a Launcher2, such
            // as the empty entry, returns an empty string and leaves the flag alone.
            if (!oldName.equals(newName)) {
                media2WizardDialog.setDirty(true);
            }
            return newName;
        }
        return "";
    }
}
