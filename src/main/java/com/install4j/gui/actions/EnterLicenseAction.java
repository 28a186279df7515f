/*
 * Action that opens a ConfigDialog parented on the given window's root pane each time it fires. It
 * sets a label, small and large icons and a tooltip, but no accelerator.
 */
package com.install4j.gui.actions;

import com.shared.core.swing.FrameWindow;
import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.config.components.ConfigDialog;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class EnterLicenseAction extends BaseAction {

    private static final Icon licenseIcon16 = Install4JUiSetup.loadIcon("license_16.png");
    private static final Icon licenseIcon32 = Install4JUiSetup.loadIcon("license_32.png");

    private FrameWindow frame;

    public EnterLicenseAction(FrameWindow frame) {
        this.frame = frame;
        putValue(NAME, "Enter License Key");
        putValue(SMALL_ICON, licenseIcon16);
        putValue("largeIcon", licenseIcon32);
        putValue(SHORT_DESCRIPTION, "Enter your license key for install4j");
    }

    public void actionPerformed(ActionEvent event) {
        // A new dialog is created on every invocation and shown straight away.
        new ConfigDialog(frame.getRootPane()).setVisible(true);
    }

}
