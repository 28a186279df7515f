package com.common.swing.component;

import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Shows a line of information text in a styled label.
 */
public class InfoPanel extends JPanel {
    private final StyledLabel label = new StyledLabel();

    /**
     * @param bordered if true, the text is framed by a border
     */
    public InfoPanel(boolean bordered) {
        super(new BorderLayout());
        add(label, BorderLayout.CENTER);
        if (bordered) {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 4, 2, 4)));
        }
    }

    public StyledLabel getLabel() {
        return label;
    }

    public void setInfoText(String text) {
        label.setText(text);
    }
}
