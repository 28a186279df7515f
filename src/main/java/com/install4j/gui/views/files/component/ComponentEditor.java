/*
 * Edits one selected installation component across four tabs: files, options, description and
 * dependencies. initTabbedPane builds the four panels, each given this editor, and initLayout adds
 * them as tabs. On each selection change the base class records the new item first, and then every
 * panel reloads its values.
 */
package com.install4j.gui.views.files.component;

import com.install4j.config.tree.ComponentItem;
import com.install4j.gui.views.component.options.ComponentOptionsPanel;
import com.install4j.gui.views.component.options.DependenciesPanel;
import com.install4j.gui.views.component.options.DescriptionPanel;
import com.install4j.gui.views.component.options.FileSelectionPanel;
import com.install4j.gui.views.tree2.AbstractTabbedPanel;

public class ComponentEditor extends AbstractTabbedPanel<ComponentItem, ComponentTreePanel> {
  private FileSelectionPanel filesPanel;
  private ComponentOptionsPanel optionsPanel;
  private DescriptionPanel descriptionPanel;
  private DependenciesPanel dependenciesPanel;

  public ComponentEditor(ComponentsView owner) {
    super(owner);
  }

  @Override
  public void setSelected(ComponentItem componentItem) {
    // The selection is stored on this editor before any panel reloads, so each loadValues call
    // runs with the new component already set.
    super.setSelected(componentItem);
    filesPanel.loadValues();
    optionsPanel.loadValues();
    descriptionPanel.loadValues();
    dependenciesPanel.loadValues();
  }

  @Override
  public void populateTabs() {
    // With nothing selected there is nothing to write back, so the description panel's
    // saveSettings runs only when a component is selected.
    if (getSelected() != null) {
      descriptionPanel.saveSettings();
    }
  }

  @Override
  protected void initTabbedPane() {
    super.initTabbedPane();
    filesPanel = new FileSelectionPanel(this);
    optionsPanel = new ComponentOptionsPanel(this);
    descriptionPanel = new DescriptionPanel(this);
    dependenciesPanel = new DependenciesPanel(this);
  }

  @Override
  protected void initLayout() {
    // Tabs appear in the order added here, and all four panels must already exist, so
    // initTabbedPane has to run before this method.
    addTab("Files", filesPanel);
    addTab("Options", optionsPanel);
    addTab("Description", descriptionPanel);
    addTab("Dependencies", dependenciesPanel);
    super.initLayout();
  }

}
