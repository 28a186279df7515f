/*
 * Holds the small and large uninstall icons, loaded once when the class is initialized and shared
 * by every user of the constants.
 */
package com.install4j.gui.views.installer.beaninfos.common;

import com.install4j.Install4JUiSetup;

import javax.swing.Icon;

/**
 * Icons shared by several bean infos.
 */
public class BeanIcons {
    public static final Icon UNINSTALL_SMALL_ICON = Install4JUiSetup.loadIcon("uninstall_16.png");
    public static final Icon UNINSTALL_LARGE_ICON = Install4JUiSetup.loadIcon("uninstall_24.png");
}
