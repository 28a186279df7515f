package com.install4j.gui.views.variables3;

import com.base.common.gui.FileIcon;
import com.framework.gui.swing.SectionHeader;
import com.common.ui.swing.HtmlLabel;
import com.install4j.config.variables.Variable;
import com.install4j.config.variables.VariableDescriptor;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.views.tree2.AbstractTabContent;
import com.install4j.gui.views.variables.VariableChooser;

import net.miginfocom.swing.MigLayout;

/**
 * Base for the value tab of a variable properties panel. Subclasses provide the row constraints,
 * the editing content, a type description and extra help text. layoutComponents lays out a
 * two-column MigLayout, lets the subclass fill its rows, then appends a quick-help header and an
 * HTML text. reset is the hook that VariablePropertiesPanel.populateTabs calls to push edits back.
 */
public abstract class VariableValuePanel<V extends Variable, P extends VariableTree> extends AbstractTabContent<V, P> {

    protected VariableValuePanel(VariablePropertiesPanel<V, P> ownerPanel) {
        super(ownerPanel);
    }

    protected abstract String getTypeName();

    protected abstract String getExtraHelp();

    protected abstract String getRowConstraints();

    protected abstract void addContent();

    public abstract void reset();

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // Two extra rows follow the subclass constraints, for the section header and the help
        // label added after addContent; the second column grows.
        setLayout(new MigLayout("insets 0", "[][grow]", getRowConstraints() + "[][]"));
        addContent();

        add(new SectionHeader("Quick Help"), "newline, spanx, growx");
        // The syntax examples come from the tree's VariableType, so the help shows whatever text
        // and code syntax that type produces for a sample variable named "myVariable" and for the
        // placeholder "...".
        VariableType variableTypes = getOwnerPanel().getModel().getTree().getVariableTypes();
        VariableDescriptor sampleVar = new VariableDescriptor("myVariable", null);
        // The variable icon is cast to FileIcon so that its URL can be embedded as an img source
        // in the HTML label.
        add(new HtmlLabel("<html>" + getTypeName() + " They can be used" +
                "<table border=\"0\" style=\"padding-top:5px\" cellspacing=\"3\">" +
                "<tr><td>*</td><td>in all <b>text fields</b> in install4j by surrounding the variable name " +
                "with " + variableTypes.toVariableText(new VariableDescriptor("...", null)) + ", like " + variableTypes.toVariableText(sampleVar) + ".</td></tr>"
                + "<tr><td>*</td><td>in <b>scripts</b> with the syntax " + variableTypes.toCodeExpression(sampleVar) + "</td></tr>"
                + "</table>"
                + "Use the variable selector buttons (<img src=\"" + ((FileIcon) VariableChooser.VARIABLE_ICON).getUrl().toString() + "\">) where available to select available "
                + variableTypes.toString().toLowerCase() + ". " + getExtraHelp()), "newline, growx, spanx");
    }
}
