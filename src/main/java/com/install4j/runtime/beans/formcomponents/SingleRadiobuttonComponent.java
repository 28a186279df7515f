package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.formcomponents.FormComponent;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * A single radio button. Radio buttons on the same form that are bound to the same variable form a
 * button group. The variable value of the selected radio button is saved to the variable.
 */
public class SingleRadiobuttonComponent extends AbstractSelectableComponent {

    private String radioButtonLabel = "";
    private String variableValue = "";

    private transient JRadioButton radioButton;
    private transient ButtonGroup buttonGroup;

    public JComponent createCenterComponent() {
        radioButton = new JRadioButton(ComponentUtil.replaceVariables(radioButtonLabel));
        radioButton.setOpaque(false);
        radioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateCoupledComponents(radioButton.isSelected());
                if (radioButton.isSelected()) {
                    ComponentUtil.runScript(SingleRadiobuttonComponent.this, getSelectionScript(), new Object[] {getFormEnvironment()});
                }
            }
        });
        return radioButton;
    }

    /**
     * Joins the button group of the first radio button on the form that is bound to the same
     * variable, or starts a new one.
     */
    public void initialize() {
        buttonGroup = null;
        for (FormComponent formComponent : getFormEnvironment().getFormComponents()) {
            if (formComponent != this && formComponent instanceof SingleRadiobuttonComponent) {
                SingleRadiobuttonComponent other = (SingleRadiobuttonComponent)formComponent;
                if (other.buttonGroup != null && other.getVariableName().equals(getVariableName())) {
                    buttonGroup = other.buttonGroup;
                    break;
                }
            }
        }
        if (buttonGroup == null) {
            buttonGroup = new ButtonGroup();
        }
        buttonGroup.add(radioButton);
        Object value = ComponentUtil.getVariable(this, getVariableName());
        radioButton.setSelected(value != null ? value.equals(variableValue) : isInitiallySelected());
    }

    public void formWillActivate() {
        updateCoupledComponents(radioButton.isSelected());
    }

    public boolean checkCompleted() {
        if (radioButton.isSelected()) {
            ComponentUtil.setVariable(this, getVariableName(), variableValue);
        }
        return true;
    }

    public String getRadioButtonLabel() {
        return radioButtonLabel;
    }

    public void setRadioButtonLabel(String radioButtonLabel) {
        this.radioButtonLabel = radioButtonLabel;
    }

    public String getVariableValue() {
        return variableValue;
    }

    public void setVariableValue(String variableValue) {
        this.variableValue = variableValue;
    }
}
