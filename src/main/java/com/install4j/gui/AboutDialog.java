/*
 * A modal dialog that shows the product name and version with the program icon, the build number
 * and date, and the Java version and vendor in use, closed by an OK button.
 */
package com.install4j.gui;

import com.common.gui.components.ButtonFactory;
import com.common.gui.swing.DialogWindow;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Shows the product name, version and build of the program.
 */
public class AboutDialog extends DialogWindow {

    public AboutDialog(ProjectFrame owner) {
        super(owner);
        setTitle("About " + Install4JApplication.PRODUCT_NAME);
        setModal(true);

        JLabel titleLabel = new JLabel(Install4JApplication.PRODUCT_NAME + " " + Install4JApplication.VERSION, Install4JUiSetup.install4jIcon32, JLabel.LEFT);
        // The title is bold and 4 points larger than the label's default font.
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize() + 4f));
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        JPanel panel = (JPanel)getContentPane();
        // A single column that grows; paragraph gaps separate the title from the build line and
        // the Java line from the button row.
        panel.setLayout(new MigLayout("wrap", "[grow]", "[]para[][]para[]"));
        panel.add(titleLabel);
        panel.add(new JLabel("Build " + Install4JApplication.BUILD_NUMBER + ", " + Install4JApplication.BUILD_DATE));
        panel.add(new JLabel("Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")"));
        // The glue pushes the OK button to the right end of the row.
        panel.add(ButtonFactory.createButtonRow(new Component[]{Box.createHorizontalGlue(), okButton}, 0), "growx");
        // OK becomes the default button, so Enter closes the dialog.
        Install4JUiSetup.installDefaultButton(getRootPane(), okButton);

        pack();
        setBounds(getDialogBounds());
    }
}
