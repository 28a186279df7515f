/*
 * Wizard page that shows the snippet generated by CustomInstallerInvocationWizard and copies it to
 * the system clipboard on request. refresh pulls a fresh snippet into the preview each time it
 * runs, and the copy button reads whatever text the preview holds at that moment.
 */
package com.install4j.gui.views.installer.integration.wizard;

import com.common.base.swing.DescriptionLabel;
import com.install4j.gui.views.installer.integration.CustomInstallerInvocationWizard;
import com.install4j.gui.views.installer.codegallery.CodePreview;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SnippetPage extends WizardPage {
    private static final String pageName = SnippetPage.class.getName();

    private CodePreview snippetArea;
    private JButton copyButton;

    public SnippetPage(CustomInstallerInvocationWizard wizard) {
        super(wizard, pageName);
        initScreen();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == copyButton) {
            copyToClipboard();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected String getTitle() {
        return "Copy and paste the generated code snippet";
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        snippetArea = new CodePreview();

        copyButton = new JButton("Copy To Clipboard");

        // These calls run after super.initComponents, so showing helpButton here undoes WizardPage
        // hiding it; back and next are hidden, leaving this page without those navigation buttons.
        helpButton.setVisible(true);
        backButton.setVisible(false);
        nextButton.setVisible(false);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        copyButton.addActionListener(this);
    }

    @Override
    public void refresh() {
        // The snippet is regenerated before super.refresh, so the preview reflects the wizard's
        // settings at refresh time rather than those present when the page was built.
        snippetArea.setText(getWizard().generateCodeSnippet());
        super.refresh();
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel mainPanel = new JPanel(new MigLayout("insets 0",
                "[grow]",
                "[][grow][]"));

        mainPanel.add(new DescriptionLabel("<html>Below, you can copy the generated code snippet. Note that the import statements have to be moved to the top of the <tt>.java</tt> file.<br><br>"), "growx");

        mainPanel.add(snippetArea, "newline, grow");

        mainPanel.add(copyButton, "newline, align right");

        return mainPanel;
    }

    private void copyToClipboard() {
        StringSelection ss = new StringSelection(snippetArea.getText());
        // The same StringSelection serves both as the clipboard contents and as its
        // ClipboardOwner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
    }
}
