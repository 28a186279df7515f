/*
 * Describes the horizontal form component group for the editor: its display name, its description
 * and its 16 and 24 pixel icons.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.Install4JUiSetup;
import com.install4j.runtime.beans.groups.HorizontalFormComponentGroup;

import javax.swing.Icon;

/**
 * BeanInfo class for {@link HorizontalFormComponentGroup}.
 */
public class HorizontalFormComponentGroupBeanInfo extends LayoutManagerGroupBeanInfo {

    /**
     * Both icons are loaded once, when the class is initialized, and are public so that code
     * outside this class can show the same icons.
     */
    public static final Icon ICON = Install4JUiSetup.loadIcon("layout_horizontal_16.png");
    public static final Icon ICON_24 = Install4JUiSetup.loadIcon("layout_horizontal_24.png");

    public HorizontalFormComponentGroupBeanInfo() {
        // The description tells the user that form components keep their leading labels in this
        // layout.
        super("Horizontal group", "A horizontal group lays out its form components from left to right. Form components keep their leading labels.", HorizontalFormComponentGroup.class);
        setIcons(ICON, ICON_24);
    }
}
