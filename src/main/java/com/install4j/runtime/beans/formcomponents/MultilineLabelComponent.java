/*
 * Shows wrapping text in a JTextArea set up to look like a label: read-only, not focusable,
 * transparent and borderless. It uses the look-and-feel label font and colour unless a font or
 * colour is set.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label that wraps its text over several lines as needed.
 */
public class MultilineLabelComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    private String labelText = "";
    private Color labelColor;
    private Font labelFont;

    public JComponent createCenterComponent() {
        JTextArea textArea = new JTextArea(ComponentUtil.replaceVariables(labelText));
        textArea.setLineWrap(true);
        // Word wrapping keeps words whole. A single word wider than the area still breaks between
        // characters.
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        // Not focusable, so tab traversal skips the text.
        textArea.setFocusable(false);
        textArea.setOpaque(false);
        textArea.setBorder(null);
        Font defaultFont = UIManager.getFont("Label.font");
        // A set font is resolved against Label.font. For example, bold "dialog" at size 0 gives
        // the label font's family and size in bold.
        textArea.setFont(labelFont == null ? defaultFont : ComponentUtil.resolveFont(labelFont, defaultFont));
        // A JTextArea would otherwise use the text area colour, so the label foreground is set
        // explicitly when no colour is given.
        textArea.setForeground(labelColor == null ? UIManager.getColor("Label.foreground") : labelColor);
        return textArea;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(Color labelColor) {
        this.labelColor = labelColor;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public void setLabelFont(Font labelFont) {
        this.labelFont = labelFont;
    }
}
