package com.install4j.gui.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Opens a page of the vendor's web site for a target ("sales", "support") with query parameters
 * built by the subclass.
 */
public abstract class WebQueryAction extends BaseAction {
    private String target;

    protected WebQueryAction(String text, String target) {
        this.target = target;
        putValue(NAME, text);
        putValue(SMALL_ICON, Install4JUiSetup.loadIcon("mail_16.png"));
    }

    protected abstract String buildUrlParams();

    public void actionPerformed(ActionEvent e) {
        Install4JApplication.getInstance().openWebPage(target, buildUrlParams());
    }

    /**
     * URL-encodes a parameter value; null gives an empty string.
     */
    protected String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
