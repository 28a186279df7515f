/*
 * Builds one radio button for each configured installation type, stacked in a single column. The
 * buttons share a ButtonGroup, so at most one is selected at a time, and the first one starts out
 * selected. The list of configurations is a bean property that starts empty; with an empty list
 * the panel has no buttons.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Lets the user select one of the configured installation types.
 */
public class InstallationTypeScreen extends AbstractInstallerScreen implements SystemLoaded {

    private List<InstallationTypeConfig> installationTypeConfigs = new ArrayList<InstallationTypeConfig>();

    public String getTitle() {
        return "Installation Type";
    }

    public String getSubTitle() {
        return "Which type of installation should be performed?";
    }

    public JComponent createComponent() {
        // Zero rows with one column lets the grid grow one row for each button added.
        JPanel panel = new JPanel(new GridLayout(0, 1));
        ButtonGroup buttonGroup = new ButtonGroup();
        for (InstallationTypeConfig installationTypeConfig : installationTypeConfigs) {
            JRadioButton radioButton = new JRadioButton(installationTypeConfig.getName());
            radioButton.setOpaque(false);
            buttonGroup.add(radioButton);
            // The button count is 1 only right after the first button is added. With three types,
            // for example, the counts are 1, 2 and 3, so only the first button is selected.
            radioButton.setSelected(buttonGroup.getButtonCount() == 1);
            panel.add(radioButton);
        }
        panel.setOpaque(false);
        return panel;
    }

    public List<InstallationTypeConfig> getInstallationTypeConfigs() {
        return installationTypeConfigs;
    }

    /**
     * The list is stored as it is given, not copied, and the getter returns it too. Changes to it
     * therefore show up in the next createComponent.
     */
    public void setInstallationTypeConfigs(List<InstallationTypeConfig> installationTypeConfigs) {
        this.installationTypeConfigs = installationTypeConfigs;
    }
}
