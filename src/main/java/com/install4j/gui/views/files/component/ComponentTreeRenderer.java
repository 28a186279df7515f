/*
 * Draws component nodes in the component tree. Each gets the component icon and its display name.
 * When the host's ID option is on, the node also gets a gray ID suffix.
 */
package com.install4j.gui.views.files.component;

import com.install4j.Install4JUiSetup;
import com.install4j.config.tree.TreeItem;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.install4j.gui.views.tree.nodes.TreeEntryNode;
import com.install4j.gui.views.tree2.TreeNodeRenderer;
import com.install4j.gui.views.nodes.ItemNode;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;

public class ComponentTreeRenderer extends TreeNodeRenderer {

  public static final Icon ICON_COMPONENT = Install4JUiSetup.loadIcon("component_16.png");

  private TreeDisplayOptions host;

  public ComponentTreeRenderer(ComponentTreePanel panel, TreeDisplayOptions host) {
    super(panel);
    this.host = host;
  }

  @Override
  protected void handleContentNode(TreeEntryNode node, StyledLabelBuilder builder) {
    // The cast relies on content nodes in this tree being ItemNode instances, which is what
    // ComponentTreeModel creates for components.
    ItemNode entryNode = (ItemNode)node;
    setIcon(ICON_COMPONENT);
    builder.add(entryNode.getEntry().getDisplayName(false));
    addIdLabel(builder, entryNode.getEntry());
  }

  private void addIdLabel(StyledLabelBuilder builder, TreeItem entry) {
    if (host.isIdVisible()) {
      // For an entry whose displayed ID is 12, the label reads the name followed by " [ID 12]" in
      // gray.
      builder.add(" [ID " + entry.getDisplayedId() + "]", COLOR_GRAY);
    }
  }
}
