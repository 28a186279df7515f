/*
 * Shows multi-line text in a text area that is read-only, cannot take focus, is transparent, has
 * no border and wraps at word boundaries, so it looks like a wrapping label.
 */
package com.ui.swing.components;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only text that wraps at word boundaries and looks like a label.
 */
public class TextBlock extends JTextArea {

    public TextBlock() {
        this("");
    }

    public TextBlock(String text) {
        super(text);
        setEditable(false);
        setFocusable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // updateUI runs again whenever the look and feel changes, and the super call resets the
        // text area defaults, so the label font and colours are reread afterwards.
        setFont(UIManager.getFont("Label.font"));
        setForeground(UIManager.getColor("Label.foreground"));
        // The disabled colour is only replaced when the look and feel defines one; otherwise the
        // text area keeps its own.
        if (UIManager.getColor("Label.disabledForeground") != null) {
            setDisabledTextColor(UIManager.getColor("Label.disabledForeground"));
        }
    }
}
