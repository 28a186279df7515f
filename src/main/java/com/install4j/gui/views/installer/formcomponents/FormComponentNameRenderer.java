/*
 * Tree row renderer for groups that writes the bean's trimmed display name, followed by the
 * descriptor's display name in brackets.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.installer.help.GroupRow;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.jidesoft.swing.StyledLabelBuilder;

public class FormComponentNameRenderer extends GroupRow {
    public FormComponentNameRenderer(boolean large, TreeDisplayOptions treeDisplayOptions) {
        super(large, treeDisplayOptions);
    }

    @Override
    protected void addBeanName(StyledLabelBuilder builder, BeanConfig beanConfig) {
        // For example, a label "Address" on a bean whose descriptor is "Vertical Group" gives
        // "Address [Vertical Group]"; an empty or all-blank label gives just "Vertical Group".
        String label = beanConfig.getDisplayName(false);
        label = label.trim();
        if (label.length() > 0) {
            builder.add(label);
            builder.add(" [");
        }
        builder.add(beanConfig.getBeanInfo().getBeanDescriptor().getDisplayName());
        if (label.length() > 0) {
            builder.add("]");
        }
    }
}
