/*
 * Browser action aimed at the application's order URL, with a label, two icon sizes and a tooltip
 * added on top. Opening the browser is left to the BrowserAction superclass.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BrowserAction;
import com.install4j.Install4JUiSetup;
import com.install4j.Install4JApplication;

import javax.swing.Icon;

public class PurchaseAction extends BrowserAction {
    private static final Icon purchaseIcon16 = Install4JUiSetup.loadIcon("purchase_16.png");
    private static final Icon purchaseIcon24 = Install4JUiSetup.loadIcon("purchase_24.png");

    public PurchaseAction() {
        // The URL is passed to the superclass once and nothing here changes it later.
        super(Install4JApplication.ORDER_URL);
        putValue(NAME, "Purchase install4j Online");
        putValue(SMALL_ICON, purchaseIcon16);
        putValue("largeIcon", purchaseIcon24);
        putValue(SHORT_DESCRIPTION, "Opens a web browser with the online shop for install4j");
    }
}
