/*
 * A variable list whose readXml fills it with TypedVariable instances. Each one is created by
 * createVariable with this list's context.
 */
package com.install4j.config.variables;

import com.framework.config.ConfigContext;

public class TypedVariableList extends AbstractVariableList<TypedVariable> {
    public TypedVariableList(ConfigContext context) {
        super(context);
    }

    @Override
    protected TypedVariable createVariable() {
        return new TypedVariable(getContext());
    }
}
