/*
 * Describes the tabbed pane group for the editor: its display name, its description and its 16 and
 * 24 pixel icons.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.Install4JUiSetup;
import com.install4j.runtime.beans.groups.TabbedPaneGroup;

import javax.swing.Icon;

/**
 * BeanInfo class for {@link TabbedPaneGroup}.
 */
public class TabbedPaneGroupBeanInfo extends LayoutManagerGroupBeanInfo {

    /**
     * Loaded once, when the class is initialized, and public so that code outside this class can
     * reuse them.
     */
    public static final Icon ICON = Install4JUiSetup.loadIcon("layout_tabbed_pane_16.png");
    public static final Icon ICON_24 = Install4JUiSetup.loadIcon("layout_tabbed_pane_24.png");

    public TabbedPaneGroupBeanInfo() {
        // The description says that the group holds single tabs, each of which holds form
        // components.
        super("Tabbed pane group", "A tabbed pane group contains single tabs, each of which can contain any kind of form components.", TabbedPaneGroup.class);
        setIcons(ICON, ICON_24);
    }
}
