/*
 * Renders Insets values and appends a gray "[Default]" annotation when they equal top 3, left 0,
 * bottom 3, right 0.
 */
package com.install4j.gui.views.installer.editors;

import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Insets;

public class InsetsCellRenderer extends AnnotatedStyledCellRenderer {
    public InsetsCellRenderer() {
        super(null);
    }

    protected void addAnnotation(Object object, StyledLabelBuilder builder) {
        Insets defaultInsets = (Insets)object;
        // For example, new Insets(3, 0, 3, 0) is annotated and new Insets(3, 0, 3, 1) is not.
        if (defaultInsets.top == 3 && defaultInsets.left == 0 && defaultInsets.bottom == 3 && defaultInsets.right == 0) {
            builder.add("[Default]", Color.GRAY);
        }
    }
}
