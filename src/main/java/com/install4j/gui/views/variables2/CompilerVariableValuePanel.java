/*
 * Value editor for one compiler variable. A text field, wrapped by the context's variable field,
 * holds the value, and the type and extra help texts describe build-time replacement and
 * overrides. loadValues copies the item's value into the field, and reset writes the field text
 * back into the item.
 */
package com.install4j.gui.views.variables2;

import javax.swing.JLabel;
import javax.swing.JTextField;

import com.ui.swing.components.text.ConfigTextField;
import com.install4j.config.variables.Variable;
import com.install4j.gui.views.tree.KeyTextListener;

public class CompilerVariableValuePanel extends com.install4j.gui.views.variables3.VariableValuePanel<Variable, CompilerVariablesPage> {
    private JTextField valueField;

    public CompilerVariableValuePanel(VariablesPanel variablesPanel) {
        super(variablesPanel);
    }

    @Override
    protected String getTypeName() {
        return "Compiler variables are replaced at build-time and cannot be changed at run-time.";
    }

    @Override
    protected String getExtraHelp() {
        return "You can override variable values for each media set and override variable values from the install4j ant task.";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        valueField = new ConfigTextField();
        // The key listener reports typing to the context, using this panel and the string returned
        // by getValue.
        valueField.addKeyListener(new KeyTextListener(getContext(), this) {
            @Override
            public String getValue() {
                return getItem().getName();
            }
        });
    }

    @Override
    protected String getRowConstraints() {
        // One content-sized row, with the remaining space pushed below it.
        return "[]push";
    }

    @Override
    protected void addContent() {
        add(new JLabel("Variable value:"));

        // The raw field goes into the variable field from the context rather than straight onto
        // the panel.
        add(getContext().createVariableField(valueField), "growx");
    }

    @Override
    public void loadValues() {
        valueField.setText(getItem().getValue());
    }

    @Override
    public void reset() {
        getItem().setValue(valueField.getText());
    }
}
