/*
 * Builds a single label directly on AbstractFormComponent, using the shared ComponentUtil helper
 * for variable replacement, the icon, the gap, the colour and the font.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

/**
 * A single label.
 */
public class LabelComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    private String labelText = "";
    /**
     * When a context exists, the icon file is looked up through the context's external file
     * lookup. Without a context, the file's own path is used.
     */
    private ExternalFile labelIconFile;
    private int labelIconTextGap = 4;
    private Color labelColor;
    /**
     * A null font keeps the default. A set font with the name "dialog" or size 0 takes that part
     * from the label's default; for example, an italic font of size 0 becomes italic at the
     * default size.
     */
    private Font labelFont;

    public JComponent createCenterComponent() {
        // The text goes through installer variable replacement once, when the label is built.
        return ComponentUtil.createLabel(this, labelText, labelIconFile, labelIconTextGap, labelColor, labelFont);
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public ExternalFile getLabelIconFile() {
        return labelIconFile;
    }

    public void setLabelIconFile(ExternalFile labelIconFile) {
        this.labelIconFile = labelIconFile;
    }

    public int getLabelIconTextGap() {
        return labelIconTextGap;
    }

    public void setLabelIconTextGap(int labelIconTextGap) {
        this.labelIconTextGap = labelIconTextGap;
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
