/*
 * Renders a configuration group row in the help tree. It chooses ICON_24 when a help link icon is
 * shown and ICON_16 otherwise, and it can add a suffix to the label that counts the group's
 * unfixed leaves.
 */
package com.install4j.gui.views.installer.help;

import com.install4j.Install4JUiSetup;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;

/**
 * Label renderer for configuration group rows
 */
public class GroupRow extends BeanLabelRenderer {
    public static final Icon ICON_16 = Install4JUiSetup.loadIcon("group_16.png");
    public static final Icon ICON_24 = Install4JUiSetup.loadIcon("group_24.png");

    public GroupRow(boolean hasInitialHelpLinkIcon, TreeDisplayOptions treeDisplayOptions) {
        super(hasInitialHelpLinkIcon, treeDisplayOptions);
    }

    @Override
    public Icon getIcon(boolean hasHelpLinkIcon, Object runtimeValue) {
        return hasHelpLinkIcon ? ICON_24 : ICON_16;
    }

    @Override
    protected void addAdditionalText(StyledLabelBuilder labelBuilder, BeanConfigItem rowData, int height) {
        // No suffix is added when height is negative. For example, 3 unfixed leaves give " (3 "
        // plus beanType.getLabel(true) plus ")", while a single leaf passes false. A count of zero
        // adds nothing.
        if (height > -1) {
            // This cast assumes that every row given to this renderer holds a GroupConfig.
            BeanType beanType = ((GroupConfig)rowData.getBeanConfig()).getType();
            int unfixedLeaves = ExpandableRowUtils.countUnfixedLeaves(rowData, beanType);
            if (unfixedLeaves > 0) {
                StringBuffer buf = new StringBuffer();
                buf.append(" (");
                buf.append(unfixedLeaves);
                buf.append(" ");
                buf.append(beanType.getLabel(unfixedLeaves > 1));
                buf.append(")");
                labelBuilder.add(buf.toString(), 1);
            }
        }
    }
}
