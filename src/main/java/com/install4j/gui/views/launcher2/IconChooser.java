/*
 * Adapts the generic icon editor panel to one launcher by reading icon settings from the launcher
 * and writing edits back to it. The settings are split across two objects: the custom-icon flag
 * and the .ico path live in the launcher's executable config, while the image file list and the
 * .icns path live on the launcher itself. Both accessors resolve through the owning step's wizard
 * on every call. File and file-list validation are passed to the owning IconStep.
 */
package com.install4j.gui.views.launcher2;

import com.launcher.config.ExeConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.icon.IconEditorPanel;
import com.install4j.gui.views.icon.IconSettings;
import com.install4j.gui.views.launcher.LauncherWizard;
import com.framework.gui.swing.table.ListValueHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;

public class IconChooser extends IconEditorPanel {
    /**
     * The page hosting this panel; it supplies the wizard, and through it the launcher, as well as
     * field validation.
     */
    private IconStep stepOwner;

    public IconChooser(IconStep stepOwner) {
        super(stepOwner.getWizard().getContext());
        this.stepOwner = stepOwner;
    }

    @Override
    protected IconSettings getIconSettings() {
        IconSettings settings = new IconSettings();
        ExeConfig exeConfig = getExeConfig();
        Launcher2 launcherConfig = getLauncherConfig();
        settings.setCustomIcon(exeConfig.isUseCustomIcon());

        List imageFiles = launcherConfig.getIconImageFiles();
        // The list is copied into an array sized to the list, so the settings object gets its own
        // array rather than a view of the launcher's list.
        settings.setFiles((File[])imageFiles.toArray(new File[imageFiles.size()]));
        settings.setIcoPath(exeConfig.getIconFile(false));
        settings.setIcnsPath(launcherConfig.getIcnsFile(false));

        return settings;
    }

    @Override
    protected void storeSettings(IconSettings settings) {
        ExeConfig exeConfig = getExeConfig();
        Launcher2 launcherConfig = getLauncherConfig();
        exeConfig.setUseCustomIcon(settings.getCustomIcon());
        File[] files = settings.getFiles();
        // A null file array becomes an empty list; either way a new ArrayList is stored, e.g. two
        // chosen files give a two-element list.
        launcherConfig.setIconImageFiles(new ArrayList<>(files == null ? Collections.emptyList() : Arrays.asList(files)));
        exeConfig.setIconFile(settings.getIcoPath());
        launcherConfig.setIcnsFile(settings.getIcnsPath());
    }

    @Override
    protected boolean validateFile(JTextField field, String baseDirKey) {
        return stepOwner.validateField("icon", field, baseDirKey);
    }

    @Override
    protected boolean validateFiles(ListValueHolder field, String baseDirKey) {
        return stepOwner.validateFiles("icon", field, baseDirKey);
    }

    public void handleChange() {
    }

    @Override
    protected String getCustomIconLabel() {
        return "Add icon to launcher";
    }

    private LauncherWizard getWizard() {
        return stepOwner.getWizard();
    }

    private Launcher2 getLauncherConfig() {
        return getWizard().getLauncher();
    }

    /**
     * Looked up again on each call through the wizard's current launcher, so it always reflects
     * the launcher the wizard holds at that moment.
     */
    private ExeConfig getExeConfig() {
        return getLauncherConfig().getLauncherSettings().getExeConfig();
    }

}
