/*
 * Tab content for an application's predefined installer variables. A button opens a variable
 * dialog, and a bindings list shows the installer variables bound in the selected config. The
 * owner must call setSelectedConfig before the button or reloadVariables are used, because both
 * act on that config. The dialog is created on first use and reused after that. dispose saves the
 * dialog's editor, if the dialog exists, and resets the bindings list.
 */
package com.install4j.gui.views.installer.applications;

import com.shared.lib.swing.ResourceLoader;
import com.ui.swing.components.TextBlock;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.installer.help.BeanTreeView;
import com.install4j.gui.views.installervariables.VariableDialog;
import com.install4j.gui.views.bindings.list.BindingsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PredefinedVariablesPanel extends JPanel implements ActionListener {
    private BeanConfigPanel context;
    private ApplicationConfig selectedConfig;

    private JButton configureButton;
    private BindingsPanel bindings;
    /**
     * Created on the first button press and kept for later presses.
     */
    private VariableDialog predefineDialog;

    public PredefinedVariablesPanel(BeanConfigPanel context) {
        this.context = context;
        createComponents();
        layoutComponents();
        addListeners();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == configureButton) {
            openPredefineDialog();
        }
    }

    public void setSelectedConfig(ApplicationConfig selectedConfig) {
        this.selectedConfig = selectedConfig;
    }

    private void createComponents() {
        configureButton = new JButton("Configure Predefined Installer Variables", ResourceLoader.CONFIGURE_ICON);
        BeanTreeView table = context.getTable();
        bindings = new BindingsPanel(table, table, null);
    }

    private void layoutComponents() {
        // One growing column. The rows hold the intro text, the button and the label, separated by
        // paragraph gaps, and the last row takes the spare height for the bindings list.
        setLayout(new MigLayout("", "[grow]", "[]para[]para[][grow]"));
        add(new TextBlock("You can pre-define installer variables in order to document and categorize them or to assign initial values."), "growx");
        add(configureButton, "newline");
        add(new JLabel("The following bound installer variables have been detected:"), "newline, growx");
        add(bindings, "newline, grow");
    }

    private void addListeners() {
        configureButton.addActionListener(this);
    }

    private void openPredefineDialog() {
        if (predefineDialog == null) {
            ProjectFrame frame = context.getContext();
            predefineDialog = new VariableDialog(frame, frame);
        }
        // The dialog instance is reused, so it is retitled for the currently selected config on
        // every open.
        predefineDialog.updateTitleFor(selectedConfig);
        predefineDialog.setVisible(true);
        // When the dialog is confirmed, the bindings are reloaded from the selected
        // config. A cancelled dialog leaves the list untouched.
        if (!predefineDialog.isCancelled()) {
            reloadVariables();
        }
    }

    public void reloadVariables() {
        bindings.loadBindings(selectedConfig);
    }

    public void onShow() {
        // Refreshes the existing bindings tree without reloading it from the config, unlike
        // reloadVariables.
        bindings.refreshTree();
    }

    public void dispose() {
        // The editor is saved only if the dialog was opened at least once.
        if (predefineDialog != null) {
            predefineDialog.saveEditor();
        }
        bindings.reset();
    }
}
