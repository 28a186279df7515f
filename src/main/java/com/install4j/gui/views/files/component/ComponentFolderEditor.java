/*
 * Edits a selected component folder in two tabs: an options tab backed by InitiallyExpandedPanel,
 * and a description tab. The panels are built in initTabbedPane and added in initLayout. Selecting
 * a folder stores it through the base class and then reloads both panels. populateTabs writes the
 * description back only while a folder is selected.
 */
package com.install4j.gui.views.files.component;

import com.install4j.config.tree.FolderItem;
import com.install4j.gui.views.component.options.DescriptionPanel;
import com.install4j.gui.views.component.options.InitiallyExpandedPanel;
import com.install4j.gui.views.tree2.AbstractTabbedPanel;

public class ComponentFolderEditor extends AbstractTabbedPanel<FolderItem, ComponentTreePanel> {
  private InitiallyExpandedPanel optionsPanel;
  private DescriptionPanel descriptionPanel;

  public ComponentFolderEditor(ComponentsView frame) {
    super(frame);
  }

  @Override
  public void setSelected(FolderItem folder) {
    // The folder is stored first so that both panels reload against the new selection rather than
    // the previous one.
    super.setSelected(folder);
    optionsPanel.loadValues();
    descriptionPanel.loadValues();
  }

  @Override
  public void populateTabs() {
    if (getSelected() != null) {
      descriptionPanel.saveSettings();
    }
  }

  @Override
  protected void initTabbedPane() {
    super.initTabbedPane();
    optionsPanel = new InitiallyExpandedPanel(this);
    descriptionPanel = new DescriptionPanel(this);
  }

  @Override
  protected void initLayout() {
    addTab("Options", optionsPanel);
    addTab("Description", descriptionPanel);
    super.initLayout();
  }
}
