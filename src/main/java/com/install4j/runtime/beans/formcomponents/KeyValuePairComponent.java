/*
 * Builds the value label with the shared ComponentUtil label helper from the text, the optional
 * icon, the gap, the colour and the font. The key side is left to the superclass.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

/**
 * A pair of labels: the key label in the label column and the value label in the remaining space.
 */
public class KeyValuePairComponent extends AbstractLeadingLabelComponent {

    private String valueLabelText = "";
    private ExternalFile valueLabelIconFile;
    /**
     * The gap is in pixels, the unit JLabel uses for the space between icon and text.
     */
    private int valueIconTextGap = 4;
    /**
     * A null colour or font keeps the look-and-feel defaults. A font named "dialog" or with size 0
     * borrows that part from the default font; for example, bold "dialog" at size 0 becomes the
     * default font's family and size in bold.
     */
    private Color valueLabelColor;
    private Font valueLabelFont;

    public JComponent createCenterComponent() {
        // Variables in the text are replaced once, here. A later change to a variable is not shown
        // until the component is built again.
        return ComponentUtil.createLabel(this, valueLabelText, valueLabelIconFile, valueIconTextGap, valueLabelColor, valueLabelFont);
    }

    public String getValueLabelText() {
        return valueLabelText;
    }

    public void setValueLabelText(String valueLabelText) {
        this.valueLabelText = valueLabelText;
    }

    public ExternalFile getValueLabelIconFile() {
        return valueLabelIconFile;
    }

    public void setValueLabelIconFile(ExternalFile valueLabelIconFile) {
        this.valueLabelIconFile = valueLabelIconFile;
    }

    public int getValueIconTextGap() {
        return valueIconTextGap;
    }

    public void setValueIconTextGap(int valueIconTextGap) {
        this.valueIconTextGap = valueIconTextGap;
    }

    public Color getValueLabelColor() {
        return valueLabelColor;
    }

    public void setValueLabelColor(Color valueLabelColor) {
        this.valueLabelColor = valueLabelColor;
    }

    public Font getValueLabelFont() {
        return valueLabelFont;
    }

    public void setValueLabelFont(Font valueLabelFont) {
        this.valueLabelFont = valueLabelFont;
    }
}
