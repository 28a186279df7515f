/*
 * Edits the value of one installer variable: a combo box picks the value class, and a card panel
 * below it holds a VariableEditor built for that class. loadValues syncs the combo box to the
 * variable's type and rebuilds the editor. Picking a different type resets the value to that
 * type's default, and asks for confirmation first when a non-empty value would be lost. reset
 * copies the editor's current value back into the variable. The updatingValue flag separates
 * programmatic combo changes from user choices.
 */
package com.install4j.gui.views.installervariables;

import com.launcher.wizard.util.WizardComponents;
import com.base.util.dialogs.DialogOption;
import com.ui.core.components.EnumComboBox;
import com.install4j.Install4JUiSetup;
import com.install4j.config.variables.TypedVariable;
import com.install4j.config.variables.ValueClass;
import com.install4j.gui.views.variableeditor.VariableEditor;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class VariableValuePanel extends com.install4j.gui.views.variables3.VariableValuePanel<TypedVariable, PredefinedVariablesPanel> {
    private EnumComboBox<ValueClass> valueComboBox;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    /**
     * Replaced on every showEditor call; null until loadValues or a type change has built the
     * first one.
     */
    private VariableEditor currentEditor;
    /**
     * True only while updateValueSelection sets the combo box, so the listener ignores that
     * change.
     */
    private boolean updatingValue;
    /**
     * The card panel only ever holds one card, so a single fixed name is enough.
     */
    private final static String CARD_NAME = "card";

    public VariableValuePanel(VariableEditorFactory variableEditorFactory) {
        super(variableEditorFactory);
    }

    @Override
    protected String getTypeName() {
        return "Installer variables are replaced at run-time.";
    }

    @Override
    protected String getExtraHelp() {
        return "Installer variables do not have to be pre-defined, but come into existence whenever an installer variable is assigned at runtime.";
    }

    @Override
    protected String getRowConstraints() {
        // Row constraints: a plain first row for the type selector, then a growing,
        // baseline-aligned row for the editor card.
        return "[][grow, align base]";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        valueComboBox = new EnumComboBox<ValueClass>(ValueClass.values());
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        valueComboBox.getComboBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TypedVariable variable = getItem();
                // Acts only on user choices that differ from the stored type; reselecting the
                // current type does nothing.
                if (!updatingValue && valueComboBox.getSelectedValue() != variable.getValueType()) {
                    valueComboBox.getComboBox().hidePopup();
                    // Changing the type discards a non-empty value, so the user has to confirm it
                    if (!variable.getValue().isEmpty() && !Install4JUiSetup.chooseOption(VariableValuePanel.this, "The current variable value will be lost. Continue?", DialogOption.CONTINUE, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE).isAccepted()) {
                        // Declining restores the combo box to the variable's current type under
                        // the flag, so this listener does not act on that change.
                        updateValueSelection();
                    } else {
                        // Accepting, or having an empty value (which skips the prompt), sets the
                        // new type and its default value, then rebuilds the editor and reports the
                        // change.
                        variable.setValueType(valueComboBox.getSelectedValue());
                        variable.setValue(valueComboBox.getSelectedValue().getDefaultValue());
                        showEditor();
                        handleChange();
                    }
                }
            }
        });
    }

    @Override
    protected void addContent() {
        JLabel typeLabel = new JLabel("Value type:");
        add(typeLabel);
        // The type label takes the preferred size of a "Variable value:" label, so both labels
        // share one width.
        typeLabel.setPreferredSize(new JLabel("Variable value:").getPreferredSize());
        WizardComponents.applyStandardStyle(typeLabel);
        add(valueComboBox, "growx");
        // The editor card starts on a new row and spans all columns.
        add(cardPanel, "newline, spanx, grow");
    }

    @Override
    public void reset() {
        // Requires an editor built by loadValues; a null editor value leaves the variable
        // untouched.
        String value = currentEditor.getValue();
        if (value != null) {
            getItem().setValue(value);
        }
    }

    @Override
    public void loadValues() {
        updateValueSelection();
        showEditor();
    }

    private void showEditor() {
        TypedVariable value = getItem();
        // The old editor is removed, so the single card always belongs to the current type.
        cardPanel.removeAll();
        currentEditor = VariableEditor.create(value.getValueType(), getContext(), this);
        cardPanel.add(currentEditor, CARD_NAME);
        cardLayout.show(cardPanel, CARD_NAME);
        // The stored value is loaded into the new editor only after it has been added and shown.
        currentEditor.setStoredValue(value.getValue());
        cardPanel.revalidate();
    }

    // The flag keeps the combo box listener from reacting to this programmatic selection
    private void updateValueSelection() {
        updatingValue = true;
        valueComboBox.setSelectedValue(getItem().getValueType());
        updatingValue = false;
    }
}
