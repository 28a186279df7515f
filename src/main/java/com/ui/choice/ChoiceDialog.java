package com.ui.choice;

import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog for the {@link ChoicePanel}.
 */
public class ChoiceDialog extends DialogWindow
{
    // shared by all dialogs, created on first use
    private static JCheckBox dontShowAgainBox;

    private int width;
    private CommandLinkButton selected;

    /**
     * Returns <code>true</code> if the "Don't show this dialog again" check box in a recently shown
     * dialog was selected, <code>false</code> otherwise.
     *
     * @return if the check box was selected in the last shown dialog
     */
    public static boolean isDontShowAgainSelected()
    {
        // The box is created only when a dialog first asks for it, so this is false until then.
        // Each later showing clears it again.
        return dontShowAgainBox != null && dontShowAgainBox.isSelected();
    }

    /**
     * Shows a modal choice dialog for the specified choices, returning the user's selection or
     * <code>null</code> if the user canceled the dialog.
     *
     * @param choicePanel
     *            the choice panel
     * @param owner
     *            the dialog owner
     * @param title
     *            the dialog title
     * @param width
     *            the dialog width
     * @param cancelable
     *            if <code>true</code>, a Cancel button will be shown
     *
     * @return the selected button or <code>null</code> if the dialog was canceled
     */
    public static CommandLinkButton showChoice(ChoicePanel choicePanel, Window owner, String title,
            int width, boolean cancelable)
    {
        // Never shows the "Don't show this dialog again" check box.
        return showChoiceDialog(choicePanel, owner, title, width, cancelable, false);
    }

    /**
     * Shows a modal choice dialog for the specified choices, returning the user's selection or
     * <code>null</code> if the user canceled the dialog.
     *
     * @param choicePanel
     *            the choice panel
     * @param owner
     *            the dialog owner
     * @param title
     *            the dialog title
     * @param width
     *            the dialog width
     * @param cancelable
     *            if <code>true</code>, a Cancel button will be shown
     * @param showDontShowAgain
     *            if <code>true</code>, a "Don't show this dialog again" check box will be shown
     *
     * @return the selected button or <code>null</code> if the dialog was canceled
     */
    public static CommandLinkButton showChoiceDialog(ChoicePanel choicePanel, Window owner,
            String title, int width, boolean cancelable, boolean showDontShowAgain)
    {
        ChoiceDialog dialog;
        // Any owner that is not a DialogWindow is cast to FrameWindow. A null owner passes the
        // cast, and any other window type throws ClassCastException.
        if (owner instanceof DialogWindow) {
            dialog = new ChoiceDialog((DialogWindow)owner);
        } else {
            dialog = new ChoiceDialog((FrameWindow)owner);
        }
        dialog.initContent(title, choicePanel, width, cancelable, showDontShowAgain);
        // Blocks until the dialog is hidden, either by a selection in the panel or by cancel().
        dialog.setVisible(true); // modal
        dialog.dispose();

        // The field outlives dispose(), so the choice can still be read after the window is
        // released.
        return dialog.selected;
    }

    private ChoiceDialog(FrameWindow owner)
    {
        super(owner);
    }

    private ChoiceDialog(DialogWindow owner)
    {
        super(owner);
    }

    @Override
    protected int getDialogWidth()
    {
        return width;
    }

    @Override
    protected int getPreferredHeight()
    {
        return -1;
    }

    private void initContent(String title, final ChoicePanel choicePanel, int width,
            boolean cancelable, boolean showDontShowAgain)
    {
        this.width = width;
        setTitle(title);
        setModal(true);

        choicePanel.withListener(new SelectionListener() {
            public void onSelected(CommandLinkButton button)
            {
                // Without a Cancel button, a null from the panel (Escape) is dropped, keeping the
                // dialog open until a button is chosen.
                if (button == null && !cancelable) {
                    return; // ignore event
                }
                selected = button;
                setVisible(false);
            }
        });

        boolean extras = cancelable || showDontShowAgain;
        // The first row holds the choice panel. With extras it is followed by a separator at zero
        // gap and one row shared by the check box and Cancel, giving "[]0[]unrel[]unrel".
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]"
                + (extras ? "0[]unrel[]unrel" : ""))) {
            @Override
            protected void processKeyEvent(KeyEvent event)
            {
                // Keys reaching this panel go to the choice panel, so its Enter and Escape
                // bindings still act while this panel holds focus.
                choicePanel.dispatchEvent(event);
            }
        };

        // Needed so the panel can take focus and receive the key events forwarded above.
        panel.setFocusable(true);
        panel.add(choicePanel, "growx, w " + width);
        if (extras) {
            panel.add(new JSeparator(javax.swing.SwingConstants.HORIZONTAL), "growx");
            if (showDontShowAgain) {
                addDontShowAgainCheckBox(panel);
            }
            if (cancelable) {
                addCancelButton(panel);
            }
        }

        setContentPane(panel);
        setBounds(getDialogBounds());
    }

    private void addDontShowAgainCheckBox(JPanel panel)
    {
        if (dontShowAgainBox == null) {
            dontShowAgainBox = new JCheckBox("Don't show this dialog again");
        }

        // Cleared on every showing, so the shared box reports only the dialog shown last.
        dontShowAgainBox.setSelected(false);
        // split lets the Cancel button share this row, and its own "gapleft push" moves it to the
        // right.
        panel.add(dontShowAgainBox, "gapleft unrel, align left, split");
    }

    private void addCancelButton(JPanel panel)
    {
        // Closing the window counts as Cancel, but only when the dialog is cancelable.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                cancel();
            }
        });
        JButton button = new JButton("Cancel");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        });
        panel.add(button, "gapleft push, gapright unrel");
    }

    private void cancel()
    {
        // Null is the canceled result that showChoiceDialog returns.
        selected = null;
        setVisible(false);
    }

    /**
     * Runs a demo of the dialog.
     *
     * @param args
     *            ignored command line args
     * @throws Exception
     *             if the look and feel cannot be set
     */
    public static void demo(String[] args) throws Exception
    {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        CommandLinkButton choice = showChoiceDialog(
                new ChoicePanel(Arrays
                        .asList(new CommandLinkButton("Change default profiler to JProfiler")
                                .withDescription("If you select this option, the original WTP plugin descriptors will be backed up")
                                        .withData(true)
                                        .withDefault(true),
                                new CommandLinkButton("Leave default profiler in place")
                                        .withDescription("If you select this option, you will not be able to use JProfiler with WTP")
                                                .withData(false)))
                        .withTitle("WTP Has Been Detected")
                        .withMessage("WTP has been detected in your eclipse installation. Do you wish to change the default profiler for WTP?"),
                null, "Make a choice", 400, true, true);
        System.out.println("selected button : " + choice);
    }
}
