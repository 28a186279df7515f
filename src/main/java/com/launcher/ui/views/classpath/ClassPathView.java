/*
 * Holds shared icons and a list renderer that marks class path entries as archives or directories.
 */
package com.launcher.ui.views.classpath;

import com.shared.lib.swing.ResourceLoader;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Presentation of class path entries.
 */
public class ClassPathView {

    private static final Icon ARCHIVE_ICON = ResourceLoader.getIcon("cpe_archive_16.png");
    private static final Icon DIRECTORY_ICON = ResourceLoader.getIcon("cpe_directory_16.png");

    private ClassPathView() {
    }

    /**
     * Shows a class path entry with its text and an archive or directory icon.
     */
    public static class EntryRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass sets the text and selection colors on this label, and only the icon
            // is changed afterwards.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Lowercasing makes the match case-insensitive, so "LIB.JAR" gets the archive icon.
            // Any other ending, including a null value read as "null", gets the directory icon.
            String text = String.valueOf(value).toLowerCase();
            setIcon(text.endsWith(".jar") || text.endsWith(".zip") ? ARCHIVE_ICON : DIRECTORY_ICON);
            return this;
        }
    }
}
