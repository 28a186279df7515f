/*
 * Renders LanguageRegistry.Language list entries by their display name.
 */
package com.install4j.gui.views.language;

import com.config.project.LanguageRegistry;
import javax.swing.DefaultListCellRenderer;

import java.awt.Component;

import javax.swing.JList;

public class LanguageCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        LanguageRegistry.Language node = (LanguageRegistry.Language)value;
        // The name, not the Language object, is handed to the default renderer, so the list shows
        // names. The method returns this because the super call configures this label.
        super.getListCellRendererComponent(list, node.getName(), index, isSelected, cellHasFocus);
        return this;
    }

}
