/*
 * Stores the file settings for an install: scalar defaults (modification times, missing-file
 * handling, exclude suffixes, overwrite and uninstall modes, Unix modes), four flat lists of file
 * sets, roots, mount points and entries, and a nested tree of components. Setters fire
 * property-change events to listeners added through addSettingsListener. writeXml and readXml move
 * all of it through one 'files' child element, and readXml empties the flat lists before reading.
 * Lookups scan the lists by id or name, and component lookups recurse into FolderItem children.
 * writeHtmlReport renders the same data as HTML report sections, together with tree models taken
 * from the project frame's FilesStep view.
 */
package com.install4j.config;

import com.framework.config.ConfigContext;
import com.base.config.ConfigProvider;
import com.base.config.ConfigSection;
import com.install4j.api.context.OverwriteMode;
import com.install4j.api.context.UninstallMode;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.Entry;
import com.install4j.config.files.ExcludePattern;
import com.install4j.config.files.FileEntry;
import com.install4j.config.files.FileSet;
import com.install4j.config.files.FileSetSource;
import com.install4j.config.files.MountPoint;
import com.install4j.config.files.Root;
import com.install4j.config.components.ErrorHandling;
import com.install4j.config.tree.ComponentItem;
import com.install4j.config.tree.FolderItem;
import com.install4j.config.tree.TreeItem;
import com.install4j.gui.BuildContext;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.actions.FilesSettingsAction;
import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.files.component.ComponentTreeRenderer;
import com.install4j.gui.views.files.definition.FileTreeRenderer;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import javax.swing.tree.TreeModel;
import com.install4j.gui.views.nodes.ItemNode;
import com.install4j.gui.views.nodes.ProfileNode;
import com.base.commons.util.HtmlEscaper;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Element;

public class DistributionConfig extends ConfigSection {

  /**
   * Default Unix permission modes as octal strings: 644 gives the owner read and write and
   * everyone else read, and 755 adds execute for everyone.
   */
  public final static String DEFAULT_FILE_MODE = "644";
  public final static String DEFAULT_DIR_MODE = "755";
  public final static String DEFAULT_EXECUTABLE_MODE = "755";

  /**
   * Element names for the XML layout, with one 'files' element holding one child per list in the
   * order writeXml emits them.
   */
  private static final String FILES_ELEMENT = "files";
  private static final String FILESETS_ELEMENT = "filesets";
  private static final String ROOTS_ELEMENT = "roots";
  private static final String MOUNT_POINTS_ELEMENT = "mountPoints";
  private static final String ENTRIES_ELEMENT = "entries";
  private static final String COMPONENTS_ELEMENT = "components";
  /**
   * These public keys serve both as value names in writeXml and readXml and as property names in
   * the events fired by the setters.
   */
  public static final String KEEP_MODIFICATION_TIMES = "keepModificationTimes";
  public static final String MISSING_FILES_STRATEGY = "missingFilesStrategy";
  public static final String GLOBAL_EXCLUDE_SUFFIXES = "globalExcludeSuffixes";
  public static final String DEFAULT_OVERWRITE_MODE = "defaultOverwriteMode";
  public static final String DEFAULT_UNINSTALL_MODE = "defaultUninstallMode";
  public static final String LAUNCHER_OVERWRITE_MODE = "launcherOverwriteMode";
  public static final String FILE_MODE_KEY = "defaultFileMode";
  public static final String DIR_MODE_KEY = "defaultDirMode";

  private boolean keepModificationTimes = false;

  private ErrorHandling missingFilesStrategy = ErrorHandling.WARN;

  private String globalExcludeSuffixes = "";

  private OverwriteMode defaultOverwriteMode = OverwriteMode.ALWAYS_ASK_EXCEPT_FOR_UPDATE;

  private UninstallMode defaultUninstallMode = UninstallMode.IF_CREATED;

  private OverwriteMode launcherOverwriteMode = OverwriteMode.IF_NEWER_OTHERWISE_ASK;

  /**
   * The default Unix mode for files.
   */
  private String defaultFileMode = DEFAULT_FILE_MODE;

  /**
   * The default Unix mode for directories.
   */
  private String defaultDirMode = DEFAULT_DIR_MODE;

