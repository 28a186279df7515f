package com.install4j.gui.views.installer.editors;

import com.install4j.gui.views.installer.help.AbstractPropertyPanel;

/**
 * The property table of a bean panel. tabAncestor tells whether the table is shown inside the tab
 * strip of the panel, which gives it the tab background.
 */
public class PropertyTree extends BeanPropertyTable {

    public PropertyTree(AbstractPropertyPanel beanPanel, boolean tabAncestor) {
        super(beanPanel, tabAncestor);
    }
}
