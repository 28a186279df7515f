/*
 * Keeps an ordered list of variables and persists it as a single "variables" XML element that
 * holds one child element per variable. Subclasses supply createVariable, and readXml calls it
 * once for each stored "variable" child before letting the new instance read itself.
 */
package com.install4j.config.variables;

import com.framework.config.ConfigContext;
import com.common.config.ConfigElement;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public abstract class AbstractVariableList<C extends Variable> extends ConfigElement {
    private static final String TAG_VARIABLES = "variables";

    private List<C> variables;

    public AbstractVariableList(ConfigContext context) {
        super(context);
        variables = new ArrayList<C>();
    }

    protected abstract C createVariable();

    /**
     * Returns the backing list itself, so changes a caller makes to it change this config
     * directly.
     */
    public List<C> getVariables() {
        return variables;
    }

    /**
     * Returns the first variable whose getName() equals the argument exactly, comparing
     * case-sensitively. Returns null when none match.
     */
    public C findVariable(String name) {
        for (Variable var : variables) {
            if (var.getName().equals(name)) {
                return (C) var;
            }
        }
        return null;
    }

    @Override
    public void writeXml(Element parent) {
        Element variablesEl = new Element(TAG_VARIABLES);
        for (Variable variable : variables) {
            variable.writeXml(variablesEl);
        }
        parent.addContent(variablesEl);
    }

    @Override
    public void readXml(Element parent) {
        // The list is cleared first, so reading replaces the entries instead of appending to them.
        // If the "variables" element is missing, the list ends up empty.
        variables.clear();

        Element mainEl = parent.getChild(TAG_VARIABLES);
        if (mainEl == null) {
            return;
        }
        for (Object child : mainEl.getChildren(Variable.ELEMENT_TAG)) {
            Element variablesEl = (Element) child;
            C newVariable = createVariable();
            newVariable.readXml(variablesEl);
            variables.add(newVariable);
        }
    }
}