  /**
   * Flat lists searched one element at a time by id or name; the getters return these same list
   * objects, so a caller's edits change this config directly.
   */
  private List<FileSet> fileSets = new ArrayList<FileSet>();

  private List<Root> roots = new ArrayList<Root>();

  private List<MountPoint> mountPoints = new ArrayList<MountPoint>();

  private List<Entry> entries = new ArrayList<Entry>();

  /**
   * Top-level component tree items; FolderItem entries nest further items, which the recursive
   * search and collect methods descend into.
   */
  private List<TreeItem> components = new ArrayList<TreeItem>();

  public DistributionConfig(ConfigContext context) {
    super(context);
  }

  /**
   * Rewrites each entry's stored file by passing its getFile(false) value and the old and new
   * project paths to ProjectConfig.resolvePath; only entries are touched, not file sets, roots or
   * mount points.
   */
  public void remapEntryPaths(File oldProjectPath, File newProjectPath) {
    for (Object entry1 : entries) {
      Entry entry = (Entry) entry1;
      entry.setFile(ProjectConfig.resolvePath(entry.getFile(false), oldProjectPath, newProjectPath));
    }
  }

  /**
   * Listeners added here receive the events fired by the setters below, keyed by the public key
   * constants.
   */
  public void addSettingsListener(PropertyChangeListener l) {
    addChangeListener(l);
  }

  public void removeSettingsListener(PropertyChangeListener l) {
    removeChangeListener(l);
  }

  public boolean isKeepModificationTimes() {
    return keepModificationTimes;
  }

  public void setKeepModificationTimes(boolean keepModificationTimes) {
    // The event is fired before the field is assigned, so the old value handed to listeners is
    // still the current one; swapping the two lines would report the new value as the old one.
    fireBooleanChange(KEEP_MODIFICATION_TIMES, this.keepModificationTimes, keepModificationTimes);
    this.keepModificationTimes = keepModificationTimes;
  }

  public ErrorHandling getMissingFilesStrategy() {
    return missingFilesStrategy;
  }

  public void setMissingFilesStrategy(ErrorHandling missingFilesStrategy) {
    firePropertyChange(MISSING_FILES_STRATEGY, this.missingFilesStrategy, missingFilesStrategy);
    this.missingFilesStrategy = missingFilesStrategy;
  }

  /**
   * The flag is passed unchanged to resolveValue from ConfigSection, and the stored string itself
   * is not altered.
   */
  public String getGlobalExcludeSuffixes(boolean absolutePath) {
    return resolveValue(globalExcludeSuffixes, absolutePath);
  }

  public void setGlobalExcludeSuffixes(String globalExcludeSuffixes) {
    fireStringChange(GLOBAL_EXCLUDE_SUFFIXES, this.globalExcludeSuffixes, globalExcludeSuffixes);
    this.globalExcludeSuffixes = globalExcludeSuffixes;
  }

  public OverwriteMode getDefaultOverwriteMode() {
    return defaultOverwriteMode;
  }

  public void setDefaultOverwriteMode(OverwriteMode defaultOverwriteMode) {
    firePropertyChange(DEFAULT_OVERWRITE_MODE, this.defaultOverwriteMode, defaultOverwriteMode);
    this.defaultOverwriteMode = defaultOverwriteMode;
  }

  public UninstallMode getDefaultUninstallMode() {
    return defaultUninstallMode;
  }

  public void setDefaultUninstallMode(UninstallMode defaultUninstallMode) {
    firePropertyChange(DEFAULT_UNINSTALL_MODE, this.defaultUninstallMode, defaultUninstallMode);
    this.defaultUninstallMode = defaultUninstallMode;
  }

  public OverwriteMode getLauncherOverwriteMode() {
    return launcherOverwriteMode;
  }

  public void setLauncherOverwriteMode(OverwriteMode launcherOverwriteMode) {
    firePropertyChange(LAUNCHER_OVERWRITE_MODE, this.launcherOverwriteMode, launcherOverwriteMode);
    this.launcherOverwriteMode = launcherOverwriteMode;
  }

  public String getDefaultFileMode() {
    return defaultFileMode;
  }

  public void setDefaultFileMode(String defaultFileMode) {
    fireStringChange(FILE_MODE_KEY, this.defaultFileMode, defaultFileMode);
    this.defaultFileMode = defaultFileMode;
  }

