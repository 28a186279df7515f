/*
 * Shows a subclass's content with OK, Cancel and an optional Help button in an application-modal
 * dialog, which is created anew on each setVisible(true). initComponents must run first, from the
 * subclass constructor, because it creates the buttons. OK, Cancel, the close box and Escape all
 * go through applyChanges or confirmClose, which are overridable, and both end in close. close
 * records whether the dialog was cancelled and stores the dialog bounds under getStepName, and the
 * next showing reuses the stored size.
 */
package com.base.gui.swing;

import com.app.HelpSupport;
import com.base.util.swing.WindowSupport;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Rectangle;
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
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * A panel with OK, Cancel and Help buttons that is shown in its own modal dialog by
 * setVisible(true). Subclasses call initComponents from their constructor.
 */
public abstract class StepPanel extends JPanel implements ActionListener {
    /**
     * Cast to FrameWindow when the dialog is built, so any other window type throws
     * ClassCastException there.
     */
    private final Window owner;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    private DialogWindow dialog;
    /**
     * True until OK closes the dialog; it is reset on each showing, so every other way of closing
     * reports a cancel.
     */
    private boolean cancelled = true;

    public StepPanel(Window owner) {
        super(new BorderLayout());
        this.owner = owner;
    }

    protected abstract String getTitle();

    protected abstract JComponent buildContentPanel();

    protected String getHelpId() {
        return null;
    }

    /**
     * The key under which the size of the dialog is remembered.
     */
    protected String getStepName() {
        // Keyed by class name by default, so each subclass remembers its own size.
        return getClass().getName();
    }

    protected int getPreferredWidth() {
        return 600;
    }

    protected int getPreferredHeight() {
        return 500;
    }

    /**
     * Builds the panel.
     */
    protected void initComponents() {
        // The buttons must exist before the listeners are added and before the button row is laid
        // out.
        createComponents();
        addListeners();
        add(buildContentPanel(), BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        // The Help button is always created and has a listener, but it is placed only when a help
        // id exists.
        if (getHelpId() != null) {
            buttonPanel.add(helpButton);
        }
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(cancelButton);
        add(buttonPanel, BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    protected void createComponents() {
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");
        helpButton = new JButton("Help");
    }

    protected void addListeners() {
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == okButton) {
            applyChanges();
        } else if (source == cancelButton) {
            confirmClose();
        } else if (source == helpButton) {
            HelpSupport.showHelpTopic(getHelpId());
        }
    }

    /**
     * Called by the OK button; closes the dialog.
     */
    protected void applyChanges() {
        close(false);
    }

    /**
     * Called by the Cancel button and when the dialog is closed; closes the dialog.
     */
    protected void confirmClose() {
        close(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * With true, shows the panel in a modal dialog and returns when the dialog is closed.
     */
    @Override
    public void setVisible(boolean visible) {
        // Hiding an open dialog counts as a cancel; hiding when no dialog is open does nothing.
        if (!visible) {
            if (dialog != null) {
                close(true);
            }
            return;
        }
        cancelled = true;
        // A DialogWindow, as the script editors and galleries opened from the panel take their
        // owner to be a FrameWindow or a DialogWindow.
        dialog = new DialogWindow((FrameWindow) owner);
        dialog.setTitle(getTitle());
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        // The close box does nothing by itself, so it goes through confirmClose, and an override
        // of confirmClose can keep the dialog open.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                confirmClose();
            }
        });
        // Escape anywhere in the dialog takes the same confirmClose path as the close box.
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        dialog.getRootPane().getActionMap().put("close", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                confirmClose();
            }
        });
        dialog.setContentPane(this);
        // Calls JPanel's setVisible directly, because this class's own setVisible would open
        // another dialog.
        super.setVisible(true);
        if (getHelpId() != null) {
            HelpSupport.enableHelpKey(dialog.getRootPane(), getHelpId());
        }
        Rectangle stored = WindowSupport.getStoredBounds(getStepName());
        // Only the stored width and height are reused; the position is always recomputed. For
        // example, a stored 800 by 600 gives an 800 by 600 dialog centered over the owner instead
        // of 600 by 500.
        int width = stored != null ? stored.width : getPreferredWidth();
        int height = stored != null ? stored.height : getPreferredHeight();
        dialog.setBounds(WindowSupport.center(owner, width, height));
        // Blocks until close disposes the dialog; by then isCancelled holds the result.
        dialog.setVisible(true);
    }

    private void close(boolean cancelled) {
        this.cancelled = cancelled;
        // dialog must be non-null here; every caller either checks this or runs while the dialog
        // is open.
        WindowSupport.storeBounds(getStepName(), dialog.getBounds());
        DialogWindow closedDialog = dialog;
        // Cleared before dispose, so a later setVisible(false) finds no dialog and does not close
        // it a second time.
        dialog = null;
        // Replaces this panel as the content pane, so the panel is detached from the disposed
        // dialog and can be placed in the next one.
        closedDialog.setContentPane(new JPanel());
        closedDialog.dispose();
    }
}
