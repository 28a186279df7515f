/*
 * Tree leaf that wraps a program group entry config. The node's user object starts as the config
 * name, and renaming the node writes the new text back with setName. The label shown is taken from
 * the config's simple name.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.install4j.gui.views.tree.nodes.LabeledNode;
import com.install4j.gui.views.tree.nodes.TreeEntryNode;
import com.install4j.runtime.beans.screens.components.ProgramGroupEntryConfig;

public class ProgramGroupEntryNode extends TreeEntryNode implements LabeledNode {
  private ProgramGroupEntryConfig entryConfig;

  public ProgramGroupEntryNode(ProgramGroupEntryConfig c) {
    super(c.getName());
    this.entryConfig = c;
  }

  @Override
  public void setUserObject(Object o) {
    super.setUserObject(o);
    entryConfig.setName(o.toString());
  }

  public ProgramGroupEntryConfig getEntryConfig() {
    return entryConfig;
  }

  public String getDisplayName() {
    return entryConfig.getSimpleName();
  }

  public void setDisplayName(String name) {
    setUserObject(name);
  }
}
