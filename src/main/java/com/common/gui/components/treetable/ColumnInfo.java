package com.common.gui.components.treetable;

/**
 * Describes a column of a tree table.
 */
public class ColumnInfo {

    private Class<?> rendererClass;

    /**
     * The class of the cell renderer of the column. The tree table panel creates one instance.
     */
    public ColumnInfo withClass(Class<?> rendererClass) {
        this.rendererClass = rendererClass;
        return this;
    }

    public Class<?> getRendererClass() {
        return rendererClass;
    }
}
