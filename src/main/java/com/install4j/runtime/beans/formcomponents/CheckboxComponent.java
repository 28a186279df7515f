/*
 * Check box form component. initialize selects it from the bound Boolean variable or from the
 * initial selection. Each click updates the coupled components and runs the selection script,
 * formWillActivate re-syncs the coupling, and checkCompleted stores the state without ever
 * rejecting.
 */
package com.install4j.runtime.beans.formcomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * A check box. The selection is saved as Boolean.TRUE or Boolean.FALSE to the bound variable.
 */
public class CheckboxComponent extends AbstractSelectableComponent {

    private String checkboxText = "";

    private transient JCheckBox checkBox;

    public JComponent createCenterComponent() {
        checkBox = new JCheckBox(ComponentUtil.replaceVariables(checkboxText));
        checkBox.setOpaque(false);
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The coupling is updated before the selection script runs, so the script sees the
                // coupled components already enabled or disabled.
                updateCoupledComponents(checkBox.isSelected());
                ComponentUtil.runScript(CheckboxComponent.this, getSelectionScript(), new Object[] {getFormEnvironment(), Boolean.valueOf(checkBox.isSelected())});
            }
        });
        return checkBox;
    }

    public void initialize() {
        Object value = ComponentUtil.getVariable(this, getVariableName());
        // Only a Boolean value is used; null, or for example the string "true", falls back to
        // isInitiallySelected.
        checkBox.setSelected(value instanceof Boolean ? ((Boolean)value).booleanValue() : isInitiallySelected());
    }

    public void formWillActivate() {
        // Re-applies the coupling each time the form is shown, because setSelected in initialize
        // does not fire the action listener.
        updateCoupledComponents(checkBox.isSelected());
    }

    public boolean checkCompleted() {
        // Always succeeds, and the variable becomes a Boolean, replacing any earlier value of
        // another type.
        ComponentUtil.setVariable(this, getVariableName(), Boolean.valueOf(checkBox.isSelected()));
        return true;
    }

    public String getCheckboxText() {
        return checkboxText;
    }

    public void setCheckboxText(String checkboxText) {
        this.checkboxText = checkboxText;
    }
}