  public String getDefaultDirMode() {
    return defaultDirMode;
  }

  public void setDefaultDirMode(String defaultDirMode) {
    fireStringChange(DIR_MODE_KEY, this.defaultDirMode, defaultDirMode);
    this.defaultDirMode = defaultDirMode;
  }

  /**
   * There are three outcomes: an empty id gives an empty string, an id with no matching root gives
   * null, and a known id gives that root's getName(false).
   */
  public String getRootProperty(String rootId) {
    if (rootId.length() == 0) {
      return "";
    }

    Root root = getRoot(rootId);
    if (root == null) {
      return null;
    }

    return root.getName(false);
  }

  public FileSet getFileSet(String fileSetId) {
    return findById(fileSetId, fileSets);
  }

  public Root getRoot(String rootId) {
    return findById(rootId, roots);
  }

  public MountPoint getMountPoint(String mountPointId) {
    return findById(mountPointId, mountPoints);
  }

  /**
   * Scans the list in order and returns the first element whose id equals the given one, or null
   * if none does; a later element with the same id is never reached.
   */
  @SuppressWarnings({"unchecked"})
  protected <T extends IdentifiedConfig> T findById(String id, List<T> list) {
    for (Object aList : list) {
      IdentifiedConfig idObj = (IdentifiedConfig) aList;
      if (idObj.getId().equals(id)) {
        return (T)idObj;
      }
    }
    return null;
  }

  public void addFileSets(List<FileSet> fileSets) {
    for (FileSet fileSet : fileSets) {
      addFileSet(fileSet);
    }
  }

  public void addRoots(List<Root> roots) {
    for (Root root : roots) {
      addRoot(root);
    }
  }

  public void addFileSet(FileSet fileSet) {
    fileSets.add(fileSet);
  }

  public void addRoot(Root root) {
    roots.add(root);
  }

  /**
   * Empties the four flat lists; the components list is left as it is.
   */
  public void clearAll() {
    fileSets.clear();
    roots.clear();
    mountPoints.clear();
    entries.clear();
  }

  public void addMountPoints(List<MountPoint> mountPoints) {
    for (MountPoint mountPoint : mountPoints) {
      addMountPoint(mountPoint);
    }
  }

  public void addMountPoint(MountPoint mountPoint) {
    mountPoints.add(mountPoint);
  }

  public void addEntries(List<Entry> entries) {
    for (Entry entry : entries) {
      addEntry(entry);
    }
  }

  public void addEntry(Entry entry) {
    entries.add(entry);
  }

  public List<FileSet> getFileSets() {
    return fileSets;
  }

  public List<Root> getRoots() {
    return roots;
  }

  public List<MountPoint> getMountPoints() {
    return mountPoints;
  }

  public List<Entry> getEntries() {
    return entries;
  }

  public List<TreeItem> getComponents() {
    return components;
  }

  /**
   * Replaces the list reference itself and fires no change event.
   */
  public void setComponents(List<TreeItem> components) {
    this.components = components;
  }

  public TreeItem getComponent(String id) {
    return findComponent(id, components);
  }

  /**
   * Depth-first search that checks each item's own id before descending into it. A folder's
   * subtree is searched fully before its next sibling, so the first match in that order wins, and
   * null means no item at any depth matched.
   */
  private TreeItem findComponent(String id, List<TreeItem> children) {
    for (TreeItem treeItem : children) {
      if (treeItem.getId().equals(id)) {
        return treeItem;
      } else if (treeItem instanceof FolderItem) {
        TreeItem comp = findComponent(id, ((FolderItem) treeItem).getComponents());
        if (comp != null) {
          return comp;
        }
      }
    }
    return null;
  }

  /**
   * Returns false when the candidate's id is already in the list, and otherwise whatever
   * dependsOnUnavailable reports. Example: a candidate inside folder F is found when F's id is
   * absent from the list, but not when it is present, because listed folders are skipped.
   */
  public boolean canEnableComponent(TreeItem candidate, List<String> enabledComponentIds) {
    if (enabledComponentIds.contains(candidate.getId())) {
      return false;
    }

    return dependsOnUnavailable(candidate, enabledComponentIds, components);
  }

