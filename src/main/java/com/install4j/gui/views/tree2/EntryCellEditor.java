/*
 * Edits a node label in the tree. getTreeCellEditorComponent asks the renderer for the node's
 * icon, records the node's old value and fills the text field. Pressing Enter calls
 * stopCellEditing, which applies the options in order (trim, blank check, listener) before it lets
 * AbstractCellEditor end the edit. The value from getCellEditorValue is the field's text as it was
 * left by that check.
 */
package com.install4j.gui.views.tree2;

import com.shared.gui.util.TextEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

/**
 * Edits the label of a tree node in place, next to the node's icon. Editing starts only
 * programmatically, not by mouse clicks. The listener decides whether the edited text is committed.
 */
public class EntryCellEditor extends AbstractCellEditor implements TreeCellEditor, TextEditor {

    /**
     * The listener that accepts edits. With trim, surrounding whitespace is removed before the
     * listener sees the text. With nameRequired, empty text is never committed.
     */
    public static class EditorOptions {
        /**
         * May be null; stopCellEditing then accepts any text that passes the trim and blank
         * checks.
         */
        private final TextEditor.EditListener listener;
        private final boolean trim;
        private final boolean nameRequired;

        public EditorOptions(TextEditor.EditListener listener, boolean trim, boolean nameRequired) {
            this.listener = listener;
            this.trim = trim;
            this.nameRequired = nameRequired;
        }
    }

    private final TreeNodeRenderer renderer;
    private final EditorOptions options;
    private final JTextField textField = new JTextField();
    private final JLabel iconLabel = new JLabel();
    /**
     * The 3-pixel horizontal gap separates the icon from the text field; the panel is made
     * non-opaque so the tree background shows behind it.
     */
    private final JPanel panel = new JPanel(new BorderLayout(3, 0));
    /**
     * The node's user object (or the node itself if it is not an AbstractTreeEntry), captured each
     * time editing starts and passed to the listener as the value before the edit.
     */
    private Object oldValue;

    public EntryCellEditor(AbstractEntryTreePanel owner, TreeNodeRenderer renderer, EditorOptions options) {
        this.renderer = renderer;
        this.options = options;
        panel.setOpaque(false);
        panel.add(iconLabel, BorderLayout.WEST);
        panel.add(textField, BorderLayout.CENTER);
        textField.setBorder(BorderFactory.createLineBorder(owner.getTree().getForeground()));
        // Enter commits through stopCellEditing; if that returns false, the editor stays open with
        // the text as typed.
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public JTextField getTextField() {
        return textField;
    }

    public void setText(Object text) {
        textField.setText(text == null ? "" : text.toString());
    }

    @Override
    public boolean isCellEditable(EventObject event) {
        // JTree passes a null event when editing is started through startEditingAtPath; mouse and
        // key events return false.
        return event == null;
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        // Configures the shared renderer for this node so that getIcon returns the icon the tree
        // shows for it; it must run before the icon is read.
        renderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, false);
        iconLabel.setIcon(renderer.getIcon());
        oldValue = value instanceof AbstractTreeEntry ? ((AbstractTreeEntry)value).getUserObject() : value;
        setText(oldValue);
        return panel;
    }

    public Object getCellEditorValue() {
        return textField.getText();
    }

    @Override
    public boolean stopCellEditing() {
        String text = textField.getText();
        if (options.trim) {
            text = text.trim();
            textField.setText(text);
        }
        // The blank check trims even when trim is off, so "   " is rejected either way while " a "
        // passes unchanged.
        if (options.nameRequired && text.trim().length() == 0) {
            return false;
        }
        // The listener gets the field text, which is already trimmed when trim is on; a refusal
        // keeps the editor open.
        if (options.listener != null && !options.listener.acceptEdit(this, textField.getText(), oldValue)) {
            return false;
        }
        return super.stopCellEditing();
    }
}
