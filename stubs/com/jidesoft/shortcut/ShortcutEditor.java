/*
 * Stand-in for com.jidesoft.shortcut.ShortcutEditor of the JIDE shortcut framework (not in
 * jide-oss): a panel that edits the schemas of a ShortcutSchemaManager. It selects the active
 * schema, copies and deletes schemas, and lists the actions of the active schema with their
 * shortcuts, filtered by the text of the filter field; shortcuts are added (by pressing them) and
 * removed in editable schemas. Changes apply to the manager at once.
 */
package com.jidesoft.shortcut;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class ShortcutEditor extends JPanel {
    private final ShortcutSchemaManager manager;
    private final FilterField filterField = new FilterField();
    private final JComboBox schemaComboBox = new JComboBox();
    private final JButton copyButton = new JButton("Copy...");
    private final JButton deleteButton = new JButton("Delete");
    private final JButton addButton = new JButton("Add Shortcut...");
    private final JButton removeButton = new JButton("Remove Shortcut...");
    private final JLabel readOnlyLabel = new JLabel("Read-only key map: copy it to make changes.");
    private final ShortcutTableModel tableModel = new ShortcutTableModel();
    private final JTable table = new JTable(tableModel);
    private boolean updatingSchemas;

    /**
     * With showSchemas, the schema selection with its copy and delete buttons is shown above the
     * list.
     */
    public ShortcutEditor(ShortcutSchemaManager manager, boolean showSchemas) {
        super(new BorderLayout(0, 5));
        this.manager = manager;
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JPanel topPanel = new JPanel(new BorderLayout(0, 5));
        if (showSchemas) {
            JPanel schemaPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            schemaPanel.add(new JLabel("Key map:"));
            schemaPanel.add(schemaComboBox);
            schemaPanel.add(copyButton);
            schemaPanel.add(deleteButton);
            topPanel.add(schemaPanel, BorderLayout.NORTH);
        }
        topPanel.add(filterField, BorderLayout.CENTER);
        add(topPanel, BorderLayout.NORTH);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        add(new JScrollPane(table), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        buttons.add(addButton);
        buttons.add(removeButton);
        buttonPanel.add(buttons, BorderLayout.NORTH);
        buttonPanel.add(readOnlyLabel, BorderLayout.SOUTH);
        add(buttonPanel, BorderLayout.SOUTH);

        initListeners();
        updateSchemas();
    }

    public FilterField getFilterField() {
        return filterField;
    }

    private void initListeners() {
        schemaComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!updatingSchemas && schemaComboBox.getSelectedItem() != null) {
                    manager.setActiveShortcutSchemaName((String) schemaComboBox.getSelectedItem());
                    updateSchemas();
                }
            }
        });
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                copySchema();
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                manager.removeShortcutSchema(manager.getActiveShortcutSchemaName());
                updateSchemas();
            }
        });
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addShortcut();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeShortcut();
            }
        });
        filterField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                tableModel.update();
            }

            public void removeUpdate(DocumentEvent e) {
                tableModel.update();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        });
    }

    private void updateSchemas() {
        updatingSchemas = true;
        try {
            schemaComboBox.removeAllItems();
            for (String name : manager.getShortcutSchemaNames()) {
                schemaComboBox.addItem(name);
            }
            schemaComboBox.setSelectedItem(manager.getActiveShortcutSchemaName());
        } finally {
            updatingSchemas = false;
        }
        tableModel.update();
    }

    private void updateButtons() {
        ShortcutSchema schema = manager.getActiveShortcutSchema();
        boolean editable = schema != null && schema.isEditable();
        boolean selected = table.getSelectedRow() >= 0;
        addButton.setEnabled(editable && selected);
        removeButton.setEnabled(editable && selected && schema.getShortcuts(tableModel.getKey(table.getSelectedRow())).length > 0);
        deleteButton.setEnabled(editable && manager.getShortcutSchemaNames().size() > 1);
        readOnlyLabel.setVisible(schema != null && !editable);
    }

    private void copySchema() {
        ShortcutSchema source = manager.getActiveShortcutSchema();
        if (source == null) {
            return;
        }
        String name = JOptionPane.showInputDialog(this, "Name of the new key map:", "Copy of " + source.getName());
        if (name == null || name.trim().length() == 0) {
            return;
        }
        name = name.trim();
        if (manager.getShortcutSchema(name) != null) {
            JOptionPane.showMessageDialog(this, "A key map named \"" + name + "\" already exists.");
            return;
        }
        manager.addShortcutSchema(new ShortcutSchema(name, source));
        manager.setActiveShortcutSchemaName(name);
        updateSchemas();
    }

    private void addShortcut() {
        int row = table.getSelectedRow();
        ShortcutSchema schema = manager.getActiveShortcutSchema();
        if (row < 0 || schema == null) {
            return;
        }
        String key = tableModel.getKey(row);
        final KeyStroke[] pressed = new KeyStroke[1];
        final JTextField keyField = new JTextField(20);
        keyField.setEditable(false);
        keyField.setFocusTraversalKeysEnabled(false);
        keyField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int code = e.getKeyCode();
                if (code != KeyEvent.VK_SHIFT && code != KeyEvent.VK_CONTROL && code != KeyEvent.VK_ALT
                        && code != KeyEvent.VK_META && code != KeyEvent.VK_ALT_GRAPH && code != KeyEvent.VK_UNDEFINED) {
                    pressed[0] = KeyStroke.getKeyStroke(code, e.getModifiersEx());
                    keyField.setText(new KeyboardShortcut(pressed[0]).getDisplayText());
                }
                e.consume();
            }

            @Override
            public void keyTyped(KeyEvent e) {
                e.consume();
            }
        });
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(new JLabel("Press the shortcut for \"" + key + "\":"), BorderLayout.NORTH);
        panel.add(keyField, BorderLayout.CENTER);
        int result = JOptionPane.showOptionDialog(this, panel, "Add Shortcut", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, null, null);
        if (result != JOptionPane.OK_OPTION || pressed[0] == null) {
            return;
        }
        KeyboardShortcut shortcut = new KeyboardShortcut(pressed[0]);
        String otherKey = schema.getKey(pressed[0]);
        if (otherKey != null && !otherKey.equals(key)) {
            int answer = JOptionPane.showConfirmDialog(this, shortcut.getDisplayText() + " is assigned to \"" + otherKey
                    + "\". Remove it there?", "Add Shortcut", JOptionPane.YES_NO_OPTION);
            if (answer != JOptionPane.YES_OPTION) {
                return;
            }
        }
        schema.addShortcut(key, shortcut, true);
        tableModel.update();
    }

    private void removeShortcut() {
        int row = table.getSelectedRow();
        ShortcutSchema schema = manager.getActiveShortcutSchema();
        if (row < 0 || schema == null) {
            return;
        }
        String key = tableModel.getKey(row);
        Shortcut[] shortcuts = schema.getShortcuts(key);
        Shortcut toRemove = shortcuts.length == 1 ? shortcuts[0] : null;
        if (shortcuts.length > 1) {
            toRemove = (Shortcut) JOptionPane.showInputDialog(this, "Shortcut to remove from \"" + key + "\":",
                    "Remove Shortcut", JOptionPane.PLAIN_MESSAGE, null, shortcuts, shortcuts[0]);
        }
        if (toRemove != null) {
            schema.removeShortcut(key, toRemove);
            tableModel.update();
        }
    }

    private static String shortcutText(Shortcut[] shortcuts) {
        StringBuilder text = new StringBuilder();
        for (Shortcut shortcut : shortcuts) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(shortcut.getDisplayText());
        }
        return text.toString();
    }

    private class ShortcutTableModel extends AbstractTableModel {
        private List<String> keys = new ArrayList<String>();

        void update() {
            String selected = table.getSelectedRow() >= 0 ? getKey(table.getSelectedRow()) : null;
            keys = new ArrayList<String>();
            ShortcutSchema schema = manager.getActiveShortcutSchema();
            if (schema != null) {
                String filter = filterField.getText().trim().toLowerCase();
                for (String key : schema.getLocalShortcutKeys()) {
                    if (filter.length() == 0 || key.toLowerCase().contains(filter)
                            || shortcutText(schema.getShortcuts(key)).toLowerCase().contains(filter)) {
                        keys.add(key);
                    }
                }
                Collections.sort(keys);
            }
            fireTableDataChanged();
            int index = selected == null ? -1 : keys.indexOf(selected);
            if (index >= 0) {
                table.getSelectionModel().setSelectionInterval(index, index);
            }
            updateButtons();
        }

        String getKey(int row) {
            return keys.get(row);
        }

        public int getRowCount() {
            return keys.size();
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Action" : "Shortcuts";
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            String key = keys.get(rowIndex);
            if (columnIndex == 0) {
                return key;
            }
            ShortcutSchema schema = manager.getActiveShortcutSchema();
            return schema == null ? "" : shortcutText(schema.getShortcuts(key));
        }
    }

    /**
     * The text field whose text filters the list; it shows an icon at its right end.
     */
    public static class FilterField extends JTextField {
        private Icon filterIcon;

        public void setFilterIcon(Icon filterIcon) {
            this.filterIcon = filterIcon;
            setMargin(new Insets(0, 0, 0, filterIcon == null ? 0 : filterIcon.getIconWidth() + 4));
            revalidate();
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (filterIcon != null) {
                Insets insets = getInsets();
                int x = getWidth() - insets.right + 2;
                int y = (getHeight() - filterIcon.getIconHeight()) / 2;
                filterIcon.paintIcon(this, g, Math.min(x, getWidth() - filterIcon.getIconWidth() - 2), y);
            }
        }
    }
}
