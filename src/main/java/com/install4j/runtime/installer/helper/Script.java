package com.install4j.runtime.installer.helper;

/**
 * Base class of the classes that the compiler generates for script properties. The generated
 * evaluate method casts the parameters to their declared types and calls the user's code.
 */
public abstract class Script {

    protected abstract Object evaluate(Object[] parameters) throws Exception;
}
