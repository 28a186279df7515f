/*
 * Builds the checkable file tree used to pick installation-directory entries, mirroring a source
 * configuration tree. reloadAsync shows a placeholder, then a background thread runs loadNodes.
 * That builds a fresh root through buildTree (file sets, directory roots, external folders,
 * permission folders, option files and disk contents) and addEntries (launcher and
 * custom-application executables), then swaps it in through updateTree on the event thread.
 * Initial check states come from the PatternSource's exclude patterns, and updateFileSets writes
 * the checked nodes back as patterns. Generation counters discard loads superseded by a newer
 * reloadAsync.
 */
package com.install4j.gui.views.filetree;

import com.base.util.ConfigPaths;
import com.common.ui.swing.tree.ExtendedTree;
import com.install4j.Install4JUiSetup;
import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.FileType;
import com.install4j.config.files.ExcludePattern;
import com.install4j.config.files.PatternSource;
import com.install4j.config.files.EntryMode;
import com.install4j.config.files.Root;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.model.ConfigTreeModel;
import com.install4j.gui.views.tree.model.TreeChangeListener;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree2.NamedTreeNode;
import com.install4j.gui.views.tree.node.AbstractFileNode;
import com.install4j.gui.views.tree.node.FileNode;
import com.install4j.gui.views.tree.node.FileSetRefNode;
import com.install4j.gui.views.tree.node.OptionNode;
import com.install4j.gui.views.tree.node.PermissionNode;
import com.install4j.gui.views.tree.node.RootDirectoryNode;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.CustomApplication;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class InstallerFileTree extends ConfigTreeModel {

    /**
     * When set, disk folders are listed with their entry's exclude patterns and excluded suffixes
     * applied; otherwise every listed file is added.
     */
    private boolean expandFileSets;
    private boolean showFiles = true;
    private FileFilter fileFilter;
    /**
     * Nodes to expand after a load: unchecked parents that received a checked child, filled by
     * isIncluded and addEntries and cleared at the start of each loadNodes.
     */
    private List<FileTreeNode> nodesToExpand;
    /**
     * False from reloadAsync until updateTree has finished on the event thread; isEditable and
     * updateFileSets both depend on it.
     */
    private boolean loaded = false;
    /**
     * Supplies the exclude patterns that decide initial check states; while null, no node starts
     * checked.
     */
    private PatternSource fileSetConfig;
    private ProjectFrame context;
    private boolean treeEditable;
    /**
     * Lets only one background load build at a time.
     */
    private final Object loadLock = new Object();
    /**
     * loadGeneration grows with each reloadAsync. buildGeneration records which generation the
     * running build belongs to, so updateTree can drop a finished build that is already stale.
     */
    private volatile int loadGeneration;
    private volatile int buildGeneration;

    public InstallerFileTree(ProjectFrame context, TreeChangeListener treeChangeListener, boolean expandFileSets, boolean treeEditable) {
        super(null, treeChangeListener);
        this.context = context;
        this.treeEditable = treeEditable;
        setRoot(FileTreeNode.createRoot(this));
        this.expandFileSets = expandFileSets;
        this.nodesToExpand = new ArrayList<>();
    }

    public void setNodesToExpand(List<FileTreeNode> nodesToExpand) {
        this.nodesToExpand = nodesToExpand;
    }

    /**
     * Edits are refused while a load is pending, since the root then only holds the placeholder.
     */
    @Override
    public boolean isEditable() {
        return loaded;
    }

    public void setShowFiles(boolean showFiles) {
        this.showFiles = showFiles;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    public void reloadAsync(final PatternSource fileSetConfig, final NamedTreeNode node, final boolean showFileSets, final String fileSetName, final boolean showLauncherFileSets) {
        this.fileSetConfig = fileSetConfig;
        loaded = false;
        // A thread from an earlier call that has not yet entered the lock returns without
        // building. One that has already built is discarded in updateTree by the same comparison.
        final int generation = ++loadGeneration;
        ExtendedTree tree = getTree();
        if (tree != null) {
            tree.stopEditing();
        }
        // The placeholder is a plain DefaultMutableTreeNode, not a FileTreeNode, and stays until
        // updateTree replaces the root.
        final FileTreeNode root = (FileTreeNode) this.root;
        root.removeAllChildren();
        root.add(new DefaultMutableTreeNode(" Please wait ..."));
        nodeStructureChanged(root);
        if (tree != null) {
            tree.setShowsRootHandles(false);
            tree.setEditable(false);
        }

        new Thread() {
            @Override
            public void run() {
                synchronized (loadLock) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    buildGeneration = generation;
                    loadNodes(node, showFileSets, fileSetName, showLauncherFileSets);
                }
            }
        }.start();
    }

    /**
     * Replaces all exclude patterns with one per checked node found by collectFileSets. Before the
     * tree is loaded it only stores the config, leaving the existing patterns untouched, because
     * the placeholder child is not a FileTreeNode.
     */
    public void updateFileSets(PatternSource fileSetConfig) {
        this.fileSetConfig = fileSetConfig;
        if (!loaded) {
            return;
        }
        fileSetConfig.getExcludePatterns().clear();
        collectFileSets((FileTreeNode) root);
    }

    /**
     * Builds into a new root so the shown tree is untouched during the walk. The finally block
     * publishes whatever was built even if building throws. With showFileSets false, no launcher
     * or application entries are added.
     */
    public void loadNodes(final NamedTreeNode node, boolean showFileSets, String safeFileSetName, boolean showLauncherFileSets) {
        nodesToExpand.clear();
        FileTreeNode newRoot = FileTreeNode.createRoot(this);
        newRoot.removeAllChildren();
        try {
            buildTree(newRoot, node, safeFileSetName, showLauncherFileSets);
            addEntries(newRoot, showFileSets ? collectEntries(safeFileSetName) : null);
        } finally {
            // Without a view the root is set directly on this thread; with one, the swap goes
            // through the event thread.
            if (getTree() != null) {
                updateTree(newRoot);
            } else {
                setRoot(newRoot);
            }
        }
    }

    public void updateTree(final FileTreeNode newRoot) {
        // The generation is read on the calling thread, so a reloadAsync started before the posted
        // task runs makes that task do nothing.
        final int generation = buildGeneration;
        Install4JUiSetup.runInEventThread(new Runnable() {
            @Override
            public void run() {
                if (generation != loadGeneration) {
                    return;
                }
                ExtendedTree tree = getTree();
                // A disabled tree is enabled for the duration of expansion and the editable
                // change, then disabled again.
                boolean wasDisabled = !tree.isEnabled();
                if (wasDisabled) {
                    tree.setEnabled(true);
                }
                tree.setShowsRootHandles(true);
                if (newRoot != null) {
                    setRoot(newRoot);
                }
                tree.scrollRectToVisible(new Rectangle(0, 0, 10, 10));
                expandNodes();
                tree.setEditable(true);
                if (wasDisabled) {
                    tree.setEnabled(false);
                }
                loaded = true;
            }
        });
    }

    /**
     * Lists executables that belong inside file sets. Each non-external launcher gives one
     * LAUNCHER entry, and each custom application with a non-empty executable directory gives one
     * INSTALLER_APPLICATION entry. Entries of the set named safeFileSetName are left out. Paths
     * are split on forward or back slashes into folder parts and a final name.
     */
    private List<PathEntry> collectEntries(String safeFileSetName) {
        ProjectConfig project = context.getProject();

        List<PathEntry> entries = new ArrayList<>();

        // Reserve entries for non-external launchers
        for (Launcher2 launcher2 : project.getLauncherList().getLaunchers()) {
            if (launcher2.isExternal()) {
                continue;
            }
            if (safeFileSetName != null && safeFileSetName.equals(launcher2.getFileset())) {
                continue;
            }
            entries.add(new PathEntry(launcher2.getFileset(),
                    launcher2.getCommandPath(false, null).split(PATH_SEPARATOR_REGEX),
                    FileType.LAUNCHER));
        }

        // Reserve entries for the executables of custom installer applications
        for (ApplicationConfig applicationConfig : project.getActionConfig().getApplications()) {
            if (safeFileSetName != null && safeFileSetName.equals(applicationConfig.getFileset())) {
                continue;
            }
            Application application = applicationConfig.getBean();
            if (application instanceof CustomApplication) {
                CustomApplication customApplication = (CustomApplication) application;
                File executableDirectory = customApplication.getExecutableDirectory();
                if (executableDirectory == null || executableDirectory.getPath().length() == 0) {
                    continue;
                }
                String path = executableDirectory.getPath();
                String fullPath;
                // A directory of "." places the executable at the set's top level: "bin" with
                // "app" gives parts ["bin", "app"], while "." with "app" gives ["app"].
                if (path.equals(".")) {
                    fullPath = customApplication.getExecutableName();
                } else {
                    fullPath = path + "/" + customApplication.getExecutableName();
                }
                entries.add(new PathEntry(applicationConfig.getFileset(), fullPath.split(PATH_SEPARATOR_REGEX), FileType.INSTALLER_APPLICATION));
            }
        }
        return entries;
    }

    /**
     * For each entry, finds the root child whose set name matches; every root child is cast to
     * FileSetNode. It then walks the path parts from that node's first child, which must exist. If
     * any intermediate folder is missing, the entry is dropped. The final node is added only when
     * no child of that name exists, so entries already built from disk are kept as they are.
     */
    private void addEntries(FileTreeNode root, List<PathEntry> entries) {
        if (entries == null) {
            return;
        }
        nextEntry:
        for (PathEntry entry : entries) {
            String fileSetName = entry.getName();
            String[] pathParts = entry.getPathParts();
            FileTreeNode selectedFileSet = null;
            for (int i = 0; i < root.getChildCount(); i++) {
                FileSetNode fileSetNode = (FileSetNode) root.getChildAt(i);
                if (fileSetNode.getFileSetName().equals(fileSetName))
                {
                    selectedFileSet = fileSetNode;
                    break;
                }
            }
            if (selectedFileSet != null) {
                FileTreeNode parent = (FileTreeNode) selectedFileSet.getChildAt(0);
                for (int j = 0; j < pathParts.length - 1; j++) {
                    parent = findChild(parent, pathParts[j]);
                    if (parent == null) {
                        continue nextEntry;
                    }
                }
                String name = pathParts[pathParts.length - 1];
                if (findChild(parent, name) == null) {
                    boolean included = isIncluded(parent, name);
                    parent.add(new FileTreeNode(this, name, null, false, included, entry.getType()));
                    // A checked executable under an unchecked folder queues the folder so the
                    // checked node is visible.
                    if (included && !parent.isChecked()) {
                        nodesToExpand.add(parent);
                    }
                }
            }
        }
    }

    /**
     * Mirrors sourceNode's children under newRoot by node kind, recursing into each new container.
     * File set entries become FileSetNodes, only the one named safeFileSetName when that is set.
     * Root directory entries become DirectoryRoots, and external file set entries become
     * ExternalFolderNodes only when showLauncherFileSets is false. Permission entries become
     * folders, option entries become file leaves only when files are shown, and file entries pull
     * in their disk folder's contents. A child matching no branch adds nothing.
     */
    private void buildTree(FileTreeNode newRoot, NamedTreeNode sourceNode, String safeFileSetName, boolean showLauncherFileSets) {
        int count = sourceNode.getChildCount();
        for (int i = 0; i < count; i++) {
            AbstractTreeEntry treeEntry = (AbstractTreeEntry) sourceNode.getChildAt(i);
            if (treeEntry instanceof AbstractFileNode) {
                AbstractFileNode entry = (AbstractFileNode) treeEntry;
                String fileSetName = entry.getId();
                if (safeFileSetName != null && !safeFileSetName.equals(fileSetName)) {
                    continue;
                }
                FileSetNode node = new FileSetNode(this, isFileSetSelected(fileSetName), entry.getLabel(), fileSetName);
                newRoot.add(node);
                buildTree(node, entry, safeFileSetName, showLauncherFileSets);
            } else if (treeEntry instanceof RootDirectoryNode) {
                RootDirectoryNode entry = (RootDirectoryNode) treeEntry;
                String fileSetId;
                String fileSetName;
                if (entry instanceof FileSetRefNode) {
                    FileSetRefNode fileSetRef = (FileSetRefNode) entry;
                    Root fileSet = fileSetRef.getFileSet();
                    fileSetId = fileSet.getId();
                    // A referenced set is matched against patterns by its internal
                    // ".i4j_external_" name and the default root by "."; both are matched as they
                    // are in isIncluded, the first for its ".i4j_" prefix and the second at top
                    // level.
                    fileSetName = ".i4j_external_" + fileSet.getId();
                } else {
                    fileSetId = "";
                    fileSetName = ".";
                }
                DirectoryRoot node = new DirectoryRoot(this, isIncluded(newRoot, fileSetName), fileSetId, treeEditable);
                newRoot.add(node);
                buildTree(node, entry, safeFileSetName, showLauncherFileSets);
            } else if (!showLauncherFileSets && treeEntry instanceof com.install4j.gui.views.tree.node.FileSetNode) {
                com.install4j.gui.views.tree.node.FileSetNode node = (com.install4j.gui.views.tree.node.FileSetNode) treeEntry;
                Root fileSet = node.getFileSet();
                String name = fileSet.getLocation(false);
                String nodeFileSetName = ".i4j_external_" + fileSet.getId();
                ExternalFolderNode folderNode = new ExternalFolderNode(this, isIncluded(newRoot, nodeFileSetName), name, fileSet.getId(), treeEditable);
                newRoot.add(folderNode);
                buildTree(folderNode, node, safeFileSetName, showLauncherFileSets);
            } else if (treeEntry instanceof PermissionNode) {
                PermissionNode entry = (PermissionNode) treeEntry;
                buildTree(addChildNode(newRoot, entry.getLabel(), null, true), entry, safeFileSetName, showLauncherFileSets);
            } else if (treeEntry instanceof OptionNode && showFiles) {
                OptionNode entry = (OptionNode) treeEntry;
                File file = new File(entry.getEntry().getFile(false));
                addChildNode(newRoot, file.getName(), file, false);
            } else if (treeEntry instanceof FileNode) {
                FileNode entry = (FileNode) treeEntry;
                DirEntry dirEntry = (DirEntry) entry.getEntry();
                String name = dirEntry.getFile(true);
                // Blank file entries add nothing.
                if (name.trim().length() > 0) {
                    File file = ConfigPaths.resolveFile(name, context.getProject());
                    FileTreeNode parent;
                    // SUBDIR mode puts the folder contents under a child folder named after the
                    // subdirectory, reusing that folder if an earlier entry created it.
                    if (dirEntry.getEntryMode() == EntryMode.SUBDIR) {
                        parent = addChildNode(newRoot, dirEntry.getSubDirectory(false), null, true);
                    } else {
                        parent = newRoot;
                    }
                    if (expandFileSets) {
                        // The parent's directory is passed as fileSetFolder, so isExcluded matches
                        // the entry's patterns relative to where its contents start.
                        addFiles(parent, file, dirEntry.getExcludes(), dirEntry.getAllExcludeSuffixes(true, true),
                                parent.getDirectory().getPath());
                    } else {
                        addFiles(parent, file, null, null, null);
                    }
                }
            }
        }
    }

    /**
     * A set starts checked when some pattern equals its ".i4j_fileset_" path, the same path
     * collectFileSets writes for a checked FileSetNode.
     */
    private boolean isFileSetSelected(String fileSetName) {
        if (fileSetConfig == null) {
            return false;
        }
        String path = FileSetNode.getFileSetPath(fileSetName);
        for (ExcludePattern pattern : fileSetConfig.getExcludePatterns()) {
            if (path.equals(pattern.getPath(false))) {
                return true;
            }
        }
        return false;
    }

    private void addFiles(FileTreeNode fileNode, File file, PatternSource fileSetConfig, Set<String> excludedNames, String fileSetFolder) {
        // listFiles returns null for a non-folder or unreadable folder, which ends this branch.
        File[] subFiles = file.listFiles();
        if (subFiles == null) {
            return;
        }
        for (File subFile : subFiles) {
            boolean isDirectory = subFile.isDirectory();
            if (!showFiles && !isDirectory) {
                continue;
            }
            FileTreeNode subNode = addNode(fileNode, subFile.getName(), subFile, isDirectory, fileSetConfig, excludedNames, fileSetFolder);
            // Folders are descended only when addNode kept them, so an excluded folder hides its
            // whole subtree.
            if (isDirectory && subNode != null) {
                addFiles(subNode, subFile, fileSetConfig, excludedNames, fileSetFolder);
            }
        }
    }

    /**
     * With nothing queued, follows single-child chains from the root and expands the last node
     * reached, or its parent if that is a leaf. For example, root, one set, one directory root
     * with three children expands that directory root. Otherwise it expands each queued node,
     * skipping nulls.
     */
    private void expandNodes() {
        if (nodesToExpand.size() == 0) {
            FileTreeNode selectedNode = (FileTreeNode) root;
            while (selectedNode.getChildCount() == 1) {
                selectedNode = (FileTreeNode) selectedNode.getChildAt(0);
            }
            if (selectedNode.isLeaf() && selectedNode != root) {
                selectedNode = (FileTreeNode) selectedNode.getParent();
            }
            getTree().expandPath(new TreePath(selectedNode.getPath()));
        } else {
            for (FileTreeNode fileTreeNode : nodesToExpand) {
                if (fileTreeNode != null) {
                    getTree().expandPath(new TreePath(fileTreeNode.getPath()));
                }
            }
        }
    }

    private FileTreeNode addChildNode(FileTreeNode parent, String name, File file, boolean isDirectory) {
        return addNode(parent, name, file, isDirectory, null, null, null);
    }

    /**
     * Returns null when the name is excluded by the entry's patterns or suffixes, or when a file
     * fails fileFilter; folders are never tested against fileFilter. A child with the same name is
     * reused, so contents merged from several entries share one node.
     */
    private FileTreeNode addNode(FileTreeNode parent, String name, File file, boolean isDirectory,
                                 PatternSource fileSetConfig, Set<String> excludedNames, String fileSetFolder) {
        if (fileSetConfig != null && isExcluded(parent, name, fileSetConfig, excludedNames, fileSetFolder)) {
            return null;
        }
        if (!isDirectory && fileFilter != null && !fileFilter.accept(new File(name))) {
            return null;
        }
        boolean included = isIncluded(parent, name);
        FileTreeNode subNode = findChild(parent, name);
        if (subNode == null) {
            subNode = new FileTreeNode(this, name, file, isDirectory, included, FileType.REGULAR);
        }
        parent.add(subNode);
        return subNode;
    }

    /**
     * Returns the first child whose name matches exactly, or null.
     */
    private FileTreeNode findChild(FileTreeNode parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            FileTreeNode child = (FileTreeNode) parent.getChildAt(i);
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Decides a new node's initial check state. It is false when there is no config or
     * parent.hasCheckedPath() is true. Otherwise the parent directory is joined with the name,
     * except at top level or for ".i4j_" names, and the result matches a pattern equal to it or a
     * folder prefix of it. For example, parent "lib" and name "a.jar" give "lib/a.jar", matched by
     * "lib" or "lib/a.jar" but not by "li".
     */
    private boolean isIncluded(FileTreeNode parent, String name) {
        if (parent.hasCheckedPath() || fileSetConfig == null)
        {
            return false;
        }
        String parentPath = parent.getDirectory().getPath();
        boolean preserveFileName = parentPath.length() == 0 || parentPath.equals(".") || name.startsWith(".i4j_");
        // top-level and internal ".i4j_" names are matched as they are
        String absoluteName = preserveFileName ? name : new File(parent.getDirectory(), name).getPath();
        for (ExcludePattern pattern : fileSetConfig.getExcludePatterns()) {
            String patternStr = pattern.getPath(false);
            String patternStrWithSlash = patternStr + File.separator;
            if (absoluteName.equals(patternStr) || absoluteName.startsWith(patternStrWithSlash)) {
                // A match queues an unchecked parent for expansion; the same parent may be queued
                // more than once.
                if (!parent.isChecked()) {
                    nodesToExpand.add(parent);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the entry-relative path against the entry's exclude patterns, and the name against
     * excluded suffixes. The relative folder is the parent's directory minus the fileSetFolder
     * prefix and its separator. With fileSetFolder "data", parent "data/img" and name "x.png", pos
     * goes from 4 to 5, giving folder "img" and path "img/x.png".
     */
    private boolean isExcluded(FileTreeNode parent, String name, PatternSource fileSetConfig, Set<String> excludedNames, String fileSetFolder) {
        String parentPath = parent.getDirectory().getPath();
        int pos = 0;
        // A fileSetFolder of "." is stripped only when the parent path is "." itself; for a deeper
        // parent, pos stays 0 and the whole parent path is used.
        if (!fileSetFolder.equals(".") || parentPath.equals(".")) {
            pos = fileSetFolder.length();
            // When the parent path equals fileSetFolder, no separator follows, so pos is not
            // advanced and the relative folder is empty.
            if (pos > 0 && pos < parentPath.length()) {
                pos++;
            }
        }

        String extendedParentPath = parentPath.substring(pos);

        String absoluteName = extendedParentPath + (extendedParentPath.length() == 0 ? "" : File.separator) + name;

        for (ExcludePattern pattern : fileSetConfig.getExcludePatterns()) {
            String patternStr = pattern.getPath(false);
            String patternStrWithSlash = patternStr + File.separator;
            if (absoluteName.equals(patternStr) || absoluteName.startsWith(patternStrWithSlash)) {
                return true;
            }
        }
        // Suffixes are compared against the bare name only, so "x.bak" is excluded by ".bak" in
        // any folder.
        for (String excludedName : excludedNames) {
            if (name.endsWith(excludedName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks depth-first. A checked node gives one pattern with its directory path and type, and
     * its subtree is not visited. Unchecked folders are searched further, and unchecked files add
     * nothing.
     */
    private void collectFileSets(FileTreeNode root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            FileTreeNode child = (FileTreeNode) root.getChildAt(i);
            if (child.isChecked()) {
                ExcludePattern p = new ExcludePattern(context.getProject());
                p.setPath(child.getDirectory().getPath());
                p.setFileType(child.getType());
                fileSetConfig.getExcludePatterns().add(p);
            } else if (child.isDirectory()) {
                collectFileSets(child);
            }
        }
    }

    /**
     * Empties the tree and forgets the patterns and queued expansions; loaded and the generation
     * counters keep their values.
     */
    public void reset() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
        root.removeAllChildren();
        nodeStructureChanged(root);
        nodesToExpand.clear();
        fileSetConfig = null;
    }

    /**
     * Splits on either "/" or "\", so paths from either platform give the same parts.
     */
    private static final String PATH_SEPARATOR_REGEX = "/|\\\\";

    /**
     * Holds one reserved executable: the set name it belongs under, its path as folder parts plus
     * a final name, and the type shown in its label.
     */
    private static class PathEntry {

        private String name;
        private String[] pathParts;
        private FileType type;

        private PathEntry(String name, String[] pathParts, FileType type) {
            this.name = name;
            this.pathParts = pathParts;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public FileType getType() {
            return type;
        }

        public String[] getPathParts() {
            return pathParts;
        }

    }

}
