package com.shared.lib.swing.search;

import com.shared.gui.util.tree.QuickSearchable;

/**
 * A component with a quick search over some of its columns.
 */
public interface SearchableComponent extends QuickSearchable {

    boolean isSearchEnabled();

    /**
     * The renderers and columns that are searched.
     */
    SearchSupport.RendererColumn[] getSearchColumns();
}
