/*
 * Wraps a bean configuration as a tree table row whose column value is always the configuration
 * itself. The fixed flag turns off editing, removal and moving together, while the required flag
 * is only stored for callers to read.
 */
package com.install4j.gui.views.installer.help;

import com.common.gui.components.treetable.TreeTableNode;
import com.install4j.config.beans.BeanConfig;

public class BeanConfigItem extends TreeTableNode<ColumnType> {

    private BeanConfig beanConfig;
    private boolean fixed;
    private boolean required;

    public BeanConfigItem(BeanConfig beanConfig) {
        this(beanConfig, false, false);
    }

    public BeanConfigItem(BeanConfig beanConfig, boolean fixed, boolean required) {
        this.beanConfig = beanConfig;
        this.fixed = fixed;
        this.required = required;
    }

    public BeanConfig getBeanConfig() {
        return beanConfig;
    }

    @Override
    protected Object getValueAt(ColumnType column) {
        return beanConfig;
    }

    @Override
    protected Class<ColumnType> getColumnClass() {
        return ColumnType.class;
    }

    @Override
    public boolean isEditEnabled() {
        return !fixed;
    }

    @Override
    public boolean isRemovable() {
        return !fixed;
    }

    @Override
    public boolean isMoveable() {
        return !fixed;
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public boolean hasChildren() {
        // A row reports children only if its bean is enabled, is not an uninstall action, and the
        // base node has children, so disabled beans stay collapsed.
        return beanConfig.isEnabled() && !ExpandableRowUtils.isUninstallAction(beanConfig) && super.hasChildren();
    }
}
