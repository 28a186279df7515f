/*
 * Offers three exclusive choices for the VM the launcher asks for and maps them to the preferred
 * VM string of the wizard's JavaLaunchConfig: "client", "server", or an empty string for the
 * default.
 */
package com.common.wizard.page;

import com.common.wizard.WizardPage;
import com.launcher.wizard.ProjectWizard;
import com.ui.swing.components.TextBlock;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * Page for the type of VM the launcher asks for: the default VM, or the client or server hotspot VM.
 */
public class VmTypePage extends WizardPage {
    private static final String CLIENT = "client";
    private static final String SERVER = "server";

    private JRadioButton defaultButton;
    private JRadioButton clientButton;
    private JRadioButton serverButton;

    public VmTypePage(ProjectWizard wizard) {
        super(wizard, VmTypePage.class.getName());
        initialize();
    }

    @Override
    protected String getTitle() {
        return "Configure the preferred VM";
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        // The trimmed value must equal client or server exactly; for example " server " selects
        // the server button, while "Server" or an empty value falls back to the default button.
        String preferredVm = getWizard().getJavaLaunchConfig().getPreferredVm().trim();
        if (preferredVm.equals(CLIENT)) {
            clientButton.setSelected(true);
        } else if (preferredVm.equals(SERVER)) {
            serverButton.setSelected(true);
        } else {
            defaultButton.setSelected(true);
        }
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        // The default VM is stored as an empty string, which loadSettings maps back to the default
        // button.
        String preferredVm = "";
        if (clientButton.isSelected()) {
            preferredVm = CLIENT;
        } else if (serverButton.isSelected()) {
            preferredVm = SERVER;
        }
        getWizard().getJavaLaunchConfig().setPreferredVm(preferredVm);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        defaultButton = new JRadioButton("Default VM");
        clientButton = new JRadioButton("Client hotspot VM");
        serverButton = new JRadioButton("Server hotspot VM");
        // The group keeps the three buttons exclusive, and loadSettings always selects one of
        // them.
        ButtonGroup group = new ButtonGroup();
        group.add(defaultButton);
        group.add(clientButton);
        group.add(serverButton);
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]para[][][]"));
        panel.add(new TextBlock("Please choose the type of VM the application should be started with. "
            + "The client and server VM are requested with the -client and -server options of the VM."), "growx");
        panel.add(defaultButton);
        panel.add(clientButton);
        panel.add(serverButton);
        return panel;
    }
}
