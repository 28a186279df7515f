package com.common.ui.swing;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.View;

/**
 * A read-only HTML text that looks like a label and wraps at the available width. Text is shown
 * as HTML whether or not it starts with &lt;html&gt;. Links fire hyperlink events.
 */
public class HtmlLabel extends JEditorPane {

    private int verticalAlignment = SwingConstants.TOP;

    public HtmlLabel() {
        this("");
    }

    public HtmlLabel(String text) {
        super("text/html", "");
        setEditable(false);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        setFont(UIManager.getFont("Label.font"));
        setLabelForeground();
        setText(text);
    }

    /**
     * Places the text at the top, in the center or at the bottom when the label is higher than
     * its text.
     */
    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
        updateAlignmentMargin();
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setLabelForeground();
    }

    private void setLabelForeground() {
        String key = isEnabled() ? "Label.foreground" : "Label.disabledForeground";
        if (UIManager.getColor(key) != null) {
            setForeground(UIManager.getColor(key));
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        updateAlignmentMargin();
    }

    private void updateAlignmentMargin() {
        int top = 0;
        if (verticalAlignment != SwingConstants.TOP && getUI() != null && getWidth() > 0) {
            Insets insets = getInsets();
            int oldTop = getMargin() == null ? 0 : getMargin().top;
            View rootView = getUI().getRootView(this);
            rootView.setSize(Math.max(0, getWidth() - insets.left - insets.right), Integer.MAX_VALUE);
            int free = getHeight() - (insets.top - oldTop) - insets.bottom - (int)rootView.getPreferredSpan(View.Y_AXIS);
            if (free > 0) {
                top = verticalAlignment == SwingConstants.BOTTOM ? free : free / 2;
            }
        }
        if (getMargin() == null || getMargin().top != top) {
            setMargin(new Insets(top, 0, 0, 0));
        }
    }
}
