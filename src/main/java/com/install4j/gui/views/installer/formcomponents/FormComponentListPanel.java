/*
 * Supplies the picker list for form component types by configuring the base selection panel with
 * the form-component bean type, a bean-info resource path as its root label, the item name and an
 * icon renderer. The owning dialog window is found by walking up from the host panel.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.common.gui.swing.DialogWindow;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.beans.BeanSelectionPanel;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.installer.help.BeanLabelRenderer;

import javax.swing.SwingUtilities;

public class FormComponentListPanel extends BeanSelectionPanel {
    public static final String BEANINFO_PATH = "/com/install4j/gui/views/installer/beaninfos/formcomponents.mf";

    public FormComponentListPanel(BeanConfigPanel host) {
        // The parent lookup is a static helper because it has to run before the superclass
        // constructor.
        super(findParentScreen(host), BeanType.FORM_COMPONENT, null);
    }

    @Override
    protected String getRootLabel() {
        // The root label is the bean-info resource path itself, not display text.
        return BEANINFO_PATH;
    }

    @Override
    protected String getItemName() {
        return "form component";
    }

    @Override
    protected BeanLabelRenderer createIconProvider() {
        return new FormComponentIcons(false, this);
    }

    private static DialogWindow findParentScreen(BeanConfigPanel host) {
        // getAncestorOfClass returns null when the host is not inside a DialogWindow, and that
        // null is what reaches the superclass.
        return (DialogWindow) SwingUtilities.getAncestorOfClass(DialogWindow.class, host);
    }
}
