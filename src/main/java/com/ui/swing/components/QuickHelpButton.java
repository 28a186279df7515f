package com.ui.swing.components;

import com.app.HelpSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A flat button that shows the help topic of the panel it is placed in, that is the help id of its
 * nearest parent that has one.
 */
public class QuickHelpButton extends JButton {

    public QuickHelpButton(String text) {
        super(text, HelpSupport.getIcon("help_16.png"));
        setHorizontalAlignment(LEFT);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                HelpSupport.showHelpTopic(HelpSupport.findHelpTopic(getParent()));
            }
        });
    }
}
