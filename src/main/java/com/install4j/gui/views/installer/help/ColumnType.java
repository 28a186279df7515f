/*
 * Defines the tree table's single column, NAME, whose column info names CompositeRenderer as its
 * class.
 */
package com.install4j.gui.views.installer.help;

import com.common.gui.components.treetable.ColumnInfo;
import com.common.gui.components.treetable.ColumnSpec;

public enum ColumnType implements ColumnSpec {

    NAME(new ColumnInfo().withClass(CompositeRenderer.class));

    private ColumnInfo descriptor;

    ColumnType(ColumnInfo descriptor) {
        this.descriptor = descriptor;
    }

    public ColumnInfo getDescriptor() {
        return descriptor;
    }
}
