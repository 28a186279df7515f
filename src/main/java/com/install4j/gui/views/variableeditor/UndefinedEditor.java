/*
 * Placeholder editor for variables without a value class. It has no input component and no value,
 * and it replaces the base label-plus-field layout with explanatory text. getValue returns null
 * and setValue ignores its argument.
 */
package com.install4j.gui.views.variableeditor;

import com.common.ui.swing.HtmlLabel;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;

import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

/**
 * Editor that should be used for the undefined variable class.
 */
public class UndefinedEditor extends VariableEditor {
    public UndefinedEditor(ProjectFrame context, ChangeHandler parent) {
        super(context, parent);
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    protected void setValue(String value) {

    }

    @Override
    protected JComponent getEditorComponent() {
        // The null is never added to the panel, because layoutComponents is overridden below and
        // does not call the base layout.
        return null;
    }

    @Override
    protected boolean isExpanding() {
        return true;
    }

    @Override
    protected void layoutComponents() {
        // "para" puts paragraph spacing above the single row.
        setLayout(new MigLayout("insets 0", "[grow]", "para[]"));
        add(new HtmlLabel("<html>The variable will not be pre-defined at runtime.<br><br>This entry only shows the variable in the installer runtime variable selector and allows it to be documented on the \"Description\" tab."), "growx");
    }
}
