/*
 * Renders a table cell as the converter's text for the raw cell value, with an optional icon
 * looked up in a map keyed by that same raw value. Each call styles the cell through the
 * superclass, then sets the icon, then lets the JIDE helper apply the table's colors, font and
 * border before the component is made opaque and returned.
 */
package com.install4j.gui.views.installer.editors;

import com.install4j.Install4JUiSetup;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.grid.ContextSensitiveCellRenderer;

import java.awt.Component;
import java.util.Collections;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class EnumIconCellRenderer extends DefaultTableCellRenderer {
    private EnumConverter converter;
    private Map<Object, Icon> iconMap;

    public EnumIconCellRenderer(EnumConverter converter, Map<Object, Icon> iconMap) {
        // The no-focus border is set once here, and installColorFontAndBorder can still adjust it
        // on each render.
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
        this.iconMap = iconMap;
        this.converter = converter;
    }

    public EnumIconCellRenderer(EnumConverter converter) {
        // With an empty map the icon step in getTableCellRendererComponent is skipped, so cells
        // show text only.
        this(converter, Collections.<Object, Icon>emptyMap());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, converter.toString(value, converter.getContext()), isSelected, hasFocus, row, column);
        // One renderer instance paints every cell, so the icon is set on each call whenever the
        // map is non-empty; otherwise the previous cell's icon would linger. A value with no map
        // entry gets Install4JUiSetup.EMPTY_ICON instead of null.
        if (iconMap != null && iconMap.size() > 0) {
            Icon icon = iconMap.get(value);
            if (icon == null) {
                icon = Install4JUiSetup.EMPTY_ICON;
            }
            setIcon(icon);
        }
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        // Opaque is forced after the styling call so the background color set for selection is
        // actually painted.
        setOpaque(true);
        return this;
    }
}
