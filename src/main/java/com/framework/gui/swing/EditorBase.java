/*
 * Wraps the subclass panel in a modal dialog with OK, Cancel, an optional Help button and an
 * Escape key binding. The dialog is built on the first setVisible(true). OK is the default button
 * and runs commit. Cancel, Escape and the window close box all run cancel. Both commit and cancel
 * hide the dialog, which ends the blocking setVisible call, and the cancelled flag then tells the
 * caller through wasCancelled how it ended. initComponents must run before the first showing so
 * that the content is in place when the dialog is packed.
 */
package com.framework.gui.swing;

import com.app.HelpSupport;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * An editor panel that is shown in a modal dialog with OK and Cancel buttons. Subclasses call
 * initComponents from their constructor; setVisible(true) shows the dialog and returns when it is
 * closed. OK calls commit, which closes the dialog unless a subclass keeps it open.
 */
public abstract class EditorBase extends JPanel {

    private Window owner;
    private JDialog dialog;
    /**
     * Starts true so that a dialog never confirmed with OK reads as cancelled.
     */
    private boolean cancelled = true;

    protected EditorBase(Window owner) {
        super(new BorderLayout());
        this.owner = owner;
    }

    protected abstract String getTitle();

    protected abstract JComponent createContentPanel();

    /**
     * Creates the fields before the content panel is built.
     */
    protected void createFields() {
    }

    protected String getHelpTopic() {
        return null;
    }

    /**
     * The width of the dialog, -1 for the packed width.
     */
    protected int getDefaultWidth() {
        return -1;
    }

    /**
     * The height of the dialog, -1 for the packed height.
     */
    protected int getDefaultHeight() {
        return -1;
    }

    protected void initComponents() {
        // Runs first so that createContentPanel can place the fields it creates.
        createFields();
        add(createContentPanel(), BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    }

    /**
     * Accepts the edited values and closes the dialog.
     */
    protected void commit() {
        // Set before hiding because hiding the modal dialog lets the blocked setVisible call
        // return, and the caller then reads wasCancelled.
        cancelled = false;
        dialog.setVisible(false);
    }

    private void cancel() {
        cancelled = true;
        dialog.setVisible(false);
    }

    /**
     * True if the dialog was closed without OK.
     */
    public boolean wasCancelled() {
        return cancelled;
    }

    @Override
    public void setVisible(boolean visible) {
        // Hiding is passed on to the dialog so that the whole window closes; before the first
        // showing there is no dialog and nothing happens.
        if (!visible) {
            if (dialog != null) {
                dialog.setVisible(false);
            }
            return;
        }
        super.setVisible(true);
        if (dialog == null) {
            dialog = createDialog();
        }
        // Reset on each showing so that an OK from an earlier showing does not carry over.
        cancelled = true;
        dialog.setTitle(getTitle());
        dialog.pack();
        // A negative default keeps the packed size; for example, a default width of 500 with a
        // packed width of 320 gives 500, while -1 keeps 320.
        int width = getDefaultWidth() < 0 ? dialog.getWidth() : getDefaultWidth();
        int height = getDefaultHeight() < 0 ? dialog.getHeight() : getDefaultHeight();
        dialog.setSize(width, height);
        dialog.setLocationRelativeTo(owner);
        // Blocks here until commit or cancel hides the modal dialog.
        dialog.setVisible(true);
    }

    private JDialog createDialog() {
        JDialog result = new JDialog(owner);
        result.setModal(true);
        // The close box runs cancel through the listener instead of closing the window directly,
        // so the flag is set the same way as with the Cancel button.
        result.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        result.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commit();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
        // Read once, when the dialog is first built, so later values of getHelpTopic do not add or
        // remove the button.
        final String helpTopic = getHelpTopic();
        if (helpTopic != null) {
            JButton helpButton = new JButton("Help");
            helpButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    HelpSupport.showHelpTopic(helpTopic);
                }
            });
            buttonPanel.add(helpButton);
        }
        // The glue pushes OK and Cancel to the right edge, leaving Help, if present, on the left.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(cancelButton);
        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        result.setContentPane(contentPane);
        result.getRootPane().setDefaultButton(okButton);
        // Escape anywhere in the window triggers the "cancel" action registered below.
        result.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        result.getRootPane().getActionMap().put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        return result;
    }
}
