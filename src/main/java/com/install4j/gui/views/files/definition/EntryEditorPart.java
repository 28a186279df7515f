/*
 * Base class for the steps of EntryEditor: it routes each validation to EntryEditor.partValidated,
 * which moves the wizard on once all active steps accept their input. By default getDescription
 * returns the step name, and EntryEditor uses that text as the step title.
 */
package com.install4j.gui.views.files.definition;

import com.common.ui.wizard.WizardStep;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.variables.VariableChooserButton;

import javax.swing.JComponent;
import javax.swing.JTextField;

public abstract class EntryEditorPart extends WizardStep {
    public EntryEditorPart(EntryEditor editor, String name) {
        super(editor, name);
    }

    @Override
    public void load() {
    }

    @Override
    public void onValidated() {
        ((EntryEditor) getParentComponent()).partValidated(this);
    }

    public String getDescription() {
        return getName();
    }

    public EntryEditor getEntryEditor() {
        return (EntryEditor) getParentComponent();
    }


    public ProjectFrame getContext() {
        return getEntryEditor().getContext();
    }

    @Override
    public abstract String getStepKey();

    public JComponent createFieldComponent(JTextField textField) {
        return VariableChooserButton.createButton(textField, getEntryEditor().getContext());
    }
}
