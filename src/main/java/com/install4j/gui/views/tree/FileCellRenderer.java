/*
 * Table cell renderer that colours a file path by its FileEditorField.FileStatus, showing red for
 * paths that cannot be created.
 */
package com.install4j.gui.views.tree;

import com.base.config.ConfigProvider;
import javax.swing.table.DefaultTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class FileCellRenderer extends DefaultTableCellRenderer {
    private ConfigProvider context;

    public FileCellRenderer(ConfigProvider context) {
        this.context = context;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object o, boolean b, boolean b1, int i, int i1) {
        super.getTableCellRendererComponent(jTable, o, b, b1, i, i1);
        // The status is recomputed on every paint from the trimmed text, which checks the file
        // system each time.
        FileEditorField.FileStatus status = FileEditorField.getFileStatus(o.toString().trim(), context);
        // b is the selected flag, so selected cells keep the table's selection colours.
        if (!b) {
            setForeground(status.getColor());
        }
        return this;
    }
}