  // Looks for the candidate, descending only into folders whose ids are not in the given list.
  private boolean dependsOnUnavailable(TreeItem candidate, List<String> enabled, List<TreeItem> children) {
    // Matches the candidate by object identity, not by id, and returns true as soon as it is met
    // at this level or inside an unlisted folder.
    for (TreeItem treeItem : children) {
      if (treeItem != candidate && (!(treeItem instanceof FolderItem) || enabled.contains(treeItem.getId())
              || !dependsOnUnavailable(candidate, enabled, ((FolderItem) treeItem).getComponents()))) {
        continue;
      }
      return true;
    }

    return false;
  }

  /**
   * Flattens the tree into its ComponentItem leaves in depth-first order; folders themselves are
   * never included, and an empty tree gives an empty list.
   */
  public List<ComponentItem> getLeafComponents() {
    List<ComponentItem> leafComponents = new ArrayList<ComponentItem>();
    collectLeafComponents(components, leafComponents);
    return leafComponents;
  }

  /**
   * Items that are neither ComponentItem nor FolderItem are ignored.
   */
  private void collectLeafComponents(List<TreeItem> components, List<ComponentItem> target) {
    for (TreeItem treeItem : components) {
      if (treeItem instanceof ComponentItem) {
        target.add((ComponentItem) treeItem);
      } else if (treeItem instanceof FolderItem) {
        collectLeafComponents(((FolderItem) treeItem).getComponents(), target);
      }
    }
  }

  /**
   * Scalar settings go onto a new 'files' element, and the three mode enums are stored as their
   * getIntValue numbers. The five child elements follow in a fixed order.
   */
  @Override
  public void writeXml(Element e) {
    Element filesE = new Element(FILES_ELEMENT);
    writeBoolean(filesE, KEEP_MODIFICATION_TIMES, keepModificationTimes);
    writeEnum(filesE, MISSING_FILES_STRATEGY, missingFilesStrategy);
    writeInt(filesE, DEFAULT_OVERWRITE_MODE, defaultOverwriteMode.getIntValue());
    writeInt(filesE, DEFAULT_UNINSTALL_MODE, defaultUninstallMode.getIntValue());
    writeInt(filesE, LAUNCHER_OVERWRITE_MODE, launcherOverwriteMode.getIntValue());
    writeString(filesE, FILE_MODE_KEY, defaultFileMode);
    writeString(filesE, DIR_MODE_KEY, defaultDirMode);
    writeString(filesE, GLOBAL_EXCLUDE_SUFFIXES, globalExcludeSuffixes);
    filesE.addContent(buildFileSetsElement());
    filesE.addContent(buildRootsElement());
    filesE.addContent(buildMountPointsElement());
    filesE.addContent(buildEntriesElement());
    filesE.addContent(buildComponentsElement());
    e.addContent(filesE);
  }

  private Element buildFileSetsElement() {
    Element filesetsE = new Element(FILESETS_ELEMENT);
    for (FileSet fileSet : fileSets) {
      fileSet.writeTo(filesetsE);
    }
    return filesetsE;
  }

  private Element buildRootsElement() {
    Element rootsE = new Element(ROOTS_ELEMENT);
    for (Root root : roots) {
      root.writeTo(rootsE);
    }
    return rootsE;
  }

  private Element buildMountPointsElement() {
    Element mountPointsE = new Element(MOUNT_POINTS_ELEMENT);
    for (MountPoint mountPoint : mountPoints) {
      mountPoint.writeTo(mountPointsE);
    }
    return mountPointsE;
  }

  private Element buildEntriesElement() {
    Element entriesE = new Element(ENTRIES_ELEMENT);
    for (Entry entry : entries) {
      entry.writeTo(entriesE);
    }
    return entriesE;
  }

  private Element buildComponentsElement() {
    Element componentsE = new Element(COMPONENTS_ELEMENT);
    // Components are saved through TreeItem.saveChildren, which handles their nesting, rather than
    // through a flat loop like the other lists.
    TreeItem.saveChildren(componentsE, components);
    return componentsE;
  }

