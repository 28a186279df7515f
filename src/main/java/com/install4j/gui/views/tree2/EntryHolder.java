/*
 * Gives access to the customized-ID item a tree node holds.
 */
package com.install4j.gui.views.tree2;

import com.install4j.config.CustomizedIdItem;

public interface EntryHolder {
    CustomizedIdItem getEntry();
}
