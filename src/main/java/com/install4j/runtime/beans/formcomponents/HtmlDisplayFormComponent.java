/*
 * Shows HTML or plain text in an HtmlDisplay that is given this bean as its text provider, along
 * with the text source, the direct text and the localized file. createCenterComponent builds the
 * display and sizes it, and initialize then loads the text. initialize uses the display without a
 * null check, so it must not run before createCenterComponent.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.runtime.beans.screens.components.TextSource;
import com.install4j.runtime.installer.frontend.components.HtmlDisplay;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JComponent;

/**
 * A scrollable display of HTML or plain text, entered directly or loaded from a file that can differ
 * per language.
 */
public class HtmlDisplayFormComponent extends AbstractLeadingLabelComponent implements HtmlDisplay.HtmlTextProvider {

    private TextSource textSource = TextSource.DIRECT;
    private String displayedText = "";
    private LocalizedExternalFile displayedTextFile;
    private int height = 100;
    private boolean fillVertical = false;

    /**
     * Transient, so the display is not kept when the bean is serialized. Each
     * createCenterComponent call replaces it.
     */
    private transient HtmlDisplay htmlDisplay;

    public JComponent createCenterComponent() {
        htmlDisplay = new HtmlDisplay(this, getContext());
        // Only the height is set here, and the width stays the display's own preferred width. For
        // example, a height of 100 gives a preferred size of (its width, 100).
        htmlDisplay.setPreferredSize(new Dimension(htmlDisplay.getPreferredSize().width, height));
        return htmlDisplay;
    }

    public void initialize() {
        try {
            // A failure to read the text is passed to the context as a critical exception instead
            // of being thrown to the caller.
            htmlDisplay.updateText();
        } catch (IOException e) {
            getContext().handleCriticalException(e);
        }
    }

    /**
     * Reports the fillVertical property as the vertical fill setting of the center component.
     */
    public boolean isFillCenterVertical() {
        return fillVertical;
    }

    public TextSource getTextSource() {
        return textSource;
    }

    public void setTextSource(TextSource textSource) {
        this.textSource = textSource;
    }

    public String getDisplayedText() {
        return displayedText;
    }

    public void setDisplayedText(String displayedText) {
        this.displayedText = displayedText;
    }

    public LocalizedExternalFile getDisplayedTextFile() {
        return displayedTextFile;
    }

    public void setDisplayedTextFile(LocalizedExternalFile displayedTextFile) {
        this.displayedTextFile = displayedTextFile;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isFillVertical() {
        return fillVertical;
    }

    public void setFillVertical(boolean fillVertical) {
        this.fillVertical = fillVertical;
    }
}
