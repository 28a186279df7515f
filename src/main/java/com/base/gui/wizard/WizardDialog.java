package com.base.gui.wizard;

import com.common.gui.swing.DialogWindow;
import com.common.ui.swing.BaseDialog;
import com.shared.core.swing.FrameWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog for entering one new entry. reset (or resetFields) shows the dialog and returns the
 * entry that createEntry (or getResult) made from the input, or null if the user cancelled.
 * Subclasses add their fields to the content panel in layoutContent (or layoutComponents).
 */
public class WizardDialog extends BaseDialog {
    /**
     * File name extensions of archives.
     */
    protected static final String[] ARCHIVE_FILTER = {"jar", "zip"};

    private final Component invoker;
    private Object result;

    /**
     * @param invoker the component the dialog is opened from; the dialog is centered over it
     */
    public WizardDialog(FrameWindow owner, Component invoker) {
        super(owner);
        this.invoker = invoker;
    }

    public WizardDialog(DialogWindow owner, Component invoker) {
        super(owner);
        this.invoker = invoker;
    }

    /**
     * Shows the dialog and returns the new entry, or null.
     */
    public Object resetFields() {
        return reset();
    }

    public Object reset() {
        result = null;
        setLocationRelativeTo(invoker);
        setVisible(true);
        return isCancelled() ? null : result;
    }

    /**
     * Makes the entry from the input; returns null if the input is not valid.
     */
    protected Object createEntry() {
        return getResult();
    }

    protected Object getResult() {
        return null;
    }

    protected void layoutContent(JPanel mainPanel, GridBagConstraints constraints) {
        layoutComponents(mainPanel, constraints);
    }

    protected void layoutComponents(JPanel mainPanel, GridBagConstraints constraints) {
    }

    @Override
    protected JComponent createContentPanel() {
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layoutContent(mainPanel, constraints);
        return mainPanel;
    }

    @Override
    protected void onOk() {
        Object entry = createEntry();
        if (entry != null) {
            result = entry;
            super.onOk();
        }
    }

    /**
     * Returns false and tells the user if the field is empty.
     *
     * @param what a description of the value, for example "a directory"
     */
    protected boolean validateField(JTextField field, String what) {
        if (field.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "Please enter " + what + ".", "Invalid input", JOptionPane.ERROR_MESSAGE);
            field.requestFocus();
            return false;
        }
        return true;
    }

    protected JPanel createTitledPanel(String title, LayoutManager layout) {
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }

    /**
     * A row with a hint above a label, a text field and a button.
     */
    protected JPanel createFieldRow(String label, JComponent hint, JTextField field, JButton button) {
        JPanel panel = new JPanel(new MigLayout("insets 3, wrap 3", "[][grow, fill][]", "[]para[]"));
        panel.add(hint, "spanx, growx");
        panel.add(new JLabel(label));
        panel.add(field);
        panel.add(button);
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(panel, BorderLayout.NORTH);
        return wrapper;
    }
}
