package com.common.base.swing;

import com.common.ui.swing.HtmlLabel;

/**
 * A wrapping HTML text that describes the components next to it.
 */
public class DescriptionLabel extends HtmlLabel {

    public DescriptionLabel(String text) {
        super(text);
        setFocusable(false);
    }
}
