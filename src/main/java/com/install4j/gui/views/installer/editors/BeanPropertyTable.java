/*
 * A JIDE property table bound to an AbstractPropertyPanel, which it hands out to other editors,
 * and styled through LabelledField. The constructor applies the shared table setup, an optional
 * tab background for the margin and taller rows for large fonts. It supplies its own
 * PropertyCellRenderer. It also forces a tooltip for multi-line values shown with
 * MultilineEditorRenderer, and leaves every other tooltip decision to the base table.
 */
package com.install4j.gui.views.installer.editors;

import com.common.swing.component.LabelledField;
import com.common.ui.util.Platform;
import com.install4j.gui.views.installer.help.AbstractPropertyPanel;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

public class BeanPropertyTable extends PropertyTable {

    private AbstractPropertyPanel beanPanel;
    private boolean tabAncestor;

    public BeanPropertyTable(AbstractPropertyPanel beanPanel, boolean tabAncestor) {
        this.beanPanel = beanPanel;
        this.tabAncestor = tabAncestor;
        LabelledField.configureTable(this);
        // The tab background applies only when the table sits on a tab and the color is not black;
        // a black color leaves the margin at its default.
        if (LabelledField.hasTabBackground() && tabAncestor) {
            final Color bg = LabelledField.getTabBackgroundColor();
            if (!bg.equals(Color.BLACK)) {
                setMarginBackground(bg);
            }
        }
        // Large fonts add 5 pixels to the current row height, so a height of 20 becomes 25.
        if (Platform.isLargeFontPlatform() || LabelledField.isLargeFontTheme()) {
            setRowHeight(getRowHeight() + 5);
        }
    }

    public boolean hasTabAncestor() {
        return tabAncestor;
    }

    protected TableCellRenderer createPropertyCellRenderer() {
        return new PropertyCellRenderer();
    }

    public AbstractPropertyPanel getBeanPanel() {
        return beanPanel;
    }

    @Override
    protected boolean needToolTip(int row, int column, MouseEvent e) {
        final Property property = ((PropertyTableModel)getModel()).getPropertyAt(row);
        if (property == null) return false;

        // A tooltip is forced only when the renderer is a MultilineEditorRenderer and the
        // converted text contains a newline, such as "a\nb". With no converter, or with text on a
        // single line, the base table decides.
        final TableCellRenderer renderer = CellRendererManager.getRenderer(property.getType(), property.getEditorContext());
        if (renderer instanceof MultilineEditorRenderer) {
            final ObjectConverter converter = ObjectConverterManager.getConverter(property.getType(), property.getConverterContext());
            if (converter != null) {
                final String s = converter.toString(property.getValue(), property.getConverterContext());
                if (s.contains("\n")) {
                    return true;
                }

            }
        }
        return super.needToolTip(row, column, e);
    }
}
