/*
 * Stand-in for JIDE's com.jidesoft.grid.CellRendererManager (not in jide-oss): the registry of
 * table cell renderers by value type and EditorContext. A lookup tries the context for the type
 * and its superclasses, then the default context the same way, and ends with a shared
 * ContextSensitiveCellRenderer that shows the converted value.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

public class CellRendererManager {

    private static final Map<Class, Map<EditorContext, TableCellRenderer>> renderers = new HashMap<Class, Map<EditorContext, TableCellRenderer>>();
    private static final ContextSensitiveCellRenderer defaultRenderer = new ContextSensitiveCellRenderer();
    private static boolean initialized;

    private CellRendererManager() {
    }

    public static void registerRenderer(Class type, TableCellRenderer renderer, EditorContext context) {
        Map<EditorContext, TableCellRenderer> byContext = renderers.get(type);
        if (byContext == null) {
            byContext = new HashMap<EditorContext, TableCellRenderer>();
            renderers.put(type, byContext);
        }
        byContext.put(context == null ? EditorContext.DEFAULT_CONTEXT : context, renderer);
    }

    public static void registerRenderer(Class type, TableCellRenderer renderer) {
        registerRenderer(type, renderer, EditorContext.DEFAULT_CONTEXT);
    }

    public static void unregisterRenderer(Class type, EditorContext context) {
        Map<EditorContext, TableCellRenderer> byContext = renderers.get(type);
        if (byContext != null) {
            byContext.remove(context == null ? EditorContext.DEFAULT_CONTEXT : context);
        }
    }

    /**
     * The renderer for the type and context; never null.
     */
    public static TableCellRenderer getRenderer(Class type, EditorContext context) {
        initDefaultRenderer();
        if (context == null) {
            context = EditorContext.DEFAULT_CONTEXT;
        }
        TableCellRenderer renderer = findRenderer(type, context);
        if (renderer == null && !EditorContext.DEFAULT_CONTEXT.equals(context)) {
            renderer = findRenderer(type, EditorContext.DEFAULT_CONTEXT);
        }
        return renderer != null ? renderer : defaultRenderer;
    }

    public static TableCellRenderer getRenderer(Class type) {
        return getRenderer(type, EditorContext.DEFAULT_CONTEXT);
    }

    private static TableCellRenderer findRenderer(Class type, EditorContext context) {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            Map<EditorContext, TableCellRenderer> byContext = renderers.get(c);
            if (byContext != null && byContext.get(context) != null) {
                return byContext.get(context);
            }
        }
        return null;
    }

    /**
     * Registers the check box renderer for booleans once, unless a renderer is registered for
     * them already.
     */
    public static void initDefaultRenderer() {
        if (initialized) {
            return;
        }
        initialized = true;
        BooleanCheckBoxCellRenderer booleanRenderer = new BooleanCheckBoxCellRenderer();
        registerDefault(Boolean.class, booleanRenderer);
        registerDefault(boolean.class, booleanRenderer);
    }

    private static void registerDefault(Class type, TableCellRenderer renderer) {
        Map<EditorContext, TableCellRenderer> byContext = renderers.get(type);
        if (byContext == null || !byContext.containsKey(EditorContext.DEFAULT_CONTEXT)) {
            registerRenderer(type, renderer, EditorContext.DEFAULT_CONTEXT);
        }
    }
}
