package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.install4j.config.ProjectConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.tree.nodes.LabeledNode;
import com.install4j.gui.views.tree.nodes.TreeEntryNode;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Tree node for a launcher in the program group. The launcher itself is not serialized. Only its
 * id and name are written, and applyConfig attaches the node to a project's launcher again.
 */
public class ProgramGroupLauncherNode extends TreeEntryNode implements LabeledNode {
  private transient Launcher2 config;

  /**
   * Set only by deserialization and used until applyConfig restores config.
   */
  private transient String cachedId, cachedName;

  /**
   * Returns the preferred name of the given launcher, i.e. if the launcher has a custom menu
   * name, that will be returned, otherwise the launcher's executable name.
   *
   * The return value is relevant for tree export to HTML and for displaying the node in the
   * tree view.
   *
   * @param launcher The Launcher2 to be processed
   * @return Human readable name of the given launcher
   */
  public static String getLauncherName(Launcher2 launcher) {
    String name = launcher.getMenuName(false);
    if (name.length() == 0) {
      name = launcher.getName(false);
    }
    return name;
  }

  public ProgramGroupLauncherNode(Launcher2 config) {
    super(config.getName(false));
    this.config = config;
  }

  @Override
  public void setUserObject(Object o) {
    super.setUserObject(o);
    config.setName(o.toString());
  }

  public Launcher2 getConfig() {
    return config;
  }

  public String getDisplayName() {
    // A deserialized node not yet reattached shows the cached name. Everything up to the last
    // slash or backslash is dropped, so "bin/myapp" becomes "myapp".
    String name = config == null ? cachedName : getLauncherName(config);
    int lastDirSep = Math.max(name.lastIndexOf('\\'), name.lastIndexOf('/'));
    if (lastDirSep > -1) {
      name = name.substring(lastDirSep+1);
    }
    return name;
  }

  public void setDisplayName(String name) {
    setUserObject(name);
  }

  @Override
  public void applyConfig(ProjectConfig m, boolean includeChildren) {
    super.applyConfig(m, includeChildren);
    // Finds the launcher by the id read during deserialization. If the project has no launcher
    // with that id, a new Launcher2 is created.
    config = m.getLauncherList().findLauncher(cachedId);
    if (config == null) {
      config = new Launcher2(m);
    }
  }


  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    // The order must match readObject: id first, then name.
    out.writeUTF(config.getId());
    out.writeUTF(getLauncherName(config));
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    cachedId = in.readUTF();
    cachedName = in.readUTF();
  }


}
