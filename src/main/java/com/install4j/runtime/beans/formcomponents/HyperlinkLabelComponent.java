/*
 * Shows a hyperlink label that, when clicked, opens the URL property in the default browser after
 * variable replacement.
 */
package com.install4j.runtime.beans.formcomponents;

import javax.swing.JComponent;

/**
 * A hyperlink label that opens a URL when the user clicks it.
 */
public class HyperlinkLabelComponent extends AbstractLeadingLabelComponent {

    private String hyperlinkText = "";
    private String url = "";

    public JComponent createCenterComponent() {
        return ComponentUtil.createHyperlinkLabel(hyperlinkText, new Runnable() {
            public void run() {
                // Variables in the URL are replaced at click time, so values set after the form
                // was built are used. A malformed result is shown as an error message instead of
                // being opened.
                ComponentUtil.showUrl(ComponentUtil.replaceVariables(url));
            }
        });
    }

    public boolean isFillCenterHorizontal() {
        return false;
    }

    public String getHyperlinkText() {
        return hyperlinkText;
    }

    public void setHyperlinkText(String hyperlinkText) {
        this.hyperlinkText = hyperlinkText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
