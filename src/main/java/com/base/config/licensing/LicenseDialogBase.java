/*
 * Shows the application's license in a dialog with a header, the license panel in the middle, and
 * Homepage, OK and Cancel buttons below. The content is built on the first setVisible(true), so
 * the abstract methods run after the subclass constructor has finished. showDialog clears the
 * accepted flag and then shows the dialog. A modal dialog blocks in setVisible until OK or Cancel
 * disposes it, so showDialog then returns whether OK was pressed and the panel accepted its
 * changes.
 */
package com.base.config.licensing;

import com.install4j.runtime.installer.frontend.GUIHelper;
import com.shared.core.licensing.LicenseInfo;
import com.shared.core.licensing.LicensingView;
import com.shared.util.licensing.LicenseCheck;
import com.shared.util.licensing.LicensePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A dialog for the license of the application: the version, the state of the current license,
 * the panel for entering a key and a button for the homepage. The dialog is built when it is
 * first shown.
 */
public abstract class LicenseDialogBase extends JDialog implements LicensingView {
    /**
     * Set once build has run; later showings reuse the same content and do not rebuild it.
     */
    private boolean built;
    /**
     * Set only by the OK button after the panel accepts its changes, and read by showDialog.
     */
    private boolean accepted;

    /**
     * @param parentComponent the component the dialog is shown over
     * @param modal           true for a modal dialog
     */
    public LicenseDialogBase(JComponent parentComponent, boolean modal) {
        // The owner is the window holding parentComponent, or no owner when it is null; modal
        // selects APPLICATION_MODAL, which blocks every window of the application.
        super(parentComponent == null ? null : SwingUtilities.getWindowAncestor(parentComponent), "License",
                modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
    }

    protected abstract LicensePanel createLicensePanel();

    protected abstract String getVersion();

    protected abstract LicenseCheck getLicenseCheck();

    protected abstract URL getHomepageUrl();

    public boolean showDialog() {
        // Cleared first so that an acceptance from an earlier showing does not carry over.
        accepted = false;
        setVisible(true);
        return accepted;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible && !built) {
            // The header text and the panel state are fixed here, so later showings keep what was
            // read at the first build.
            build();
            built = true;
        }
        super.setVisible(visible);
    }

    private void build() {
        final LicensePanel licensePanel = createLicensePanel();
        licensePanel.loadSelection();

        JPanel header = new JPanel(new BorderLayout(0, 5));
        header.add(new JLabel("Version " + getVersion()), BorderLayout.NORTH);
        header.add(new JLabel(describe(getLicenseCheck())), BorderLayout.CENTER);

        JButton homepageButton = new JButton("Homepage");
        homepageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // A failure to open the browser is only printed, and the dialog stays open.
                    GUIHelper.browse(getHomepageUrl().toURI());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog closes only when acceptChanges returns true; otherwise it stays open
                // with the entered input.
                if (licensePanel.acceptChanges()) {
                    accepted = true;
                    dispose();
                }
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel disposes the dialog without setting accepted, so showDialog returns
                // false.
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(homepageButton);
        buttons.add(okButton);
        buttons.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(header, BorderLayout.NORTH);
        // The panel must also be a Component, or this cast throws ClassCastException.
        content.add((Component)licensePanel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okButton);
        pack();
        // With no owner, setLocationRelativeTo(null) centers the dialog on the screen.
        setLocationRelativeTo(getOwner());
    }

    private static String describe(LicenseCheck license) {
        // An empty key is checked before the status, so it always gives this text whatever status
        // the check reports.
        if (license.getLicenseKey().length() == 0) {
            return "No license key has been entered.";
        }
        int status = license.getStatus();
        if (status == LicenseInfo.EVALUATION) {
            return "Evaluation key, " + license.getRemainingDays() + " days remaining.";
        }
        if (status == LicenseInfo.VALID) {
            return "Licensed to " + license.getName() + ", license number " + license.getLicenseNumber() + ".";
        }
        // Any other status, such as an expired or malformed key, uses the shared message text for
        // that status.
        return LicenseCheck.getMessage(status);
    }
}
