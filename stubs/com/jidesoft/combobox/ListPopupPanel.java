/*
 * Part of the stand-in for JIDE's combo boxes (not in jide-oss): a popup showing a list, whose
 * click or Enter chooses the selected entry.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

class ListPopupPanel extends PopupPanel {

    private final JList list;

    ListPopupPanel(ListModel model, ListCellRenderer renderer) {
        list = new JList(model);
        list.setCellRenderer(renderer);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(Math.min(Math.max(model.getSize(), 1), 10));
        add(new JScrollPane(list), BorderLayout.CENTER);
        list.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (list.getSelectedIndex() >= 0) {
                    choose();
                }
            }
        });
        list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "choose");
        list.getActionMap().put("choose", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                choose();
            }
        });
    }

    private void choose() {
        super.setSelectedObject(list.getSelectedValue());
        fireActionPerformed();
    }

    public void setSelectedObject(Object selectedObject) {
        super.setSelectedObject(selectedObject);
        list.setSelectedValue(selectedObject, true);
    }

    public boolean requestFocusInWindow() {
        return list.requestFocusInWindow();
    }
}
