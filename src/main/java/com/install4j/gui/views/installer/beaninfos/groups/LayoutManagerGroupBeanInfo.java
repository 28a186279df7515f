package com.install4j.gui.views.installer.beaninfos.groups;

/**
 * Base for the groups that lay out form components: horizontal and vertical groups, tabbed panes
 * and their tabs.
 */
public abstract class LayoutManagerGroupBeanInfo extends FormComponentGroupBeanInfo {

    protected LayoutManagerGroupBeanInfo(String title, String description, Class beanClass) {
        super(title, description, beanClass);
    }
}
