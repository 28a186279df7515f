/*
 * Stand-in for JIDE's com.jidesoft.grid.ContextSensitiveCellEditor (not in jide-oss): base of the
 * table cell editors that convert between values and text. The table tells the editor the value
 * type and the converter context of the cell; the converter is the one set on the editor, or else
 * the one the ObjectConverterManager holds for type and context.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.table.TableCellEditor;
import javax.swing.border.Border;

public abstract class ContextSensitiveCellEditor extends AbstractCellEditor implements TableCellEditor, ConverterContextSupport {

    public static final Border DEFAULT_CELL_EDITOR_BORDER = BorderFactory.createEmptyBorder(0, 2, 0, 0);

    private Class<?> type;
    private ConverterContext converterContext;
    private EditorContext editorContext;
    private ObjectConverter converter;

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    /**
     * The converter set on this editor, or the registered one for type and converter context; null
     * without either.
     */
    public ObjectConverter getConverter() {
        if (converter != null) {
            return converter;
        }
        if (type == null) {
            return null;
        }
        return ObjectConverterManager.getConverter(type, converterContext);
    }

    public void setConverter(ObjectConverter converter) {
        this.converter = converter;
    }
}
