/*
 * Describes the screen group bean. It sets its icons and supplies the noun and phrase for the
 * inherited condition and loop help texts, adding no properties of its own.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.Install4JUiSetup;
import com.install4j.config.beans.BeanType;
import com.install4j.runtime.beans.groups.ScreenGroup;

import javax.swing.Icon;

/**
 * BeanInfo class for {@link ScreenGroup}.
 */
public class ScreenGroupBeanInfo extends ControlFlowGroupBeanInfo {
    public static final Icon screenGroupIcon16 = Install4JUiSetup.loadIcon("screen_group_16.png");
    public static final Icon screenGroupIcon24 = Install4JUiSetup.loadIcon("screen_group_24.png");

    public ScreenGroupBeanInfo() {
        super("Screen group", "A screen group contains multiple screens that can be disabled with a single condition expression on the group.", ScreenGroup.class, BeanType.SCREEN);
        setIcons(screenGroupIcon16, screenGroupIcon24);
    }


    /**
     * With "is displayed", the condition text reads "just before the screen is displayed".
     */
    @Override
    protected String getItemName() {
        return "screen";
    }

    @Override
    protected String getStatusPhrase() {
        return "is displayed";
    }
}
