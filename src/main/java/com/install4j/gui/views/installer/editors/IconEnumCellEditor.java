/*
 * Enum cell editor whose non-editable drop-down list shows each value's converted text, optionally
 * with an icon looked up per value. Starting an edit also schedules a focus request on the combo's
 * editor component.
 */
package com.install4j.gui.views.installer.editors;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.grid.EnumCellEditor;

import java.awt.Component;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import com.install4j.Install4JUiSetup;

public class IconEnumCellEditor extends EnumCellEditor {
    /**
     * May be null or empty; list rows then show text only.
     */
    private Map<Object, Icon> icons;

    public IconEnumCellEditor(EnumConverter enumConverter) {
        this(enumConverter, null);
    }

    public IconEnumCellEditor(EnumConverter enumConverter, Map<Object, Icon> icons) {
        super(enumConverter);
        this.icons = icons;
    }


    public Map<Object, Icon> getIcons() {
        return icons;
    }

    public boolean isTableSelected() {
        return false;
    }

    protected ListComboBox createListComboBox(ComboBoxModel comboBoxModel, Class aClass) {
        ListComboBox listComboBox = super.createListComboBox(comboBoxModel, aClass);
        // Not editable, so only the listed enum values can be chosen.
        listComboBox.setEditable(false);
        ListCellRenderer baseRenderer = new IconListCellRenderer();
        listComboBox.setRenderer(baseRenderer);
        return listComboBox;
    }

    public Component getTableCellEditorComponent(JTable table, Object o, boolean b, int i, int i1) {
        // Deferred with invokeLater so that focus is requested after the current event finishes,
        // once the editor component returned below has been installed in the table.
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        ((JComponent) _comboBox.getEditor()).requestFocus();
                    }
                }
        );
        return super.getTableCellEditorComponent(table, o, b, i, i1);
    }

    private class IconListCellRenderer extends DefaultListCellRenderer {
        private IconListCellRenderer() {
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The displayed text comes from the editor's converter and context rather than from
            // the value's own toString.
            super.getListCellRendererComponent(list, getConverter().toString(value, getConverterContext()), index, isSelected, cellHasFocus);
            if (icons != null && icons.size() > 0) {
                Icon icon = icons.get(value);
                // Once any icons are given, values without an entry get Install4JUiSetup.emptyIcon
                // rather than no icon.
                if (icon == null) {
                    icon = Install4JUiSetup.emptyIcon;
                }
                setIcon(icon);
            }

            return this;
        }

    }
}
