/*
 * Bean selection panel for screen beans of one application type. It uses the screens bean-info
 * resource path as its root label and accepts every property. Entries are drawn by a
 * ScreenListRenderer with small icons.
 */
package com.install4j.gui.views.installer.screens;

import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.installer.help.BeanLabelRenderer;
import com.install4j.gui.views.installer.beans.BeanSelectionPanel;

public class ScreenEditorModel extends BeanSelectionPanel {
    public static final String SCREENS_BEAN_INFO_PATH = "/com/install4j/gui/views/installer/beaninfos/screens.mf";

    public ScreenEditorModel(BeanConfigPanel tree, ApplicationType applicationType) {
        super(tree, BeanType.SCREEN, applicationType);
    }

    @Override
    protected String getRootLabel() {
        // The root label is the resource path constant itself, not a display string.
        return SCREENS_BEAN_INFO_PATH;
    }

    @Override
    protected String getTypeName() {
        return "screen";
    }

    @Override
    protected boolean acceptsProperty(String propertyName) {
        // No property is filtered out for screens.
        return true;
    }

    @Override
    protected BeanLabelRenderer createIconProvider() {
        return new ScreenListRenderer(false, this);
    }
}
