/*
 * Stand-in for JIDE's com.jidesoft.combobox.MultilineStringComboBox (not in jide-oss): an
 * editable combo box for a String that may hold line breaks; its popup edits the text in a text
 * area.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MultilineStringComboBox extends AbstractComboBox {

    public MultilineStringComboBox() {
        setType(String.class);
    }

    public EditorComponent createEditorComponent() {
        return new DefaultTextFieldEditorComponent(this, String.class);
    }

    /**
     * Text typed into the area goes straight to the editor, so commitEdit takes it over.
     */
    public PopupPanel createPopupComponent() {
        final JTextArea textArea = new JTextArea(6, 30);
        PopupPanel panel = new PopupPanel() {
            public void setSelectedObject(Object selectedObject) {
                super.setSelectedObject(selectedObject);
                textArea.setText(convertElementToString(selectedObject));
            }

            public Object getSelectedObject() {
                return textArea.getText();
            }

            public boolean requestFocusInWindow() {
                return textArea.requestFocusInWindow();
            }
        };
        panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
        textArea.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                _editor.setText(textArea.getText());
            }

            public void removeUpdate(DocumentEvent e) {
                _editor.setText(textArea.getText());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        return panel;
    }
}
