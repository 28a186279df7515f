/*
 * Provides a key/value table for editing attributes, built on the map entry table with attribute
 * naming and Key and Value columns. It registers a string cell editor that accepts variables from
 * the attribute context under its own editor context, and returns that context for every row, so
 * every cell is edited by that editor.
 */
package com.install4j.gui.views.installer.attributes;

import com.shared.gui.variables.TableModelContext;
import com.install4j.gui.views.installer.beaninfos.customizers.map.MapEntryTable;
import com.install4j.gui.views.installer.editors.VariableTextFieldCellEditor;
import com.install4j.gui.views.tree.ChangeHandler;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.EditorContext;

import javax.swing.CellEditor;

public class AttributeTablePanel extends MapEntryTable {
    /**
     * Static, so every panel instance registers its editor under the same context and returns that
     * same context from getEditorContext.
     */
    private static final EditorContext attributeEditorContext = new EditorContext("attributeKeyAndValue");

    public TableModelContext attributes;

    public AttributeTablePanel(ChangeHandler handler, TableModelContext attributes) {
        super(handler, "attribute", "attributes", "Key", "Value");
        this.attributes = attributes;
    }

    @Override
    protected void registerEditors() {
        super.registerEditors();

        // Each create call builds a new editor bound to this panel's attributes field, so variable
        // input resolves against that context.
        CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new VariableTextFieldCellEditor(String.class, attributes, false, false);
            }
        }, attributeEditorContext);
    }

    @Override
    public EditorContext getEditorContext(int row) {
        return attributeEditorContext;
    }
}
