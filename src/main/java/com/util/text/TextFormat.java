package com.util.text;

import com.base.commons.util.HtmlEscaper;

/**
 * Formats values for the HTML project report.
 */
public class TextFormat {

    private TextFormat() {
    }

    /**
     * A blank value shows as "[not set]", any other value escaped.
     */
    public static String displayValue(String value) {
        if (value == null || value.trim().length() == 0) {
            return "[not set]";
        }
        return HtmlEscaper.escape(value);
    }
}
