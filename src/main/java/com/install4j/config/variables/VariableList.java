/*
 * A variable list whose readXml creates each entry as a plain Variable sharing this list's
 * context.
 */
package com.install4j.config.variables;

import com.framework.config.ConfigContext;

public class VariableList extends AbstractVariableList<Variable> {
    public VariableList(ConfigContext context) {
        super(context);
    }

    @Override
    protected Variable createVariable() {
        return new Variable(getContext());
    }
}
