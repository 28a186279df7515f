/*
 * Introductory wizard page that holds only a description of what the generated snippet offers over
 * Runtime.exec(); it collects no input and exposes no getters.
 */
package com.install4j.gui.views.installer.integration.wizard;

import com.common.base.swing.DescriptionLabel;
import com.install4j.gui.views.installer.integration.CustomInstallerInvocationWizard;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class WelcomePage extends WizardPage {
    private static final String pageName = WelcomePage.class.getName();

    public WelcomePage(CustomInstallerInvocationWizard wizard) {
        super(wizard, pageName);
        initScreen();
    }

    @Override
    protected String getTitle() {
        return "Welcome";
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        // Runs after super.initComponents, so the inherited finish button already exists; hiding
        // it means this page offers no finish button.
        finishButton.setVisible(false);
    }

    @Override
    protected JPanel createContentPanel() {
        // The empty row constraint lets MigLayout add rows as needed, and the single growing
        // column lets the description use the full width.
        JPanel mainPanel = new JPanel(new MigLayout("insets 0",
                "[grow]",
                ""));

        // Swing renders this as HTML; the table puts each asterisk in its own top-aligned cell, so
        // wrapped lines stay indented past the bullet.
        mainPanel.add(new DescriptionLabel("<html>With this wizard, you can create a code snippet that " +
                "you can paste into the Java code of your own application in order to call the selected custom " +
                "installer application.<br><br>" +
                "This has several advantages with respect to simply using <tt>Runtime.exec()</tt>:<br><br>" +
                "<table>" +
                "<tr><td valign=top>*</td><td>It works as expected on all supported platforms, including Mac OS X</td></tr>" +
                "<tr><td valign=top>*</td><td>It uses the ID of the application and not the path, so the code snippet still works when you rename the executable in your project</td></tr>" +
                "<tr><td valign=top>*</td><td>It allows the \"Shut down calling launcher\" action to close your application</td></tr>" +
                "<tr><td valign=top>*</td><td>It provides a callback to react to a shutdown of your application or an exit of the custom installer application</td></tr>" +
                "</table>"), "growx");

        return mainPanel;
    }
}
