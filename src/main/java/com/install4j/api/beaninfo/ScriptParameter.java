package com.install4j.api.beaninfo;

import java.io.Serializable;

/**
 * A parameter that a script property receives: its name and class.
 */
public class ScriptParameter implements Serializable {

    private final String parameterName;
    private final Class parameterClass;

    public ScriptParameter(String parameterName, Class parameterClass) {
        this.parameterName = parameterName;
        this.parameterClass = parameterClass;
    }

    public String getParameterName() {
        return parameterName;
    }

    public Class getParameterClass() {
        return parameterClass;
    }
}
