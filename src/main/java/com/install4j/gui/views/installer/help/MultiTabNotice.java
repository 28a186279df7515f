/*
 * Shows a dismissible notice in a yellow box with an orange border, telling the user that the bean
 * type (plus " group" when isGroup is true) has several configuration tabs. An icon-only close
 * button hides the panel and switches off the shared setting for this notice.
 */
package com.install4j.gui.views.installer.help;

import com.common.ui.swing.HtmlLabel;
import com.install4j.Install4JUiSetup;
import com.install4j.config.CommonSettings;
import com.install4j.config.beans.BeanType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MultiTabNotice extends JPanel implements ActionListener {
    private static final Color backgroundColor = new Color(255, 255, 153);
    private static final Color borderColor = new Color(255, 204, 102);
    private static final Icon closeIcon = Install4JUiSetup.loadImageIcon("hide_message_16.png");

    /**
     * The MigLayout columns let the message grow while the button keeps its own width. The button
     * is aligned to the top of its cell, and the 5-pixel bottom border leaves a gap under the box.
     */
    public MultiTabNotice(BeanType beanType, boolean isGroup) {
        JPanel innerPanel = new JPanel(new MigLayout("", "[grow]unrel[]", "[]"));
        innerPanel.setBackground(backgroundColor);
        innerPanel.add(new HtmlLabel("There are <b>multiple tabs</b> for the configuration of this " + beanType.getLabel(false) + (isGroup ? " group" : "") +
                ". Please click on the tab buttons below to see all configuration options."), "growx");
        innerPanel.setBorder(BorderFactory.createLineBorder(borderColor, 2));
        JButton closeLabel = new JButton(closeIcon);
        closeLabel.setBorder(BorderFactory.createEmptyBorder());
        closeLabel.addActionListener(this);
        closeLabel.setToolTipText("Hide this notice");
        innerPanel.add(closeLabel, "aligny top");

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        add(innerPanel, BorderLayout.CENTER);
    }

    /**
     * Besides hiding this panel, records the choice in the shared CommonSettings instance so it
     * outlasts this component.
     */
    public void actionPerformed(ActionEvent e) {
        setVisible(false);
        CommonSettings.getInstance().setShowMultipleTabsNotice(false);
    }
}
