/*
 * Boolean cell editor that returns a panel holding the checkbox at its left edge, colored like the
 * table's selected or unselected rows. Key bindings that reach the panel are forwarded through
 * reflection to the checkbox's protected processKeyBinding. Keystrokes delivered to the panel
 * therefore still reach the checkbox's bindings.
 */
package com.install4j.gui.views.installer.editors;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class KeyBindingCheckBoxCellEditor extends BooleanCheckBoxCellEditor {
    private static final Method processKeyBindingMethod = getProcessKeyBindingMethod();

    /**
     * Looked up once when the class loads; null when the lookup or setAccessible fails.
     */
    private static Method getProcessKeyBindingMethod() {
        try {
            Method processKeyBindingMethod = JComponent.class.getDeclaredMethod(
                    "processKeyBinding",
                    new Class[]{KeyStroke.class, KeyEvent.class, int.class, boolean.class});
            processKeyBindingMethod.setAccessible(true);
            return processKeyBindingMethod;
        } catch (Exception e) {
            return null;
        }
    }

    private JPanel panel;

    protected void configureCheckBox() {
        super.configureCheckBox();
        panel = new JPanel() {
            protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
                try {
                    // If the lookup failed, invoke throws and the binding is reported as not
                    // handled.
                    return ((Boolean) processKeyBindingMethod.invoke(_checkBox, new Object[]{ks, e, condition, pressed}));
                } catch (Exception ex) {
                    return false;
                }
            }
        };
        panel.setOpaque(true);
        panel.setLayout(new BorderLayout());
        // The panel never takes focus itself, which leaves focus to the checkbox.
        panel.setFocusable(false);
        panel.add(_checkBox, BorderLayout.WEST);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The superclass call still runs to set up the checkbox; only the component handed back to
        // the table differs.
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        if (isSelected) {
            JideSwingUtilities.installColorsAndFont(panel, table.getSelectionBackground(), table.getSelectionForeground(), table.getFont());
        } else {
            JideSwingUtilities.installColorsAndFont(panel, table.getBackground(), table.getForeground(), table.getFont());
        }

        return panel;
    }
}
