/*
 * A checkable tree node wrapping a TreeItem for entry selection. It shows the item's display name,
 * with a component icon for a ComponentItem and a closed-folder icon for any other item.
 */
package com.install4j.gui.views.media.customize;

import com.install4j.Install4JUiSetup;
import com.install4j.config.tree.ComponentItem;
import com.install4j.config.tree.TreeItem;
import com.install4j.gui.views.files.component.ComponentTreeRenderer;
import com.install4j.gui.views.tree.model.CheckableNode;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeModel;

public class EntryTreeNode extends CheckableNode {
    private TreeItem entry;

    public EntryTreeNode(DefaultTreeModel model, TreeItem entry, boolean checked) {
        super(model, checked);
        this.entry = entry;
    }

    public TreeItem getEntry() {
        return entry;
    }

    @Override
    public Icon getIcon() {
        return entry instanceof ComponentItem ? ComponentTreeRenderer.ICON_COMPONENT : Install4JUiSetup.folderClosedIcon;
    }

    @Override
    public String getText() {
        return entry.getDisplayName(false);
    }
}
