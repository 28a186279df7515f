/*
 * Editor context named "script" that carries a script's expected return type and parameters; the
 * no-argument constructor leaves both null.
 */
package com.install4j.gui.views.installer.editors;

import com.install4j.api.beaninfo.ScriptParameter;
import com.jidesoft.grid.EditorContext;

public class ScriptEditorContext extends EditorContext {
    /**
     * Every instance uses this same context name, whatever its return type and parameters.
     */
    public static final String CONTEXT = "script";

    private Class returnType;
    private ScriptParameter[] parameters;

    public ScriptEditorContext() {
        this(null, null);
    }

    public ScriptEditorContext(Class returnType, ScriptParameter[] parameters) {
        super(CONTEXT);
        this.returnType = returnType;
        this.parameters = parameters;
    }

    public Class getReturnType() {
        return returnType;
    }

    public ScriptParameter[] getParameters() {
        return parameters;
    }
}
