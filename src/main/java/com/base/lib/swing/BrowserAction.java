package com.base.lib.swing;

import com.app.HelpSupport;
import com.install4j.runtime.installer.frontend.GUIHelper;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Opens a web page with the browser command of the preferences, or else in the browser of the desktop.
 */
public class BrowserAction extends BaseAction {
    protected static final Icon webIcon = HelpSupport.getIcon("web_16.png");
    protected static final Icon webLargeIcon = HelpSupport.getIcon("web_24.png");

    private final URL url;

    public BrowserAction(URL url) {
        this.url = url;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            GUIHelper.browse(url.toURI());
        } catch (Exception ex) {
            HelpSupport.showMessage(HelpSupport.getActiveWindow(), "Could not open a browser for " + url + ": " + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
