/*
 * A property table model that adjusts incoming values before storing them, reports category rows
 * to an AbstractPropertyPanel whenever they are read, and makes CategoryProperty rows span every
 * column.
 */
package com.install4j.gui.views.installer.editors;

import com.install4j.gui.views.installer.help.AbstractPropertyPanel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CategoryAwareTableModel extends PropertyTableModel<Property> {

    private AbstractPropertyPanel<?> categoryNotifier;

    public CategoryAwareTableModel(List<Property> properties, AbstractPropertyPanel<?> categoryNotifier) {
        super(properties);
        this.categoryNotifier = categoryNotifier;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        final Property propertyAt = getPropertyAt(row);
        final Class type = propertyAt.getType();
        if (type != null) {
            // For arrays of objects, a new array whose elements equal the current ones is dropped,
            // so an unchanged array is never written back. This step casts aValue to Object[].
            if (type.isArray()&&!type.getComponentType().isPrimitive() && Arrays.equals((Object[])aValue, (Object[])propertyAt.getValue())) {
                return;
            }
            // For Date properties, a Calendar is replaced by its Date before storing.
            if (type == Date.class && aValue instanceof Calendar) {
                aValue = ((Calendar)aValue).getTime();
            }
            // For String[] properties, a value whose class is exactly Object[] is stored as null.
            if (type == String[].class && aValue != null && aValue.getClass() == Object[].class) {
                aValue = null;
            }
        }
        super.setValueAt(aValue, row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        final Property propertyAt = getPropertyAt(row);
        // category rows are reported to the panel whenever their value is requested
        if (propertyAt.isCategoryRow()) {
            categoryNotifier.propertySelected(propertyAt);
        }
        return super.getValueAt(row, column);
    }

    @Override
    public CellSpan getCellSpanAt(int row, int column) {
        final Property propertyAt = getPropertyAt(row);
        if (propertyAt != null && propertyAt instanceof CategoryProperty) {
            // A category row starts at column 0 and covers getColumnCount() columns, so in a
            // two-column table it shows as one cell across both.
            return new CellSpan(row, 0, 1, getColumnCount());
        } else {
            return super.getCellSpanAt(row, column);
        }
    }
}
