/*
 * Base class for the directory cell editors in the JDK table: it places a chooser button after the
 * text field, opens JdkTablePanel.chooseDirectory starting from the field's current text, and
 * writes the chosen absolute path back into the field. Subclasses only supply the chooser title.
 */
package com.install4j.gui.views.jdk;

import com.shared.client.swing.editor.ChooserCellEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;

public abstract class JdkHomeCellEditor extends ChooserCellEditor {
    private JdkTablePanel jdkTablePanel;

    protected abstract String getDialogTitle();

    @Override
    protected void initTable(JTable table) {
        super.initTable(table);
        // The table must be a DataTable whose selector is a JdkTablePanel; the chooser button
        // relies on this reference.
        this.jdkTablePanel = (JdkTablePanel) ((com.common.base.swing.table.DataTable) table).getTableSelector();
    }

    @Override
    protected void addAccessoriesBefore(List<JComponent> accessoryList) {
    }

    @Override
    protected void addAccessoriesAfter(List<JComponent> accessoryList) {
        accessoryList.add(createChooserButton(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An empty field gives a File with an empty path, and chooseDirectory then falls
                // back to the last directory it remembers.
                File file = new File(_textField.getText());
                String result = jdkTablePanel.chooseDirectory(file, getDialogTitle());
                // null means the chooser was cancelled or the pick was not an existing directory,
                // so the field keeps its text.
                if (result != null) {
                    _textField.setText(result);
                    selectAll();
                }
            }
        }, "Choose JDK Home Directory", KEYSTROKE_INVOKE));
    }
}
