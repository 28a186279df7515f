/*
 * Asks for one line of text in an application-modal dialog and returns it through the static
 * prompt method. The private constructor builds the field, the buttons and the key bindings.
 * prompt then shows the dialog, which blocks until the dialog is disposed. OK and Enter in the
 * field go through accept, which consults the validator and only then sets the accepted flag.
 * Cancel and Escape dispose the dialog without setting it, and prompt reads the flag afterwards to
 * choose between the field's text and null.
 */
package com.install4j.gui.views.tree;

import com.install4j.gui.ProjectFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog that asks for a single line of text.
 */
public class InputDialogs extends JDialog {

    /**
     * Checks the entered text when the user confirms. Returning false keeps the dialog open; the
     * validator shows its own message with the dialog as parent.
     */
    public interface InputValidator {
        boolean validate(String text, InputDialogs inputDialog);
    }

    private final JTextField textField;
    private final InputValidator validator;
    /**
     * Set only by accept after the validator agreed, so it stays false when the dialog is
     * cancelled, escaped or closed.
     */
    private boolean accepted;

    /**
     * Returns the entered text, or null if the user cancelled. With a project frame, the text field
     * gets a variable selector. The icon and the validator may be null.
     */
    public static String prompt(Component parent, String message, Icon icon, String title, String initialValue, ProjectFrame context,
                                                            InputValidator validator) {
        // A null parent gives an ownerless dialog, a window is used as it is, and any other
        // component is replaced by the window that contains it.
        Window window = parent == null || parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
        InputDialogs dialog = new InputDialogs(window, message, icon, title, initialValue, context, validator);
        // Blocks here because the dialog is application modal, and returns once the dialog is
        // disposed or hidden.
        dialog.setVisible(true);
        return dialog.accepted ? dialog.textField.getText() : null;
    }

    private InputDialogs(Window owner, String message, Icon icon, String title, String initialValue, ProjectFrame context, InputValidator validator) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        this.validator = validator;
        textField = new JTextField(initialValue, 30);
        // Selecting the initial value lets the first keystroke replace it.
        textField.selectAll();

        JPanel panel = new JPanel(new MigLayout("wrap", "[grow, fill]"));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(new JLabel(message, icon, JLabel.LEADING));
        panel.add(context != null ? context.createVariableField(textField) : textField);

        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                accept();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                accept();
            }
        });
        // Escape anywhere in the dialog cancels, as the Cancel button does.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        JPanel buttonPanel = new JPanel(new MigLayout("insets 0", "push[][]"));
        buttonPanel.add(okButton, "sg button");
        buttonPanel.add(cancelButton, "sg button");
        panel.add(buttonPanel);

        getRootPane().setDefaultButton(okButton);
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(owner);
    }

    private void accept() {
        // With no validator any text is accepted, including an empty one, while a refusing
        // validator leaves the dialog open for another try.
        if (validator == null || validator.validate(textField.getText(), this)) {
            accepted = true;
            dispose();
        }
    }
}
