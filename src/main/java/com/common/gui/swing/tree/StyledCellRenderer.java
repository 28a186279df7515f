package com.common.gui.swing.tree;

import com.jidesoft.tree.StyledTreeCellRenderer;

/**
 * Tree cell renderer that shows the node text as a styled label with colored ranges.
 */
public class StyledCellRenderer extends StyledTreeCellRenderer {
}
