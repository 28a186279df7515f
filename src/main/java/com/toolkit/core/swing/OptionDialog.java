/*
 * Gives a BaseDialog a white header above its form. The header shows the dialog title in bold and,
 * when getSubtitle returns text, a second line under it. A horizontal separator divides the header
 * from the form. Subclasses add the second line by overriding getSubtitle; the default returns
 * null, which leaves it out.
 */
package com.toolkit.core.swing;

import com.common.ui.swing.BaseDialog;
import com.shared.core.swing.FrameWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A dialog without an owner window that shows a header with the title and an optional subtitle
 * above its form.
 */
public class OptionDialog extends BaseDialog {

    public OptionDialog() {
        // The cast picks the FrameWindow constructor of BaseDialog, so passing null is not
        // ambiguous among its constructors.
        super((FrameWindow)null);
    }

    protected String getSubtitle() {
        return null;
    }

    @Override
    protected JPanel wrapContent(JPanel formPanel) {
        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        textPanel.setBackground(Color.white);
        textPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JLabel titleLabel = new JLabel(getDialogTitle());
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        textPanel.add(titleLabel);
        String subtitle = getSubtitle();
        if (subtitle != null) {
            textPanel.add(new JLabel(subtitle));
        }
        // The header sits at the north edge and the form fills the center, so any extra height
        // goes to the form.
        JPanel headerPanel = new JPanel(new BorderLayout());
        headerPanel.add(textPanel, BorderLayout.CENTER);
        headerPanel.add(new JSeparator(), BorderLayout.SOUTH);

        JPanel wrapperPanel = new JPanel(new BorderLayout());
        wrapperPanel.add(headerPanel, BorderLayout.NORTH);
        wrapperPanel.add(formPanel, BorderLayout.CENTER);
        return wrapperPanel;
    }
}
