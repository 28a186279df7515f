/*
 * Stand-in for JIDE's com.jidesoft.grid.EditorContext (not in jide-oss): a named key under which
 * cell editors and renderers are registered for a type. Contexts are equal by name.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.AbstractContext;

public class EditorContext extends AbstractContext {

    public static final EditorContext DEFAULT_CONTEXT = new EditorContext("");

    public EditorContext(String name) {
        super(name);
    }
}
