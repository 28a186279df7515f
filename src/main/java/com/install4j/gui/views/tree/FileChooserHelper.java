package com.install4j.gui.views.tree;

import com.shared.lib.swing.KeyBindings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * A browse button for a file path text field. The file chosen through the FileSelector replaces
 * the text of the field.
 */
public class FileChooserHelper {
    /**
     * Alt+B in the text field opens the chooser, like a click on the button.
     */
    private static final KeyStroke BROWSE_SHORTCUT = KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.ALT_MASK);

    private final JTextField textField;
    private final JButton browseButton;

    /**
     * With bindShortcut, the shortcut is bound to the text field.
     */
    public FileChooserHelper(JTextField textField, FileSelector fileSelector, boolean bindShortcut) {
        this.textField = textField;
        browseButton = createBrowseButton(textField, fileSelector);
        if (bindShortcut) {
            ActionListener clickAction = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    browseButton.doClick();
                }
            };
            KeyBindings.bind(JComponent.WHEN_FOCUSED, browseButton, textField, clickAction, BROWSE_SHORTCUT.getKeyCode(), BROWSE_SHORTCUT.getModifiers());
            browseButton.setToolTipText(browseButton.getToolTipText() + KeyBindings.getShortcutText(BROWSE_SHORTCUT));
        }
    }

    /**
     * The browse button. It is the source of the events the FileSelector receives.
     */
    public JComponent getComponent() {
        return browseButton;
    }

    public JPanel createChooserPanel(JComponent field, boolean relative, boolean lastEditor) {
        return createButtonPanel(field, browseButton, textField, relative, lastEditor);
    }

    /**
     * A panel with the field and a browse button for the text field.
     */
    public static JPanel createPanel(JComponent field, JTextField textField, FileSelector fileSelector) {
        return createButtonPanel(field, createBrowseButton(textField, fileSelector), textField, false, false);
    }

    /**
     * Puts the button to the right of the field. With relative, the button is as high as the text
     * field. With lastEditor, the button takes no focus, so that the focus stays in the text field,
     * as a cell editor needs it.
     */
    public static JPanel createButtonPanel(JComponent field, JButton button, JTextField textField, boolean relative, boolean lastEditor) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(field, BorderLayout.CENTER);
        if (relative) {
            button.setPreferredSize(new Dimension(button.getPreferredSize().width, textField.getPreferredSize().height));
        }
        if (lastEditor) {
            button.setFocusable(false);
        }
        panel.add(button, BorderLayout.EAST);
        return panel;
    }

    private static JButton createBrowseButton(final JTextField textField, final FileSelector fileSelector) {
        JButton button = new JButton("...");
        button.setToolTipText("Choose a file");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                File file = fileSelector.chooseFile(e);
                if (file != null) {
                    textField.setText(file.getPath());
                }
            }
        });
        return button;
    }
}
