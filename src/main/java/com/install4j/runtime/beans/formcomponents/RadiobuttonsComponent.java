/*
 * Builds one radio button per label in a horizontal or vertical box, all in one ButtonGroup.
 * initialize selects a button from the bound variable, and checkCompleted writes the selected
 * index back. The buttons array is created in createCenterComponent, which must run first, because
 * initialize and checkCompleted read the array without a null check.
 */
package com.install4j.runtime.beans.formcomponents;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A group of radio buttons. The index of the selected radio button is saved as an Integer to the
 * bound variable.
 */
public class RadiobuttonsComponent extends AbstractLeadingLabelComponent {

    private String variableName = "";
    /**
     * An empty array gives an empty panel with nothing selected, and checkCompleted then writes no
     * variable.
     */
    private String[] radioButtonLabels = new String[0];
    private int initiallySelectedIndex = 0;
    private AxisType axisType = AxisType.VERTICAL;

    /**
     * Transient, and null until createCenterComponent runs. This is why setEnabled checks for
     * null.
     */
    private transient JRadioButton[] radioButtons;

    public JComponent createCenterComponent() {
        JPanel panel = new JPanel();
        // Any axis other than HORIZONTAL, including null, gives a vertical layout.
        panel.setLayout(new BoxLayout(panel, axisType == AxisType.HORIZONTAL ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        panel.setOpaque(false);
        ButtonGroup buttonGroup = new ButtonGroup();
        radioButtons = new JRadioButton[radioButtonLabels.length];
        for (int i = 0; i < radioButtonLabels.length; i++) {
            radioButtons[i] = new JRadioButton(ComponentUtil.replaceVariables(radioButtonLabels[i]));
            radioButtons[i].setOpaque(false);
            buttonGroup.add(radioButtons[i]);
            panel.add(radioButtons[i]);
        }
        return panel;
    }

    public void initialize() {
        Object value = ComponentUtil.getVariable(this, variableName);
        // A stored Integer wins over the initial index. Any other type, or no variable at all,
        // falls back to initiallySelectedIndex. For example, with three labels a stored 2 selects
        // the third button, while a stored 5 is out of range and selects nothing.
        int index = value instanceof Integer ? ((Integer)value).intValue() : initiallySelectedIndex;
        if (index >= 0 && index < radioButtons.length) {
            radioButtons[index].setSelected(true);
        }
    }

    public boolean checkCompleted() {
        for (int i = 0; i < radioButtons.length; i++) {
            // The ButtonGroup allows at most one selected button, so at most one write happens.
            // With nothing selected, the variable is left untouched.
            if (radioButtons[i].isSelected()) {
                ComponentUtil.setVariable(this, variableName, Integer.valueOf(i));
            }
        }
        // Always true, so the form can be left even with no selection.
        return true;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (radioButtons != null) {
            for (JRadioButton radioButton : radioButtons) {
                radioButton.setEnabled(enabled);
            }
        }
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String[] getRadioButtonLabels() {
        return radioButtonLabels;
    }

    public void setRadioButtonLabels(String[] radioButtonLabels) {
        this.radioButtonLabels = radioButtonLabels;
    }

    public int getInitiallySelectedIndex() {
        return initiallySelectedIndex;
    }

    public void setInitiallySelectedIndex(int initiallySelectedIndex) {
        this.initiallySelectedIndex = initiallySelectedIndex;
    }

    public AxisType getAxisType() {
        return axisType;
    }

    public void setAxisType(AxisType axisType) {
        this.axisType = axisType;
    }
}
