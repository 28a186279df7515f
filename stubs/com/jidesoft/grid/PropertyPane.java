/*
 * Stand-in for JIDE's com.jidesoft.grid.PropertyPane (not in jide-oss): a PropertyTable in a
 * scroll pane, with a tool bar above (expand all, collapse all) and a description area below that
 * shows the display name and description of the selected property.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

public class PropertyPane extends JPanel {

    private static final int DESCRIPTION_HEIGHT = 80;

    private final PropertyTable propertyTable;
    private final JComponent toolBar;
    private final JComponent descriptionArea;

    public PropertyPane(PropertyTable propertyTable) {
        super(new BorderLayout());
        this.propertyTable = propertyTable;
        toolBar = createToolBar();
        descriptionArea = createDescriptionArea();
        JScrollPane descriptionScrollPane = new JScrollPane(descriptionArea);
        descriptionScrollPane.setPreferredSize(new Dimension(100, DESCRIPTION_HEIGHT));
        add(toolBar, BorderLayout.NORTH);
        add(createPropertyTablePanel(propertyTable), BorderLayout.CENTER);
        add(descriptionScrollPane, BorderLayout.SOUTH);
        propertyTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    showSelectedDescription();
                }
            }
        });
    }

    public PropertyTable getPropertyTable() {
        return propertyTable;
    }

    /**
     * Only expand all and collapse all are offered here, unlike JIDE's PropertyPane, whose tool
     * bar also has buttons that switch the table between a categorized and an alphabetic view.
     */
    protected JComponent createToolBar() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        JButton expandButton = new JButton("Expand all");
        expandButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                propertyTable.expandAll();
            }
        });
        JButton collapseButton = new JButton("Collapse all");
        collapseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                propertyTable.collapseAll();
            }
        });
        bar.add(expandButton);
        bar.add(collapseButton);
        return bar;
    }

    public void setShowToolBar(boolean showToolBar) {
        toolBar.setVisible(showToolBar);
    }

    protected Component createPropertyTablePanel(PropertyTable table) {
        return new JScrollPane(table);
    }

    protected JComponent createDescriptionArea() {
        JTextArea textArea = new JTextArea();
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setOpaque(false);
        return textArea;
    }

    /**
     * Shows the texts in the description area. An HTML description (starting with "&lt;html&gt;")
     * gets the display name in bold above it.
     */
    protected void updateDescription(String displayName, String description) {
        String text;
        if (description.startsWith("<html>")) {
            text = "<html><b>" + displayName + "</b><br>" + description.substring("<html>".length());
        } else {
            text = displayName + "\n" + description;
        }
        setDescriptionText(text);
    }

    /**
     * Empties the description area.
     */
    public void resetDescription() {
        setDescriptionText("");
    }

    private void setDescriptionText(String text) {
        if (descriptionArea instanceof JTextComponent) {
            ((JTextComponent) descriptionArea).setText(text);
            ((JTextComponent) descriptionArea).setCaretPosition(0);
        } else if (descriptionArea instanceof JLabel) {
            ((JLabel) descriptionArea).setText(text);
        }
    }

    private void showSelectedDescription() {
        Property property = propertyTable.getSelectedProperty();
        if (property == null) {
            resetDescription();
        } else {
            String description = property.getDescription();
            updateDescription(property.getDisplayName(), description == null ? "" : description);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        propertyTable.setEnabled(enabled);
    }
}
