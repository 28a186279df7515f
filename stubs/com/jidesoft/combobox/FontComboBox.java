/*
 * Stand-in for JIDE's com.jidesoft.combobox.FontComboBox (not in jide-oss): an editable combo box
 * for a Font, typed as text of the Font converter or picked by family name from a list of the
 * installed fonts (keeping the current style and size).
 */
package com.jidesoft.combobox;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;

public class FontComboBox extends AbstractComboBox {

    private static final int DEFAULT_SIZE = 12;

    public FontComboBox() {
        setType(Font.class);
    }

    public EditorComponent createEditorComponent() {
        return new DefaultTextFieldEditorComponent(this, Font.class);
    }

    public PopupPanel createPopupComponent() {
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        return new ListPopupPanel(new DefaultComboBoxModel(families), new DefaultListCellRenderer()) {
            public Object getSelectedObject() {
                Object family = super.getSelectedObject();
                if (!(family instanceof String)) {
                    return family;
                }
                Object current = getSelectedItem();
                if (current instanceof Font) {
                    Font font = (Font) current;
                    return new Font((String) family, font.getStyle(), font.getSize());
                }
                return new Font((String) family, Font.PLAIN, DEFAULT_SIZE);
            }

            public void setSelectedObject(Object selectedObject) {
                super.setSelectedObject(selectedObject instanceof Font ? ((Font) selectedObject).getFamily() : selectedObject);
            }
        };
    }
}
