/*
 * Dialog that asks for a license or evaluation key. A header with a key icon and title sits above
 * a form holding explanatory text, a link and a LicenseRequestPanel. OptionDialog calls the
 * overridden hooks: createComponents must build the panel before createContent adds it, beforeShow
 * has the panel prepare itself, and onOk closes only when the panel accepts its changes. reload
 * lets callers refresh the panel's selection.
 */
package com.install4j.config;

import com.toolkit.core.swing.HyperlinkLabel;
import com.common.swing.component.LabelledField;
import com.toolkit.core.swing.OptionDialog;
import com.ui.swing.components.TextBlock;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.config.components.LicenseRequestPanel;
import com.install4j.gui.actions.WebsiteAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class LicenseKeyDialog extends OptionDialog {
    private Icon keyIcon = Install4JUiSetup.loadIcon("key_48.png");

    private LicenseRequestPanel licenseKeyPanel;

    public LicenseKeyDialog() {
        initDialog();
    }

    @Override
    protected String getDialogTitle() {
        return "install4j license key";
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    @Override
    protected JPanel wrapContent(JPanel formPanel) {
        // Places the header above the form panel supplied by OptionDialog.
        JPanel wrapperPanel = new JPanel(new BorderLayout());
        wrapperPanel.add(createHeader(), BorderLayout.NORTH);
        wrapperPanel.add(formPanel, BorderLayout.CENTER);

        return wrapperPanel;
    }

    @Override
    protected JComponent createContent() {
        // No insets, at least 500 wide, one growing column wrapping after each component.
        // Paragraph gaps separate the four rows: text, link, text and the key panel.
        final JPanel panel = new JPanel(new MigLayout("insets 0, wrap, wmin 500", "[grow]", "[]para[]para[]para[]"));
        TextBlock textBlock = new TextBlock("In order to run install4j, a valid license key or an evaluation key is required. " +
                "If you don't have a key, please visit our website at");
        panel.add(textBlock, "growx");
        // The label shows only the homepage host, but clicking it opens TRIAL_URL.
        panel.add(new HyperlinkLabel(Install4JApplication.HOMEPAGE_URL.getHost(), new WebsiteAction(Install4JApplication.TRIAL_URL)), "alignx 50%");
        textBlock = new TextBlock("to get a free evaluation key immediately or to purchase a license. \n");
        panel.add(textBlock, "growx");
        panel.add(licenseKeyPanel, "growx");
        return panel;
    }

    @Override
    protected int getInitialWidth() {
        return -1;
    }

    @Override
    protected int getInitialHeight() {
        return -1;
    }

    public void reload() {
        licenseKeyPanel.loadSelection();
    }

    @Override
    protected void beforeShow() {
        licenseKeyPanel.prepare();
    }

    @Override
    protected void createComponents() {
        // Runs the inherited creation first, then makes the panel. createContent adds
        // licenseKeyPanel, so this step has to happen before it.
        super.createComponents();
        licenseKeyPanel = new LicenseRequestPanel(this);
    }

    @Override
    protected void configureWindow() {
        super.configureWindow();
        LabelledField.setWindowIcons(Install4JUiSetup.iconImages, this);
    }

    @Override
    protected void onOk() {
        // When acceptChanges returns false, super.onOk is skipped and the dialog stays open for
        // correction.
        if (licenseKeyPanel.acceptChanges()) {
            super.onOk();
        }
    }

    protected JPanel createHeader() {
        JPanel headerPanel = new JPanel(new GridBagLayout());
        headerPanel.setBackground(Color.white);
        headerPanel.setOpaque(true);
        GridBagConstraints constr = new GridBagConstraints();
        constr.gridx = 0;
        constr.gridy = 0;
        // First row: the bold 15-point title label with the key icon, stretched across the width
        // and anchored left.
        constr.insets = new Insets(3, 8, 3, 3);
        constr.weightx = 1;
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.anchor = GridBagConstraints.WEST;
        JLabel buttonLabel = new JLabel("   Please enter your license key", keyIcon, SwingConstants.LEFT);
        buttonLabel.setFont(buttonLabel.getFont().deriveFont(Font.BOLD, 15f));

        headerPanel.add(buttonLabel, constr);
        constr.gridy++;
        // Second row: a separator spanning the width, placed 8 pixels below the title.
        constr.insets = new Insets(8, 0, 0, 0);
        constr.weighty = 0;
        constr.fill = GridBagConstraints.HORIZONTAL;
        headerPanel.add(new JSeparator(), constr);
        return headerPanel;
    }
}
