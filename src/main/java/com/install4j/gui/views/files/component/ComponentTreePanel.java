/*
 * Tree panel of the components view. It supplies ComponentTreeModel and ComponentTreeRenderer, the
 * labels and preference key, and an extra Add Component action, and it requires a name for every
 * entry. refreshContent adds a fresh component for the open project. getAllComponents flattens the
 * tree into its component items, whatever folders they sit in.
 */
package com.install4j.gui.views.files.component;

import com.install4j.config.tree.ComponentItem;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree2.NodeTreeModel;
import com.install4j.gui.views.tree2.TreeEditorPanel;
import com.install4j.gui.views.tree2.TreeNodeRenderer;
import com.install4j.gui.views.tree.actions.NewContentAction;
import com.install4j.gui.views.tree.actions.NodeAction;
import com.install4j.gui.views.nodes.ItemNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ComponentTreePanel extends TreeEditorPanel implements TreeDisplayOptions {
  private static final String NODE_NAME = "components";

  public ComponentTreePanel(ComponentsView owner) {
    super(owner);
  }

  @Override
  protected boolean canAddEntries() {
    return true;
  }

  @Override
  protected String getPreferenceKey() {
    return "components";
  }

  @Override
  protected String getEntryLabel(boolean plural) {
    return plural ? "components" : "component";
  }

  @Override
  protected String getNodeTypeName() {
    return "components";
  }

  @Override
  public void refreshContent() {
    // Each call creates a new ComponentItem bound to the open project and hands it to addEntry.
    addEntry(new ComponentItem(getFrame().getProject()), null);
  }

  @Override
  protected NodeTreeModel createTreeModel() {
    return new ComponentTreeModel(this);
  }

  @Override
  protected TreeNodeRenderer createRenderer() {
    // This panel is passed twice: once as the owning panel, and once as the TreeDisplayOptions
    // host that the renderer asks whether IDs are visible.
    return new ComponentTreeRenderer(this, this);
  }

  public List<ComponentItem> getAllComponents() {
    List<ComponentItem> componentItems = new ArrayList<ComponentItem>();
    // The preorder walk visits a folder before its contents and skips folder nodes themselves, so
    // components come out in top-to-bottom tree order. Example: root [A [X], Y] gives X, Y.
    for (Enumeration e = ((AbstractTreeEntry)getTreeModel().getRoot()).preorderEnumeration(); e.hasMoreElements();) {
      AbstractTreeEntry node = (AbstractTreeEntry)e.nextElement();
      if (node instanceof ItemNode) {
        componentItems.add(((ItemNode)node).getEntry());
      }
    }
    return componentItems;
  }

  @Override
  protected NodeAction createExtraAction() {
    return new AddComponentAction(this);
  }

  @Override
  protected boolean isNameRequired() {
    return true;
  }

  /**
   * Labelled Add Component; the behaviour beyond its name and tooltip comes from NewContentAction.
   */
  private class AddComponentAction extends NewContentAction {

    public AddComponentAction(ComponentTreePanel treePanel) {
      super(treePanel);
      putValue(NAME, "Add Component");
      putValue(SHORT_DESCRIPTION, "Add an installation components to the component tree");
    }


  }
}
