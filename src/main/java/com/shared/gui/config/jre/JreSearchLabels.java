package com.shared.gui.config.jre;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Presentation of the JRE search sequence.
 */
public class JreSearchLabels {

    private JreSearchLabels() {
    }

    /**
     * Shows an entry of the JRE search sequence with its position in the sequence.
     */
    public static class SearchSequenceLabel extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, (index + 1) + ". " + value, index, isSelected, cellHasFocus);
            return this;
        }
    }
}
