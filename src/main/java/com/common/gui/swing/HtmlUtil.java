package com.common.gui.swing;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

/**
 * Helpers for the styled-text markup of StyledLabelBuilder.
 */
public class HtmlUtil {

    private HtmlUtil() {
    }

    /**
     * Escapes the characters that have a meaning in the markup, so that the text shows literally.
     */
    public static String escape(String text) {
        StringBuilder result = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{' || c == '}' || c == ':' || c == '\\') {
                result.append('\\');
            }
            result.append(c);
        }
        return result.toString();
    }

    /**
     * The text and style ranges of a styled label, kept as a tree or list value. toString gives the
     * plain text.
     */
    public static class StyledValue {
        private String value;
        private StyleRange[] styleRanges;

        public StyledValue(StyledLabel label) {
            value = label.getText();
            styleRanges = label.getStyleRanges();
        }

        public String getValue() {
            return value;
        }

        public StyleRange[] getStyleRanges() {
            return styleRanges;
        }

        public String toString() {
            return value;
        }
    }
}
