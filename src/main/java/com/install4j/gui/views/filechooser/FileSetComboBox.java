/*
 * Fills a combo box with a fixed "Default file set" string at index 0, followed by the given
 * FileSet objects. It maps the selection back to a file set id, where the empty string stands for
 * the default entry. The renderer tells the two kinds of entry apart by type to pick their icons.
 */
package com.install4j.gui.views.filechooser;

import com.install4j.config.files.FileSet;
import com.install4j.gui.views.files.definition.FileTreeRenderer;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class FileSetComboBox extends JComboBox {
    public FileSetComboBox() {
        setRenderer(new FileSetRenderer());
    }

    public void populate(List<FileSet> fileSets, String selectedId) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement("Default file set");
        FileSet newSelectedFileSet = null;
        for (FileSet fileSet : fileSets) {
            model.addElement(fileSet);
            // Ids are compared with equals, so a null selectedId matches nothing and the default
            // entry is selected; with duplicate ids the last match wins.
            if (fileSet.getId().equals(selectedId)) {
                newSelectedFileSet = fileSet;
            }
        }
        this.setModel(model);

        if (newSelectedFileSet == null) {
            setSelectedIndex(0);
        } else {
            setSelectedItem(newSelectedFileSet);
        }
    }

    private static class FileSetRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof FileSet) {
                setIcon(FileTreeRenderer.ICON_FILESET_EXTRA);
            } else {
                setIcon(FileTreeRenderer.ICON_FILESET_DEFAULT);
            }
            return this;
        }
    }

    public String getSelectedId() {
        // After populate, index 0 is always the default string entry, so it is handled before the
        // cast to FileSet.
        if (getSelectedIndex() == 0) {
            return "";
        } else {
            return ((FileSet)getSelectedItem()).getId();
        }
    }
}
