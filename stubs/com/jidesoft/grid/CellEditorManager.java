/*
 * Stand-in for JIDE's com.jidesoft.grid.CellEditorManager (not in jide-oss): the registry of cell
 * editor factories by value type and EditorContext. A lookup tries the context for the type and
 * its superclasses, then the default context the same way, and ends with a text field editor
 * that converts through the ObjectConverterManager.
 */
package com.jidesoft.grid;

import java.awt.Font;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellEditor;

public class CellEditorManager {

    private static final Map<Class, Map<EditorContext, CellEditorFactory>> factories = new HashMap<Class, Map<EditorContext, CellEditorFactory>>();
    private static boolean initialized;

    private CellEditorManager() {
    }

    public static void registerEditor(Class type, CellEditorFactory factory, EditorContext context) {
        Map<EditorContext, CellEditorFactory> byContext = factories.get(type);
        if (byContext == null) {
            byContext = new HashMap<EditorContext, CellEditorFactory>();
            factories.put(type, byContext);
        }
        byContext.put(context == null ? EditorContext.DEFAULT_CONTEXT : context, factory);
    }

    public static void registerEditor(Class type, CellEditorFactory factory) {
        registerEditor(type, factory, EditorContext.DEFAULT_CONTEXT);
    }

    public static void unregisterEditor(Class type, EditorContext context) {
        Map<EditorContext, CellEditorFactory> byContext = factories.get(type);
        if (byContext != null) {
            byContext.remove(context == null ? EditorContext.DEFAULT_CONTEXT : context);
        }
    }

    /**
     * A new editor for the type and context; never null.
     */
    public static CellEditor getEditor(Class type, EditorContext context) {
        initDefaultEditor();
        if (context == null) {
            context = EditorContext.DEFAULT_CONTEXT;
        }
        CellEditorFactory factory = findFactory(type, context);
        if (factory == null && !EditorContext.DEFAULT_CONTEXT.equals(context)) {
            factory = findFactory(type, EditorContext.DEFAULT_CONTEXT);
        }
        if (factory != null) {
            return factory.create();
        }
        return new TextFieldCellEditor(type == null ? String.class : type);
    }

    public static CellEditor getEditor(Class type) {
        return getEditor(type, EditorContext.DEFAULT_CONTEXT);
    }

    private static CellEditorFactory findFactory(Class type, EditorContext context) {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            Map<EditorContext, CellEditorFactory> byContext = factories.get(c);
            if (byContext != null && byContext.get(context) != null) {
                return byContext.get(context);
            }
        }
        return null;
    }

    /**
     * Registers the editors for booleans, dates and fonts once. Registrations made before are
     * kept.
     */
    public static void initDefaultEditor() {
        if (initialized) {
            return;
        }
        initialized = true;
        CellEditorFactory booleanFactory = new CellEditorFactory() {
            public CellEditor create() {
                return new BooleanCheckBoxCellEditor();
            }
        };
        registerDefault(Boolean.class, booleanFactory, EditorContext.DEFAULT_CONTEXT);
        registerDefault(boolean.class, booleanFactory, EditorContext.DEFAULT_CONTEXT);
        CellEditorFactory dateFactory = new CellEditorFactory() {
            public CellEditor create() {
                return new DateCellEditor();
            }
        };
        registerDefault(Date.class, dateFactory, EditorContext.DEFAULT_CONTEXT);
        registerDefault(Date.class, dateFactory, DateCellEditor.DATETIME_CONTEXT);
        registerDefault(Font.class, new CellEditorFactory() {
            public CellEditor create() {
                return new FontCellEditor();
            }
        }, EditorContext.DEFAULT_CONTEXT);
    }

    private static void registerDefault(Class type, CellEditorFactory factory, EditorContext context) {
        Map<EditorContext, CellEditorFactory> byContext = factories.get(type);
        if (byContext == null || !byContext.containsKey(context)) {
            registerEditor(type, factory, context);
        }
    }
}
