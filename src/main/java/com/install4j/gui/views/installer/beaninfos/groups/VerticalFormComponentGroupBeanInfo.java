/*
 * Describes the vertical form component group for the editor: its display name, its description
 * and its 16 and 24 pixel icons.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.Install4JUiSetup;
import com.install4j.runtime.beans.groups.VerticalFormComponentGroup;

import javax.swing.Icon;

/**
 * BeanInfo class for {@link VerticalFormComponentGroup}.
 */
public class VerticalFormComponentGroupBeanInfo extends LayoutManagerGroupBeanInfo {

    /**
     * Loaded once, when the class is initialized, and public so that code outside this class can
     * reuse them.
     */
    public static final Icon ICON = Install4JUiSetup.loadIcon("layout_vertical_16.png");
    public static final Icon ICON_24 = Install4JUiSetup.loadIcon("layout_vertical_24.png");

    public VerticalFormComponentGroupBeanInfo() {
        // The description says that leading labels are aligned within the group.
        super("Vertical group", "A vertical group lays out its form components from top to bottom. Leading labels are aligned within the group.", VerticalFormComponentGroup.class);
        setIcons(ICON, ICON_24);
    }
}
