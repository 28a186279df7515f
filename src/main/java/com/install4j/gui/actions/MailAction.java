/*
 * Action that opens a mail message to an address through the application instance. Subclasses can
 * override getAddress and getSubject; the base subject is null. The encode helper URL-encodes text
 * that such overrides build.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.Install4JApplication;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.Icon;

public class MailAction extends BaseAction {

    private static final Icon mailIcon = Install4JUiSetup.loadIcon("mail_16.png");

    private String address;

    /**
     * The name becomes the action's label; no tooltip or accelerator is set.
     */
    public MailAction(String name, String address) {
        this.address = address;
        putValue(BaseAction.NAME, name);
        putValue(BaseAction.SMALL_ICON, mailIcon);
    }

    public void actionPerformed(ActionEvent event) {
        Install4JApplication.getInstance().openMailTo(getAddress(), getSubject());
    }

    protected String getAddress() {
        return address;
    }

    protected String getSubject() {
        // By default no subject is supplied.
        return null;
    }

    /**
     * Encodes using ISO-8859-1, so "a b" becomes "a+b". Null or empty input, or an unsupported
     * charset, yields an empty string.
     */
    protected String encode(String raw) {
        if (raw == null || raw.length() == 0) return "";
        try {
            return URLEncoder.encode(raw, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
