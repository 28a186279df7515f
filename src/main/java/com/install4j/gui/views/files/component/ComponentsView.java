/*
 * Master-detail view for installation components, with a ComponentTreePanel as master and a card
 * panel as detail. Selecting a tree entry shows one of three things: the component editor card,
 * the folder editor card, or the no-selection text. The selected item is then handed to the
 * matching editor. Both editors are built once in addCards and reused for every selection.
 */
package com.install4j.gui.views.files.component;

import com.install4j.config.tree.ComponentItem;
import com.install4j.config.tree.FolderItem;
import com.install4j.gui.views.files.ComponentsStep;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree2.MasterDetailPanel;
import com.install4j.gui.views.nodes.ItemNode;
import com.install4j.gui.views.nodes.ProfileNode;

import javax.swing.JPanel;

public class ComponentsView extends MasterDetailPanel<ComponentTreePanel> {
  private static final String SELECTION_CARD = "componentSelection";
  private static final String FOLDER_CARD = "componentFolderSelection";
  private ComponentEditor componentPanel;
  private ComponentFolderEditor folderPanel;


  public ComponentsView(ComponentsStep step) {
    super(step.getContext(), step);
    init();
  }

  @Override
  protected String getNoSelectionText() {
    return "Please select an installation component";
  }

  @Override
  protected String getTitle() {
    return "Installation components:";
  }

  @Override
  protected void addCards() {
    super.addCards();
    componentPanel = new ComponentEditor(this);
    folderPanel = new ComponentFolderEditor(this);

    JPanel cardPanel = getCardPanel();
    // Each editor is registered under its own card key, and showCard later uses the same keys to
    // decide which editor is visible.
    cardPanel.add(componentPanel, SELECTION_CARD);
    cardPanel.add(folderPanel, FOLDER_CARD);
  }

  @Override
  protected ComponentTreePanel createModel() {
    return new ComponentTreePanel(this);
  }

  @Override
  public void selectEntry(AbstractTreeEntry entry) {
    // Any entry that is neither an ItemNode nor a ProfileNode, including null, falls through to
    // the no-selection text.
    if (entry instanceof ItemNode) {
      showComponent(((ItemNode)entry).getEntry());
    } else if (entry instanceof ProfileNode) {
      showFolder(((ProfileNode)entry).getProfile());
    } else {
      showNoSelection();
    }
  }

  private void showComponent(ComponentItem componentItem) {
    // The card is shown and switchEditor runs before setSelected, so the item is loaded into the
    // editor only after the switch.
    showCard(SELECTION_CARD);
    switchEditor(componentItem, componentPanel);
    componentPanel.setSelected(componentItem);
  }

  private void showFolder(FolderItem folderItem) {
    showCard(FOLDER_CARD);
    switchEditor(folderItem, folderPanel);
    folderPanel.setSelected(folderItem);
  }

}
