package com.toolkit.gui.licensing;

import com.base.util.swing.WindowSupport;
import com.shared.core.licensing.LicensingView;
import com.shared.util.licensing.LicensePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The license dialog. The panel with the license fields is created by the subclass; the dialog
 * window is created each time it is shown, owned by the window set with setOwner.
 */
public abstract class AbstractLicensingDialog extends JPanel implements LicensingView, LicensePanel {
    private Window owner;
    private LicensePanel licensePanel;
    private JDialog dialog;
    private boolean accepted;

    public AbstractLicensingDialog() {
        super(new BorderLayout());
    }

    /**
     * The panel with the license fields. It must be a component.
     */
    protected abstract LicensePanel createPanel();

    /**
     * Called when the dialog window has been created, before it is shown.
     */
    protected abstract void configureDialog();

    /**
     * The key under which the size of the dialog is remembered.
     */
    protected abstract String getPreferenceKey();

    /**
     * Called after new license data has been accepted.
     */
    protected abstract void checkLicense();

    public void setOwner(Window owner) {
        this.owner = owner;
    }

    public boolean showLicenseDialog(Window owner) {
        setOwner(owner);
        return showDialog();
    }

    public boolean showDialog() {
        accepted = false;
        dialog = new JDialog(owner, "License Key", Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(this, BorderLayout.CENTER);
        contentPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        dialog.setContentPane(contentPanel);
        configureDialog();
        loadSelection();
        dialog.pack();
        Rectangle stored = WindowSupport.getStoredBounds(getPreferenceKey());
        if (stored != null) {
            dialog.setSize(stored.width, stored.height);
        }
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        dialog = null;
        return accepted;
    }

    public void loadSelection() {
        if (licensePanel == null) {
            licensePanel = createPanel();
            add((Component)licensePanel, BorderLayout.CENTER);
            setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        }
        licensePanel.loadSelection();
    }

    /**
     * Lets the license panel check and store its data; accepted data is then checked as the
     * current license.
     */
    public boolean acceptChanges() {
        if (!licensePanel.acceptChanges()) {
            return false;
        }
        checkLicense();
        return true;
    }

    private void closeDialog() {
        WindowSupport.storeBounds(getPreferenceKey(), dialog.getBounds());
        dialog.dispose();
    }

    private JPanel createButtonPanel() {
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (acceptChanges()) {
                    accepted = true;
                    closeDialog();
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(cancelButton);
        dialog.getRootPane().setDefaultButton(okButton);
        return buttonPanel;
    }
}
