package com.shared.core.licensing;

import com.app.BaseApplication;
import com.app.HelpSupport;

import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Asks the user what to do about an expired evaluation key.
 */
public class LicensingPrompt {

    private LicensingPrompt() {
    }

    /**
     * Shows the choices in a dialog. Where no dialog can be shown (command line, headless), the
     * only way on is entering a new key, so ENTER_KEY is returned.
     *
     * @param icons  the window icons of the dialog
     * @param helpId the help topic of the dialog
     */
    public static LicensingChoice choose(List<Image> icons, String helpId) {
        BaseApplication application = BaseApplication.getInstance();
        if (GraphicsEnvironment.isHeadless() || application != null && !application.isGui()) {
            return LicensingChoice.ENTER_KEY;
        }
        LicensingChoice[] choices = LicensingChoice.values();
        JOptionPane optionPane = new JOptionPane("Your evaluation period has expired.\nPlease purchase a license, request a new evaluation key or enter a new license key.",
                JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null, choices, LicensingChoice.PURCHASE);
        JDialog dialog = optionPane.createDialog(null, "License Expired");
        if (icons != null) {
            dialog.setIconImages(icons);
        }
        HelpSupport.enableHelpKey(dialog.getRootPane(), helpId);
        dialog.setVisible(true);
        dialog.dispose();
        Object value = optionPane.getValue();
        return value instanceof LicensingChoice ? (LicensingChoice)value : LicensingChoice.EXIT;
    }
}
