/*
 * Builds a modal error dialog with an error icon, a message line, an optional second line, a
 * read-only monospaced detail text in a scroll pane and a Close button. Both constructors run init
 * to lay this out, and create picks the constructor by the owner's type. The setters fill the
 * fields at any time after construction, and setVisible applies getDialogBounds each time the
 * dialog is shown.
 */
package com.app;

import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Modal dialog that reports an error with a message, an optional hint and a scrollable detail
 * text such as a stack trace.
 */
public class ErrorDialog extends DialogWindow {
    private final JLabel messageLabel = new JLabel();
    private final JLabel detailsLabel = new JLabel();
    private final JTextArea detailTextArea = new JTextArea();

    /**
     * Any window that is not a DialogWindow is taken as a FrameWindow; null gives an ownerless
     * dialog.
     */
    public static ErrorDialog create(Window owner) {
        if (owner instanceof DialogWindow) {
            return new ErrorDialog((DialogWindow)owner);
        }
        // A null owner passes this cast, so it reaches the FrameWindow constructor.
        return new ErrorDialog((FrameWindow)owner);
    }

    public ErrorDialog(FrameWindow owner) {
        super(owner);
        init();
    }

    public ErrorDialog(DialogWindow owner) {
        super(owner);
        init();
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    /**
     * A second line below the message.
     */
    public void setDetails(String details) {
        detailsLabel.setText(details);
        // A null or empty text hides the label, so the header keeps a single line.
        detailsLabel.setVisible(details != null && details.length() > 0);
    }

    public void setDetailText(String detailText) {
        detailTextArea.setText(detailText);
        // Puts the caret at the start so that the scroll pane shows the beginning of a long text
        // such as a stack trace.
        detailTextArea.setCaretPosition(0);
    }

    @Override
    protected int getDefaultWidth() {
        return 600;
    }

    @Override
    protected int getDefaultHeight() {
        return 400;
    }

    @Override
    public void setVisible(boolean visible) {
        // Bounds are set only when showing, so hiding leaves the size and position unchanged.
        if (visible) {
            setBounds(getDialogBounds());
        }
        super.setVisible(visible);
    }

    private void init() {
        setTitle("Error");
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
        headerPanel.add(messageLabel);
        headerPanel.add(detailsLabel);
        // Stays hidden until setDetails gives it non-empty text.
        detailsLabel.setVisible(false);

        JPanel northPanel = new JPanel(new BorderLayout(10, 0));
        northPanel.add(new JLabel(UIManager.getIcon("OptionPane.errorIcon")), BorderLayout.WEST);
        northPanel.add(headerPanel, BorderLayout.CENTER);

        detailTextArea.setEditable(false);
        // Keeps the area's font size but makes it monospaced, so that indented or column-aligned
        // detail text lines up.
        detailTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, detailTextArea.getFont().getSize()));

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closes the dialog the same way as the window's close box, and ends the modal
                // wait of the caller that showed it.
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(closeButton);

        JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.add(northPanel, BorderLayout.NORTH);
        // In the BorderLayout centre, the detail text takes all space that the header and the
        // buttons leave when the dialog is resized.
        contentPanel.add(new JScrollPane(detailTextArea), BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(contentPanel);
        // Makes Enter press Close.
        getRootPane().setDefaultButton(closeButton);
    }
}
