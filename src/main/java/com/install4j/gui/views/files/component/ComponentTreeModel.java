/*
 * Mirrors the project's component configuration as a tree of nodes, and writes that tree back.
 * populate rebuilds the nodes from the configured list: each folder becomes a ProfileNode with its
 * nested contents, and each component becomes an ItemNode leaf. reset walks the nodes the other
 * way. It stores each folder node's current children on its FolderItem, then stores the root's
 * children as the configuration's component list. Changes to the node structure reach the
 * configuration only through reset.
 */
package com.install4j.gui.views.files.component;

import com.install4j.config.DistributionConfig;
import com.install4j.config.tree.ComponentItem;
import com.install4j.config.tree.FolderItem;
import com.install4j.config.tree.TreeItem;
import com.install4j.gui.views.tree2.AbstractEntryTreePanel;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree2.NodeTreeModel;
import com.install4j.gui.views.nodes.ItemNode;
import com.install4j.gui.views.nodes.ProfileNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ComponentTreeModel extends NodeTreeModel {

  public ComponentTreeModel(AbstractEntryTreePanel owner) {
    super(owner);
  }

  @Override
  public void populate() {
    // Clearing first means repeated populate calls yield one node per item instead of piling up
    // duplicates.
    getRootNode().removeAllChildren();
    addNodes(getProjectConfig().getComponents(), getRootNode());
    // Announces that the whole structure changed, then expands every node so items inside nested
    // folders are visible.
    nodeStructureChanged(root);
    expandAll();
  }

  private void addNodes(List<TreeItem> nodes, AbstractTreeEntry parentNode) {
    // Recursion depth follows folder nesting, and items that are neither FolderItem nor
    // ComponentItem get no node. Example: [Folder A [Comp X], Comp Y] yields ProfileNode A holding
    // ItemNode X, followed by ItemNode Y under the root.
    for (TreeItem child:nodes) {
      if (child instanceof FolderItem) {
        FolderItem folder = (FolderItem)child;

        ProfileNode node = new ProfileNode(folder);
        parentNode.add(node);
        addNodes(folder.getComponents(), node);
      } else if (child instanceof ComponentItem) {
        parentNode.add(new ItemNode((ComponentItem)child));
      }
    }
  }

  @Override
  public void reset() {
    // Folders are saved depth first, so every FolderItem holds its current children before the
    // top-level list is written.
    saveFolderChildren(getRootNode());
    List<TreeItem> components = collectChildren(getRootNode());
    getProjectConfig().setComponents(components);
  }

  private void saveFolderChildren(AbstractTreeEntry node) {
    for (Enumeration e=node.children(); e.hasMoreElements();) {
      AbstractTreeEntry child = (AbstractTreeEntry)e.nextElement();
      if (child instanceof ProfileNode) {
        ProfileNode folder = (ProfileNode)child;
        List<TreeItem> components = collectChildren(folder);
        folder.getProfile().setComponents(components);
        saveFolderChildren(folder);
      }
    }
  }

  /**
   * The returned list follows the node order under the given folder, so reordering nodes changes
   * the stored order. Nodes of other types are left out.
   */
  private List<TreeItem> collectChildren(AbstractTreeEntry folder) {
    List<TreeItem> childProfileItems = new ArrayList<TreeItem>();
    for (Enumeration e=folder.children(); e.hasMoreElements();) {
      AbstractTreeEntry child=(AbstractTreeEntry)e.nextElement();
      if (child instanceof ProfileNode) {
        ProfileNode folderNode = ((ProfileNode)child);
        childProfileItems.add(folderNode.getProfile());
      } else if (child instanceof ItemNode) {
        childProfileItems.add(((ItemNode)child).getEntry());
      }
    }
    return childProfileItems;
  }

  @Override
  protected String nodeLabel(Object object) {
    // Anything that is not a ComponentItem, including null, gets the default folder label.
    if (object instanceof ComponentItem) {
      return ((ComponentItem)object).getDisplayName(false);
    } else {
      return "New Component Folder";
    }
  }

  @Override
  protected AbstractTreeEntry createNode(String nodeLabel, Object object) {
    if (object instanceof ComponentItem) {
      ComponentItem componentItem = ((ComponentItem)object);
      componentItem.setName(nodeLabel);
      return new ItemNode(componentItem);
    } else {
      FolderItem folderItem = new FolderItem(getOwner().getFrame().getProject());
      folderItem.setName(nodeLabel);
      return new ProfileNode(folderItem);
    }
  }

  /**
   * The project is looked up through the owner's frame on every call instead of being cached.
   */
  private DistributionConfig getProjectConfig() {
    return getOwner().getFrame().getProject().getComponentConfig();
  }

}