  /**
   * Empties the flat lists first, so a repeated read does not append duplicates. If there is no
   * 'files' element it stops there, and the scalar settings keep their current values.
   */
  @Override
  public void readXml(Element e) {
    clearAll();
    Element filesE = e.getChild(FILES_ELEMENT);
    if (filesE == null) {
      return;
    }
    // Each read falls back to the field's current value, so a value missing from the XML keeps
    // whatever was set before.
    keepModificationTimes = readBoolean(filesE, KEEP_MODIFICATION_TIMES, keepModificationTimes);
    missingFilesStrategy = readEnum(filesE, MISSING_FILES_STRATEGY, missingFilesStrategy);
    // Mode enums are rebuilt from their stored integer through getFromIntValue, the reverse of
    // getIntValue in writeXml.
    defaultOverwriteMode = OverwriteMode.getFromIntValue(readInt(filesE, DEFAULT_OVERWRITE_MODE,
            defaultOverwriteMode.getIntValue()));
    defaultUninstallMode = UninstallMode.getFromIntValue(readInt(filesE, DEFAULT_UNINSTALL_MODE,
            defaultUninstallMode.getIntValue()));
    launcherOverwriteMode = OverwriteMode.getFromIntValue(readInt(filesE, LAUNCHER_OVERWRITE_MODE,
            launcherOverwriteMode.getIntValue()));
    defaultFileMode = readString(filesE, FILE_MODE_KEY, defaultFileMode);
    defaultDirMode = readString(filesE, DIR_MODE_KEY, defaultDirMode);
    globalExcludeSuffixes = readString(filesE, GLOBAL_EXCLUDE_SUFFIXES, globalExcludeSuffixes);

    // Lists are read in the same order writeXml writes them.
    readFileSets(filesE);
    readRoots(filesE);
    readMountPoints(filesE);
    readEntries(filesE);
    readComponents(filesE);
  }

  private void readFileSets(Element filesE) {
    Element fileSetsE = filesE.getChild(FILESETS_ELEMENT);
    if (fileSetsE != null) {
      for (Object o : fileSetsE.getChildren()) {
        Element fileSetE = (Element) o;
        // Each child element becomes a new object bound to this section's context, is filled from
        // the element, and is then appended.
        FileSet fileSet = new FileSet(getContext());
        fileSet.readFrom(fileSetE);
        addFileSet(fileSet);
      }
    }
  }

  private void readRoots(Element filesE) {
    Element rootsE = filesE.getChild(ROOTS_ELEMENT);
    if (rootsE != null) {
      for (Object o : rootsE.getChildren()) {
        Element rootE = (Element) o;
        Root root = new Root(getContext());
        root.readFrom(rootE);
        addRoot(root);
      }
    }
  }

  private void readMountPoints(Element filesE) {
    Element mountPointsE = filesE.getChild(MOUNT_POINTS_ELEMENT);
    if (mountPointsE != null) {
      for (Object o : mountPointsE.getChildren()) {
        Element mountPointE = (Element) o;
        MountPoint mountPoint = new MountPoint(getContext());
        mountPoint.readFrom(mountPointE);
        addMountPoint(mountPoint);
      }
    }
  }

  private void readEntries(Element filesE) {
    Element entriesE = filesE.getChild(ENTRIES_ELEMENT);
    if (entriesE != null) {
      for (Object o : entriesE.getChildren()) {
        Element entryE = (Element) o;
        // createEntry picks the concrete class from the element's name, and the entry is then read
        // from the element and appended.
        Entry entry = createEntry(entryE);
        entry.readFrom(entryE);
        addEntry(entry);
      }
    }
  }

  /**
   * 'fileEntry' yields a FileEntry and 'dirEntry' a DirEntry, each already read from the element;
   * any other name yields null.
   */
  private Entry createEntry(Element entryE) {
    String elementName = entryE.getName();
    Entry entry = null;
    if (elementName.equals("fileEntry")) {
      entry = new FileEntry(getContext());
    } else if (elementName.equals("dirEntry")) {
      entry = new DirEntry(getContext());
    }
    if (entry != null) {
      entry.readFrom(entryE);
    }
    return entry;
  }

  private void readComponents(Element filesE) {
    Element componentsE = filesE.getChild(COMPONENTS_ELEMENT);
    if (componentsE != null) {
      // Loads into the existing components list object through TreeItem.loadChildren.
      TreeItem.loadChildren(componentsE, components, getContext());
    }
  }

