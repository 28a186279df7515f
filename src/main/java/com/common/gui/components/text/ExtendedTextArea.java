package com.common.gui.components.text;

import javax.swing.JTextArea;

/**
 * Multi-line text area for longer configuration texts.
 */
public class ExtendedTextArea extends JTextArea {

    public ExtendedTextArea() {
    }
}
