/*
 * Shows a centered HTML message saying a bean of the given type is disabled, left out of the
 * installer, and how to enable it again.
 */
package com.install4j.gui.views.installer.help;

import com.framework.gui.components.BasePanel;
import com.common.base.swing.DescriptionLabel;
import com.install4j.config.beans.BeanType;

import net.miginfocom.swing.MigLayout;

public class DisabledInfoPanel extends BasePanel {

    private DescriptionLabel messageLabel;

    public DisabledInfoPanel() {
        // One growing column and one growing row keep the label centered at 50%/50% as the panel
        // resizes.
        setLayout(new MigLayout("", "[grow]", "[grow]"));
        messageLabel = new DescriptionLabel("");
        add(messageLabel, "align 50% 50%");
    }

    public void showDisabledInfo(BeanType type) {
        String beanTypeLabel = type.getLabel(false);
        messageLabel.setText("<html><center>" +
                "This  " + beanTypeLabel + " is <b>disabled</b> and is not included in the installer.<br><br>" +
                "To enable it, please right-click the " + beanTypeLabel + " and choose<br><b>Enable Selected</b> from the context menu.");
    }
}