  /**
   * Writes three sections inside one table: the distribution tree from the FilesStep view's file
   * model, the file option values, and the components. Ids are shown only when
   * buildContext.isShowIds() is true, through the TreeDisplayOptions given to each renderer.
   */
  public void writeHtmlReport(PrintWriter writer, final ProjectFrame projectFrame, final BuildContext buildContext) {
    HtmlReportExporter.writeSectionHeader(writer, projectFrame.getAction(FilesSettingsAction.class));
    HtmlReportExporter.writeTableStart(writer);
    HtmlReportExporter.writeHeading(writer, "Distribution Tree", null);
    TreeModel treeModel = projectFrame.getViewManager().getView(FilesStep.class).getFileModel().getTreeModel();
    FileTreeRenderer treeRenderer = new FileTreeRenderer(
            null,
            new TreeDisplayOptions() {
              public boolean isIdVisible() {
                return buildContext.isShowIds();
              }
            },
            new ConfigProvider() {
              public ConfigContext getConfig() {
                return DistributionConfig.this.getContext();
              }
            }
    );
    // getAnnotatedConfigs is read after writeTree has run with this renderer, and the
    // excluded-files table is written only when that list is non-empty.
    HtmlReportExporter.writeTree(writer, treeModel, treeRenderer, false);
    List annotatedConfigs = treeRenderer.getAnnotatedConfigs();
    if (annotatedConfigs.size() > 0) {
      writeExcludedFiles(writer, annotatedConfigs);
    }
    HtmlReportExporter.writeSectionEnd(writer);
    HtmlReportExporter.writeHeading(writer, "File Options", null);
    // The suffixes and the missing-files strategy pass through HtmlEscaper, while the other values
    // are written as given; the modification-times setting shows as one of two fixed phrases.
    HtmlReportExporter.writeStringPairArray(writer,
            new String[][]{
                    {"Global exclude suffixes", HtmlEscaper.escape(globalExcludeSuffixes)},
                    {"Modification times", keepModificationTimes ? "Keep original file modification times" : "Use build timestamp"},
                    {"Default overwrite mode", defaultOverwriteMode.toString()},
                    {"Default uninstall mode", defaultUninstallMode.toString()},
                    {"Launcher overwrite mode", launcherOverwriteMode.toString()},
                    {"Default Unix file mode", defaultFileMode},
                    {"Default Unix directory mode", defaultDirMode},
                    {"Missing files at build time", HtmlEscaper.escape(missingFilesStrategy.toString())}
            }
    );
    HtmlReportExporter.writeSectionEnd(writer);
    HtmlReportExporter.writeHeading(writer, "Installation Components", null);
    // An empty top-level component list prints a placeholder instead of the tree.
    if (components.size() == 0) {
      writer.print("(no components defined)");
    } else {
      writeComponentTree(writer, projectFrame, buildContext);
    }
    HtmlReportExporter.writeSectionEnd(writer);
    HtmlReportExporter.writeTableEnd(writer);
    HtmlReportExporter.writeHorizontalRule(writer);
  }

  /**
   * Prints one table row per annotated config, numbered 1, 2, 3 in list order, each followed by
   * that DirEntry's exclude pattern paths; every element must be a DirEntry or the cast fails.
   */
  private void writeExcludedFiles(PrintWriter writer, List annotatedConfigs) {
    Iterator it = annotatedConfigs.iterator();
    writer.print("<p>&nbsp;</p>" + "<table class=\"simple\">");
    int index = 0;
    while (it.hasNext()) {
      index++;
      DirEntry entry = (DirEntry) it.next();
      writer.print("<tr><th class=\"simple\"><b>Excluded files and directories for <sup>(");
      writer.print(index);
      writer.print(")</sup>:</b></th></tr>");
      writer.print("<tr><td class=\"simple\">");
      writeFileList(writer, entry.getExcludes().getExcludePatterns());
      writer.print("</td></tr>");
    }
    writer.print("</table>");

  }

  /**
   * Writes each pattern's getPath(false) as a list item; an empty list still produces an empty ul
   * element.
   */
  private void writeFileList(PrintWriter writer, List<ExcludePattern> filePatterns) {
    writer.print("<ul>");
    for (ExcludePattern filePattern : filePatterns) {
      writer.print("<li>");
      writer.print(filePattern.getPath(false));
      writer.print("</li>");
    }
    writer.print("</ul>");
  }

