/*
 * Browser action that opens the URL given to its constructor and labels itself with text, tooltip
 * and the webIcon and webLargeIcon fields, which it inherits since they are not declared here.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BrowserAction;

import java.net.URL;

import javax.swing.Action;

/**
 An action that opens a web site
*/

public class WebsiteAction extends BrowserAction {

    public WebsiteAction(final URL url) {
        super(url);
        putValue(Action.NAME, "install4j on the Web");
        putValue(Action.SMALL_ICON, webIcon);
        putValue("largeIcon", webLargeIcon);
        putValue(Action.SHORT_DESCRIPTION, "Connects you to the install4j web site");
    }
}
