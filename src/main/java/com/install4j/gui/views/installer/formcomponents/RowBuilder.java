/*
 * Static helper that turns a config into a tree row and, for groups, recursively adds rows for
 * every member config beneath it.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.installer.help.BeanConfigItem;

import java.util.List;

public class RowBuilder {
    private RowBuilder() {
    }

    public static void addRow(BeanConfigItem parent, BeanConfig beanConfig) {
        addRowTo(parent, beanConfig, null);
    }

    /**
     * With a null parent the row goes into rootList instead, so rootList must then be non-null;
     * addRow passes no rootList, so it needs a non-null parent.
     */
    public static void addRowTo(BeanConfigItem parent, BeanConfig beanConfig, List<BeanConfigItem> rootList) {
        BeanConfigItem item = new BeanConfigItem(beanConfig);
        if (parent != null)
            parent.addChild(item);
        else
            rootList.add(item);
        if (beanConfig instanceof GroupConfig) {
            GroupConfig groupConfig = (GroupConfig) beanConfig;
            for (BeanConfig child : groupConfig.getBeanConfigs()) {
                addRow(item, child);
            }
        }
    }
}
