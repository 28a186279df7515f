/*
 * Static helpers over a tree of BeanConfigItem rows built on JIDE ExpandableRow. They return a
 * row's children, list all descendants in depth-first pre-order, test row ancestry, count the
 * unfixed leaf rows of one bean type, and test whether a bean config counts as an uninstall
 * action. The child lookup maps missing children to an empty list, so the recursive helpers never
 * special-case leaves.
 */
package com.install4j.gui.views.installer.help;

import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.gui.views.installer.applications.ConfigTreeUtils;
import com.jidesoft.grid.ExpandableRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpandableRowUtils {

    private ExpandableRowUtils() {
    }

    public static List<BeanConfigItem> getChildRows(ExpandableRow row) {
        // Assumes every child of the row is a BeanConfigItem.
        List<BeanConfigItem> children = row.getChildren();
        // A row with no children may report null; callers get an empty list instead, so loops need
        // no null check.
        if (children == null) {
            return Collections.emptyList();
        }
        return children;
    }

    /**
     * The descendants of the row in tree order, each followed by its own descendants.
     */
    public static List<BeanConfigItem> collect(ExpandableRow row) {
        List<BeanConfigItem> result = new ArrayList<BeanConfigItem>();
        // Each child is added before its own subtree, giving pre-order: for children A (with child
        // B) and C the result is [A, B, C].
        for (BeanConfigItem child : getChildRows(row)) {
            result.add(child);
            result.addAll(collect(child));
        }
        return result;
    }

    public static boolean isUninstallAction(BeanConfig beanConfig) {
        // The context is cast to ProjectConfig before the instanceof test, so every bean passed in
        // must have a ProjectConfig context. The result is true only for installer type 2, an
        // ApplicationConfig, and an id that does not map to INSTALL.
        return ((ProjectConfig) beanConfig.getContext()).getActionConfig().getInstallerType() == 2 && beanConfig instanceof ApplicationConfig &&
                ApplicationType.fromId(beanConfig.getId()) != ApplicationType.INSTALL;
    }

    public static boolean isDescendantOf(ExpandableRow row, ExpandableRow ancestor) {
        ExpandableRow p = row;
        // The start row itself counts, so isDescendantOf(r, r) is true; the walk ends at the root,
        // whose parent is null.
        while (p != null) {
            if (p == ancestor) {
                return true;
            }
            p = (ExpandableRow)p.getParent();
        }
        return false;
    }

    // Linked configs are followed to their target row; groups and other bean types are counted through their children.
    public static int countUnfixedLeaves(BeanConfigItem item, BeanType beanType) {
        if (item == null) {
            return 0;
        }
        BeanConfig beanConfig = item.getBeanConfig();
        if (beanConfig instanceof LinkedConfig) {
            LinkedConfig linkedConfig = (LinkedConfig)beanConfig;
            // The target is looked up only among the item's siblings. If it is not found, the
            // recursive call receives null and contributes 0.
            BeanConfigItem targetItem = ConfigTreeUtils.findRowAmongSiblings(linkedConfig.getTargetId(), item);
            return countUnfixedLeaves(targetItem, beanType);
        } else if (beanConfig instanceof GroupConfig || beanConfig.getType() != beanType) {
            int count = 0;
            for (BeanConfigItem child : getChildRows(item)) {
                count += countUnfixedLeaves(child, beanType);
            }
            return count;
        } else {
            // A bean of the requested type is a leaf for counting: 1 unless it is fixed.
            return item.isFixed() ? 0 : 1;
        }
    }
}