  /**
   * Renders the component tree from the FilesStep directory model, then walks that model's nodes
   * in preorder. It prints a summary for each ProfileNode and the entry details for each ItemNode.
   */
  private void writeComponentTree(PrintWriter writer, final ProjectFrame projectFrame, final BuildContext buildContext) {
    writer.println("<b>Component tree:</b><br/><br/>");
    TreeModel treeModel = projectFrame.getViewManager().getView(FilesStep.class).getDirectoryModel().getTreeModel();
    ComponentTreeRenderer treeRenderer = new ComponentTreeRenderer(null, new TreeDisplayOptions() {
      public boolean isIdVisible() {
        return buildContext.isShowIds();
      }
    });

    HtmlReportExporter.writeTree(writer, treeModel, treeRenderer, false);
    writer.println("<br/><br/><b>Component properties:</b><br/><br/>");
    writer.print("\n<table border=\"0\" cellspacing=\"3\">\n");
    // The root must be a DefaultMutableTreeNode and every node an AbstractTreeEntry for these
    // casts to hold.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeModel.getRoot();
    Enumeration e = node.preorderEnumeration();
    while (e.hasMoreElements()) {
      AbstractTreeEntry treeEntry = (AbstractTreeEntry) e.nextElement();
      if (treeEntry instanceof ProfileNode) {
        ((ProfileNode) treeEntry).getProfile().printSummary(writer);
      } else if (treeEntry instanceof ItemNode) {
        ((ItemNode) treeEntry).getEntry().printDetails(writer, this);
      }
      // A blank spacer row separates consecutive nodes, and none follows the last one.
      if (e.hasMoreElements()) {
        writer.print("<tr><td>&nbsp;</td><td>&nbsp;</td></tr>");
      }
    }
    writer.print("\n</table>\n");
  }

  /**
   * Covers three cases: a source marked as all files, a source with no patterns, or a bulleted
   * list of the patterns. Example: a source with two patterns yields a ul element with two li
   * items.
   */
  public String describeFiles(FileSetSource source) {
    StringWriter sw = new StringWriter();
    PrintWriter writer = new PrintWriter(sw);
    if (source.isAll()) {
      writer.print("(all files in the distribution tree)");
    } else if (source.getExcludePatterns().size() == 0) {
      writer.print("(no files included)");
    } else {
      writeFileList(writer, source.getExcludePatterns());
    }
    return sw.toString();
  }

  /**
   * Compares against each file set's getName(false), not its id, and returns the first match or
   * null.
   */
  public FileSet findFileSetById(String idRef) {
    for (FileSet fileSet : fileSets) {
      if (fileSet.getName(false).equals(idRef)) {
        return fileSet;
      }
    }
    return null;
  }

  /**
   * Returns the first root whose getFileSetName equals rootIdRef and whose getLocation(false)
   * equals componentIdRef, or null.
   */
  public Root findRoot(String componentIdRef, String rootIdRef) {
    for (Root root : roots) {
      if (root.getFileSetName().equals(rootIdRef) && root.getLocation(false).equals(componentIdRef)) {
        return root;
      }
    }
    return null;
  }

  /**
   * Translates a file set id of this config into the id used by another ProjectConfig, matching by
   * name. Within the same context the id comes back unchanged. An unknown id gives an empty
   * string, and a known set with no same-named set in the other config gives null. Example: local
   * id '12' is named 'common' and the other config's 'common' set has id '40', so the result is
   * '40'.
   */
  public String mapFileSetId(String fileSetId, ProjectConfig projectConfig) {
    if (projectConfig == getContext()) {
      return fileSetId;
    } else {
      FileSet fileSet = getFileSet(fileSetId);
      String realId = "";
      if (fileSet != null) {
        fileSet = projectConfig.getComponentConfig().findFileSetById(fileSet.getName(false));
        if (fileSet == null) {
          return null;
        }
        realId = fileSet.getId();
      }
      return realId;
    }
  }

  /**
   * An id with no matching file set is reported as 'Default file set'.
   */
  public String getFileSetName(String fileSetId) {
    FileSet set = getFileSet(fileSetId);
    if (set == null) {
      return "Default file set";
    } else {
      return set.getName(false);
    }
  }
}
