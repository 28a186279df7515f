/*
 * Dialog that hosts a BindingsPanel of bound variables and lets the user pick one. As the panel's
 * listener, it keeps the OK button in step with the selection and treats activating an item as
 * pressing OK. setBinding only stores a configuration and a variable list and marks a reload as
 * pending. The panel is filled the next time the window is activated, so the binding has to be set
 * before the dialog is shown. clearBinding drops the stored values and resets the panel at once.
 */
package com.install4j.gui.views.bindings.list;

import com.common.ui.swing.BaseDialog;
import com.common.gui.swing.DialogWindow;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.variables.TypedVariableList;
import com.install4j.gui.views.tree.DisplayOptions;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that can be used to select a bound variable.
 */
public class VariableSelectionDialog extends BaseDialog implements BindingsPanelListener {
    private BindingsPanel selectorPanel;
    private ApplicationConfig selectedVariable;
    private TypedVariableList selectedConfiguration;
    /**
     * Set by setBinding and cleared on the next window activation, so the panel loads once per
     * setBinding call rather than on every activation.
     */
    private boolean selectionPending;

    public VariableSelectionDialog(DialogWindow parent) {
        super(parent);
        initDialog();
    }

    public String getSelectedVariableName() {
        // Reads the name from the panel's selected binding; onSelectionChanged enables OK only
        // while the panel reports a selection.
        return selectorPanel.getSelectedBinding().getName();
    }

    @Override
    protected String getHelpId() {
        return "install4j.steps.general.dialogs.variableSelection";
    }

    @Override
    protected String getDialogTitle() {
        return "Select a Bound Variable";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // The dialog passes itself as the panel's listener, which routes events to onItemActivated
        // and onSelectionChanged.
        selectorPanel = new BindingsPanel(new DisplayOptions(false), null, this);
        selectorPanel.setIncludeDisabled(true);
    }

    public void onItemActivated() {
        // Activating an item confirms the dialog exactly as OK does.
        onOk();
    }

    public void onSelectionChanged() {
        // OK stays enabled only while the panel has a selection.
        getOkButton().setEnabled(selectorPanel.hasSelection());
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                // The configuration is set on the panel before the bindings are loaded. The OK
                // state is then refreshed so the button matches whatever the panel has selected
                // after loading.
                if (selectionPending) {
                    selectionPending = false;
                    selectorPanel.setConfig(selectedConfiguration);
                    selectorPanel.loadBindings(selectedVariable);
                    onSelectionChanged();
                }
            }
        });
    }

    @Override
    protected JComponent createContentPanel() {
        // One growing column; the second row grows so the panel takes the height left under the
        // label.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[][grow]"));
        StyledLabel label = new StyledLabel();
        // StyledLabelBuilder markup; {not:b} renders the word "not" in bold.
        StyledLabelBuilder.setStyledText(label, "Bound variables that have {not:b} been predefined:");
        panel.add(label);
        panel.add(selectorPanel, "newline, grow");
        return panel;
    }

    @Override
    protected int getDialogWidth() {
        return 500;
    }

    @Override
    protected int getDialogHeight() {
        return 550;
    }

    /**
     * Only records the values; the panel is loaded on the next window activation.
     */
    public void setBinding(ApplicationConfig config, TypedVariableList configuration) {
        this.selectedVariable = config;
        this.selectedConfiguration = configuration;
        selectionPending = true;
    }

    public void clearBinding() {
        this.selectedVariable = null;
        selectedConfiguration = null;
        // Unlike setBinding, this acts on the panel immediately.
        selectorPanel.reset();
    }
}
