/*
 * Variable value editor that offers a true/false combo box and stores the value as the string
 * "true" or "false". It keeps its natural width instead of stretching.
 */
package com.install4j.gui.views.variableeditor;

import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Editor for entering the value of a boolean variable.
 */
public class BooleanEditor extends VariableEditor {
    private JComboBox comboBox;

    public BooleanEditor(ProjectFrame context, ChangeHandler parent) {
        super(context, parent);
    }

    @Override
    protected boolean isExpanding() {
        return false;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        comboBox = new JComboBox(new Object[]{Boolean.TRUE, Boolean.FALSE});
    }

    @Override
    protected JComponent getEditorComponent() {
        return comboBox;
    }

    @Override
    public String getValue() {
        // Boolean.toString of the selected item yields "true" or "false".
        return comboBox.getSelectedItem().toString();
    }

    @Override
    protected void setValue(String value) {
        // parseBoolean maps anything other than a case-insensitive "true", null included, to
        // false. Autoboxing then gives the Boolean constants the combo holds, so the match is
        // exact.
        comboBox.setSelectedItem(Boolean.parseBoolean(value));
    }
}
