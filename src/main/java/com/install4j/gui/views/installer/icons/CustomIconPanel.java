/*
 * Icon editor that reads its settings from a ScreensAndActionsStep and writes them to both the
 * application config and its Application bean. A change flag is set by handleChange and cleared by
 * loadSettings, and the owning dialog reads it to decide on marking modified and on the discard
 * prompt. Validation rejects a blank file field or an empty file list, showing a warning and
 * focusing the offending component.
 */
package com.install4j.gui.views.installer.icons;

import com.framework.gui.swing.table.ListValueHolder;
import com.install4j.Install4JUiSetup;
import com.install4j.api.beans.ExternalFile;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.gui.views.icon.IconEditorPanel;
import com.install4j.gui.views.icon.IconSettings;
import com.install4j.gui.views.installer.applications.ScreensAndActionsStep;
import com.install4j.runtime.beans.applications.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class CustomIconPanel extends IconEditorPanel {

    private ScreensAndActionsStep installerView;
    /**
     * False right after loadSettings, and true after any handleChange call until the next load.
     */
    private boolean iconChanged;

    public CustomIconPanel(ScreensAndActionsStep installerView) {
        super(installerView.getContext());
        this.installerView = installerView;
    }

    public boolean isIconChanged() {
        return iconChanged;
    }

    public void handleChange() {
        // The flag is never cleared here, so one change followed by an undo still counts as
        // changed.
        iconChanged = true;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        iconChanged = false;
    }

    @Override
    public IconSettings getIconSettings() {
        return installerView.getIconSettings();
    }

    @Override
    public void storeSettings(IconSettings settings) {
        // The custom-icon flag and image files go on the Application bean, while the ico and icns
        // paths go on the ApplicationConfig.
        ApplicationConfig app = installerView.getApplicationConfig();
        Application application = app.getBean();
        application.setUseCustomIcon(settings.getCustomIcon());
        File[] files = settings.getFiles();
        List<ExternalFile> fileList = new ArrayList<ExternalFile>();
        // Null files give an empty list rather than null; two files give two ExternalFile entries
        // with the same paths in the same order.
        if (files != null) {
            for (File file : files) {
                fileList.add(new ExternalFile(file.getPath()));
            }
        }
        application.setCustomIconImageFiles(fileList);
        app.setCustomIcoFile(settings.getIcoPath());
        app.setCustomIcnsFile(settings.getIcnsPath());
    }

    @Override
    protected String getCustomIconLabel() {
        return "Customize icon";
    }

    @Override
    protected boolean validateFile(JTextField textField, String name) {
        // Text that is empty or only whitespace fails validation.
        if (textField.getText().trim().length() == 0) {
            showValidationError(name, textField);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected boolean validateFiles(ListValueHolder listValueHolder, String name) {
        // A list with zero rows fails validation.
        if (listValueHolder.getRows().size() == 0) {
            showValidationError(name, listValueHolder);
            return false;
        } else {
            return true;
        }
    }

    private void showValidationError(String name, JComponent component) {
        // The message reads "Please enter the " plus the name plus a period, and focus then moves
        // to the component so the user can correct it.
        Install4JUiSetup.showMessage(getOwnerWindow(), "Please enter the " + name + ".",
                JOptionPane.WARNING_MESSAGE);
        component.requestFocus();
    }
}
