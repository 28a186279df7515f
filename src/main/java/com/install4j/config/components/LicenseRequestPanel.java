/*
 * A license request panel that adds an edition choice, multi-platform or Windows, to the shared
 * request form. The radio buttons are created in initComponents and placed by addComponents.
 * loadSelection sets the choice from the floating multi-platform flag in common settings, and
 * onSelectionChanged writes the choice back to that flag. The request data comes from common
 * settings, and acceptChanges records a value for the chosen edition on it before the base class
 * accepts.
 */
package com.install4j.config.components;

import com.framework.config.base.AbstractLicenseRequestPanel;
import com.install4j.Install4JApplication;
import com.install4j.config.CommonSettings;
import com.toolkit.gui.licensing.LicenseRequest;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LicenseRequestPanel extends AbstractLicenseRequestPanel {
    private JRadioButton windowsEditionButton;
    private JRadioButton multiPlatformButton;
    /**
     * The group makes the two buttons mutually exclusive, so once loadSelection runs exactly one
     * is selected.
     */
    private ButtonGroup buttonGroup;

    public LicenseRequestPanel(Component component) {
        super(component, "install4j", Install4JApplication.VERSION);
    }

    @Override
    public LicenseRequest getRequestInfo() {
        return CommonSettings.getInstance().getLicenseRequest();
    }

    @Override
    protected String getSupportAddress() {
        return "support@vendor.example";
    }

    @Override
    protected String getProductName() {
        return "install4j";
    }

    @Override
    protected boolean isSingleEdition() {
        return false;
    }

    @Override
    public boolean acceptChanges() {
        ((ConditionalAction) getRequestInfo()).setPendingValue(multiPlatformButton.isSelected() ? 95 : 85);
        // The edition value is set on the request before delegating, so everything the base class
        // does on accept sees the chosen edition.
        return super.acceptChanges();
    }

    @Override
    public void loadSelection() {
        // The radio buttons are only created in initComponents, so that must have run before this
        // method or the setSelected calls below fail.
        super.loadSelection();
        if (CommonSettings.getInstance().isFloatingMultiPlatform()) {
            multiPlatformButton.setSelected(true);
        } else {
            windowsEditionButton.setSelected(true);
        }
    }

    @Override
    protected void onSelectionChanged(boolean b) {
        super.onSelectionChanged(b);
        // Writes the current edition choice to common settings each time the base class reports a
        // selection change, not only on accept.
        CommonSettings.getInstance().setFloatingMultiPlatform(multiPlatformButton.isSelected());
    }

    @Override
    protected void initComponents() {
        // Base components are created first; the radio buttons must exist before addComponents,
        // loadSelection and onSelectionChanged use them.
        super.initComponents();
        multiPlatformButton = new JRadioButton("Multi-Platform Edition");
        windowsEditionButton = new JRadioButton("Windows Edition");
        buttonGroup = new ButtonGroup();
        buttonGroup.add(multiPlatformButton);
        buttonGroup.add(windowsEditionButton);
    }

    @Override
    protected String getLayoutSpec() {
        return "para[]0[]";
    }

    @Override
    protected void addComponents(JPanel jPanel) {
        jPanel.add(new JLabel("Request key for: "));
        jPanel.add(multiPlatformButton);
        jPanel.add(windowsEditionButton, "skip");
    }
}
