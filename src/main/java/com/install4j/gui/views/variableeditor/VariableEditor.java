/*
 * Base panel for variable value editors, with a factory that picks the concrete editor from a
 * ValueClass. The constructor runs initComponents and then layoutComponents, so components exist
 * before the base layout adds the label and getEditorComponent. setStoredValue keeps the last
 * stored string and pushes it into the component, while getValue reads back what the user entered.
 * Change notifications are passed on to the parent handler.
 */
package com.install4j.gui.views.variableeditor;

import com.install4j.Install4JUiSetup;
import com.install4j.config.ProjectConfig;
import com.install4j.config.variables.ValueClass;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Abstract superclass for editors that edit the value of a variable.
 */
public abstract class VariableEditor extends JPanel implements ChangeHandler {
    public final static String VARIABLE_VALUE_LABEL = "Variable value:";

    public static VariableEditor create(ValueClass valueClass, ProjectFrame context, ChangeHandler parent) {
        switch (valueClass) {
            case UNDEFINED: return new UndefinedEditor(context, parent);
            case INTEGER: return new IntegerEditor(context, parent);
            case LONG: return new LongEditor(context, parent);
            case BOOLEAN: return new BooleanEditor(context, parent);
            case STRING_ARRAY: return new StringArrayEditor(context, parent);
            case INT_ARRAY: return new IntegerArrayEditor(context, parent);
            // Any value class not listed above gets a plain StringEditor.
            default: return new StringEditor(context, parent);
        }
    }

    private ProjectFrame context;
    private ChangeHandler parent;
    private String storedValue;

    /**
     * The constructor calls overridable methods before the subclass field initializers have run.
     * Subclasses therefore assign their components inside initComponents and declare those fields
     * without initializers.
     */
    protected VariableEditor(ProjectFrame context, ChangeHandler parent) {
        this.context = context;
        this.parent = parent;
        initComponents();
        layoutComponents();
    }

    protected ProjectFrame getContext() {
        return context;
    }

    protected String getStoredValue() {
        return storedValue;
    }

    protected ProjectConfig getConfiguration() {
        return context.getProject();
    }

    public abstract String getValue();

    protected abstract void setValue(String value);

    protected abstract JComponent getEditorComponent();

    protected abstract boolean isExpanding();

    protected void initComponents() {
    }

    protected void layoutComponents() {
        // Two columns, the label and then the editor, with the editor filling the growing column
        // only when isExpanding is true. A string editor stretches, while a number field keeps its
        // fixed width. Rows align on the text baseline.
        setLayout(new MigLayout("insets 0", "[][grow" + (isExpanding() ? ", fill" : "") + "]", "[align base]"));
        add(new JLabel(VARIABLE_VALUE_LABEL));
        add(getEditorComponent());
    }

    public void handleChange() {
        parent.handleChange();
    }

    public void setStoredValue(String storedValue) {
        // The raw string is kept before it goes to the component, so getStoredValue still returns
        // it when the component cannot show it. One such case is a non-numeric string, which a
        // number editor ignores.
        this.storedValue = storedValue;
        setValue(storedValue);
    }

    protected void showInvalidMessage() {
        Install4JUiSetup.showMessage(this, "The entered value is invalid.", JOptionPane.ERROR_MESSAGE);
    }
}
