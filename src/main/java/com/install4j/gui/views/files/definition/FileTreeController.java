/*
 * Keeps a Swing file tree and the distribution configuration in step, in both directions. The tree
 * has a default file set node at index 0, then one node per extra file set; each holds root nodes,
 * which hold folder chains and content leaves. populate clears the tree and rebuilds it from the
 * configuration, recording mount point ids in entryIds. reset empties the configuration and
 * rebuilds it from the tree, reusing those recorded ids where a key matches. The shared entryIds
 * map means ids found by populate can be handed out again by a later reset.
 */
package com.install4j.gui.views.files.definition;

import com.install4j.config.DistributionConfig;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.Entry;
import com.install4j.config.files.FileEntry;
import com.install4j.config.files.FileSet;
import com.install4j.config.files.MountPoint;
import com.install4j.config.files.Root;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree2.NodeTreeModel;
import com.install4j.gui.views.tree.node.AbstractFileNode;
import com.install4j.gui.views.tree.node.ComponentNode;
import com.install4j.gui.views.tree.node.DefaultFileSetNode;
import com.install4j.gui.views.tree.node.EntryNode;
import com.install4j.gui.views.tree.node.FileNode;
import com.install4j.gui.views.tree.node.FileSetNode;
import com.install4j.gui.views.tree.node.FileSetOwner;
import com.install4j.gui.views.tree.node.FileSetRefNode;
import com.install4j.gui.views.tree.node.OptionNode;
import com.install4j.gui.views.tree.node.PermissionNode;
import com.install4j.gui.views.tree.node.RootDirectoryNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.tree.TreeNode;

public class FileTreeController extends NodeTreeModel {
    private static final int TYPE_ROOT = 1;
    private static final int TYPE_FILE_SET = 2;
    public static final int TYPE_FOLDER = 3;

    /**
     * Maps a (set name, set id, folder path) key to a mount point id; populate fills it and
     * getOrCreateEntry reads it, or adds to it when no id is found.
     */
    private Map<EntryKey, String> entryIds;

    public FileTreeController(FileSetsTreeView tree) {
        super(tree);
        // rebuildTree(false) never reads entryIds, so calling it before the map is assigned is
        // harmless; it leaves only the default file set node with one root directory node.
        rebuildTree(false);
        entryIds = new HashMap<EntryKey, String>();
    }

    @Override
    public void reset() {
        // The configuration is cleared first, so every file set, root, mount point and entry it
        // holds afterwards comes from the current tree.
        DistributionConfig distributionConfig = getConfig().getComponentConfig();
        distributionConfig.clearAll();

        List<MountPoint> mountPoints = new ArrayList<MountPoint>();
        List<Entry> entries = new ArrayList<Entry>();
        List<Root> rootDirs = new ArrayList<Root>();
        List<FileSet> fileSets = new ArrayList<FileSet>();

        collectFileSets(fileSets);
        collectRootFiles(rootDirs);
        collectEntries(mountPoints, entries);

        distributionConfig.addFileSets(fileSets);
        distributionConfig.addRoots(rootDirs);
        distributionConfig.addMountPoints(mountPoints);
        distributionConfig.addEntries(entries);
    }

    /**
     * Starts at index 1 because child 0 is always the DefaultFileSetNode, which has no FileSet of
     * its own; the node label is copied back as the set's name, so renames in the tree persist.
     */
    private void collectFileSets(List<FileSet> fileSets) {
        AbstractTreeEntry root = getRootNode();
        int childCount = root.getChildCount();
        for (int i = 1; i < childCount; i++) {
            ComponentNode componentNode = (ComponentNode) root.getChildAt(i);
            FileSet set = componentNode.getEntry();
            set.setName(componentNode.getLabel());
            fileSets.add(set);
        }
    }

    private void collectRootFiles(List<Root> rootDirs) {
        AbstractTreeEntry root = getRootNode();
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AbstractFileNode child = (AbstractFileNode) root.getChildAt(i);
            collectChildFiles(rootDirs, child);
        }
    }

    /**
     * Only direct children that own a Root are collected; each Root is stamped with the id of the
     * file set node it sits under, which populateNode later uses to put it back under the same
     * node.
     */
    private void collectChildFiles(List<Root> rootDirs, AbstractFileNode node) {
        int childCount = node.getChildCount();
        for (int j = 0; j < childCount; j++) {
            AbstractTreeEntry child = (AbstractTreeEntry) node.getChildAt(j);
            if (child instanceof FileSetOwner) {
                FileSetOwner owner = (FileSetOwner) child;
                Root root = owner.getFileSet();
                root.setFileSetName(node.getId());
                rootDirs.add(root);
            }
        }
    }

    private void collectEntries(List<MountPoint> mountPoints, List<Entry> entries) {
        AbstractTreeEntry root = getRootNode();
        Enumeration enumeration = root.preorderEnumeration();
        // The first preorder element is the invisible root itself, so it is skipped.
        enumeration.nextElement();
        while (enumeration.hasMoreElements()) {
            AbstractTreeEntry treeNode = (AbstractTreeEntry) enumeration.nextElement();
            // skip the file set and root directory levels
            if (treeNode.getPath().length > 3) {
                if (treeNode instanceof PermissionNode) {
                    // Folders are visited even when empty, so an empty folder still produces a
                    // mount point that keeps its mode.
                    getOrCreateEntry(mountPoints, treeNode);
                } else if (treeNode instanceof EntryNode) {
                    collectEntryLink(mountPoints, entries, (EntryNode) treeNode);
                }
            }
        }
    }

    @Override
    public void populate() {
        // Ids are cleared before reloading, so keys from an earlier configuration cannot attach to
        // new mount points.
        entryIds.clear();
        DistributionConfig distributionConfig = getConfig().getComponentConfig();
        rebuildTree(true);
        for (MountPoint entry : distributionConfig.getMountPoints()) {
            String fileSetId = entry.getRoot();
            String rootPath = distributionConfig.getRootProperty(fileSetId);
            String path = entry.getLocation(false);
            entryIds.put(new EntryKey(rootPath, fileSetId, path), entry.getId());
            // ensure that nodes exist
            getNodeForEntry(entry);
        }

        for (Entry entry : distributionConfig.getEntries()) {
            MountPoint mountPoint = distributionConfig.getMountPoint(entry.getMountPoint());
            // getNodeForEntry reuses existing folders through addChildIfAbsent, so this call
            // returns the node built in the first loop instead of a duplicate.
            AbstractTreeEntry node = getNodeForEntry(mountPoint);
            if (entry instanceof DirEntry) {
                addContentNode((DirEntry) entry, node);
            } else if (entry instanceof FileEntry) {
                addFileNode((FileEntry) entry, node);
            }

        }

        expandAll();
        refreshNodes();
    }

    /**
     * With update false only the default file set node and its root directory node are created;
     * with update true each configured file set is appended after it in configuration order, and
     * its roots are filled from the configuration.
     */
    private void rebuildTree(boolean update) {
        AbstractTreeEntry root = getRootNode();
        root.removeAllChildren();
        DefaultFileSetNode defaultFileSetNode = new DefaultFileSetNode();
        root.add(defaultFileSetNode);
        populateNode(defaultFileSetNode, update);
        if (update) {
            for (FileSet fileSet : getConfig().getComponentConfig().getFileSets()) {
                ComponentNode node = new ComponentNode(fileSet);
                populateNode(node, update);
                root.add(node);
            }
        }
        nodeStructureChanged(root);
    }

    /**
     * Roots are matched by comparing their stored file set name with this node's id, the same
     * value collectChildFiles stores on reset.
     */
    private void populateNode(AbstractFileNode dfsNode, boolean update) {
        if (dfsNode instanceof DefaultFileSetNode) {
            RootDirectoryNode defaultRootDirNode = new RootDirectoryNode();
            dfsNode.add(defaultRootDirNode);
        }
        if (update) {
            DistributionConfig distributionConfig = getConfig().getComponentConfig();
            for (Root rootDir : distributionConfig.getRoots()) {
                if (rootDir.getFileSetName().equals(dfsNode.getId())) {
                    if (rootDir.getLocation(false).length() == 0) {
                        // A root with an empty location is put in first place, ahead of any root
                        // directory node already added, while roots with a location are appended.
                        dfsNode.insert(new FileSetRefNode(rootDir), 0);
                    } else {
                        dfsNode.add(new FileSetNode(rootDir));
                    }
                }
            }
        }
    }

    @Override
    protected String nodeLabel(Object data) {
        if (data instanceof FileSet) {
            return ((FileSet) data).getName(false);
        } else if (data instanceof Root) {
            return "${installer:myRootDir}";
        } else {
            return "New Folder";
        }
    }

    @Override
    protected AbstractTreeEntry createNode(String label, Object data) {
        if (data instanceof FileSet) {
            FileSet fileSet = (FileSet) data;
            fileSet.setName(label);
            ComponentNode componentNode = new ComponentNode(fileSet);
            // Each new file set starts with one root, built from the set's own context, so it
            // already has somewhere to receive folders.
            componentNode.add(new FileSetRefNode(new Root(fileSet.getContext())));
            return componentNode;
        } else if (data instanceof Root) {
            Root rootDir = (Root) data;
            // For a root the label typed by the user becomes its location.
            rootDir.setLocation(label);
            return new FileSetNode(rootDir);
        } else {
            return new PermissionNode(label);
        }
    }


    /**
     * Walks the mount point location one folder at a time below the node for its root; both slash
     * kinds separate names and empty tokens are skipped, so "a//b\\c" gives a, b, c, and an empty
     * location returns the root node itself.
     */
    private AbstractTreeEntry getNodeForEntry(MountPoint entry) {
        String path = entry.getLocation(false);
        StringTokenizer stringTokenizer = new StringTokenizer(path, "/\\");
        AbstractTreeEntry node = findRootChildById(entry.getRoot());
        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            boolean last = !stringTokenizer.hasMoreTokens();
            node = findOrCreateFolder(node, token, last, entry);
        }
        return node;
    }

    private AbstractTreeEntry findRootChildById(String id) {
        // An empty id, or one no root in any file set owns, falls back to the default root node.
        if (id.length() > 0) {
            int childCount = root.getChildCount();
            for (int i = 0; i < childCount; i++) {
                AbstractTreeEntry child = findChildById(id, (AbstractFileNode) root.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return getDefaultNode();
    }

    private AbstractTreeEntry findChildById(String id, AbstractFileNode parentNode) {
        int childCount = parentNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AbstractTreeEntry entry = (AbstractTreeEntry) parentNode.getChildAt(i);
            if (entry instanceof FileSetOwner) {
                FileSetOwner owner = (FileSetOwner) entry;
                if (owner.getFileSet().getId().equals(id)) {
                    return entry;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first child of the first file set node, the first root under the default file
     * set.
     */
    private AbstractTreeEntry getDefaultNode() {
        TreeNode defaultFileSetNode = root.getChildAt(0);
        return (AbstractTreeEntry) defaultFileSetNode.getChildAt(0);
    }

    private void addContentNode(DirEntry entry, AbstractTreeEntry node) {
        node.add(new FileNode(entry));
        notifyInserted(node);
    }

    private void addFileNode(FileEntry entry, AbstractTreeEntry node) {
        node.add(new OptionNode(entry));
        notifyInserted(node);
    }

    /**
     * The mount point's mode is copied only onto the last folder, the one the mount point names;
     * intermediate folders keep whatever mode they already have.
     */
    private AbstractTreeEntry findOrCreateFolder(AbstractTreeEntry child, String dirName, boolean last, MountPoint entry) {
        PermissionNode newNode = new PermissionNode(dirName);
        PermissionNode permissionNode = (PermissionNode) addChildIfAbsent(child, newNode);
        if (last) {
            permissionNode.setMode(entry.getMode());
        }
        return permissionNode;
    }

    /**
     * Returns the first existing child whose canAcceptChild accepts the candidate and then drops
     * the candidate; listeners are notified only when a new child is actually appended.
     */
    private AbstractTreeEntry addChildIfAbsent(AbstractTreeEntry parent, AbstractTreeEntry child) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            AbstractTreeEntry current = (AbstractTreeEntry) parent.getChildAt(i);
            if (current.canAcceptChild(child)) {
                return current;
            }
        }

        parent.add(child);
        notifyInserted(parent);
        return child;
    }

    private MountPoint getOrCreateEntry(List<MountPoint> entries, AbstractTreeEntry treeNode) {
        // getPath()[1] is the file set level node and getPath()[2] the root level node; the
        // default file set and any root that owns no Root both give an empty id.
        AbstractFileNode componentNode = (AbstractFileNode) treeNode.getPath()[1];
        String componentId;
        if (componentNode instanceof ComponentNode) {
            componentId = ((ComponentNode) componentNode).getEntry().getId();
        } else {
            componentId = "";
        }
        AbstractTreeEntry root = (AbstractTreeEntry) treeNode.getPath()[2];
        String fileSetId;
        if (root instanceof FileSetOwner) {
            fileSetId = ((FileSetOwner) root).getFileSet().getId();
        } else {
            fileSetId = "";
        }
        String path = treeNode instanceof PermissionNode ? ((PermissionNode) treeNode).getFolderPath() : "";

        // A mount point already in the list with the same root id and location is returned, so
        // several entries in one folder share a single mount point.
        for (MountPoint entry : entries) {
            if (entry.getRoot().equals(fileSetId) && entry.getLocation(false).equals(path)) {
                return entry;
            }
        }
        EntryKey key = new EntryKey(componentId, fileSetId, path);
        String id = entryIds.get(key);
        // When no id was recorded, id is null here and the id the new mount point reports is
        // stored under the key, so later lookups with the same key get it back.
        MountPoint entry = new MountPoint(getConfig(), id);
        if (id == null) {
            entryIds.put(key, entry.getId());
        }

        entry.setRoot(fileSetId);
        entry.setLocation(path);
        if (treeNode instanceof PermissionNode) {
            entry.setMode(((PermissionNode) treeNode).getMode());
        }

        entries.add(entry);
        return entry;
    }

    /**
     * An entry belongs to the mount point of the folder node that directly contains it, which is
     * created first if its folder was not yet visited.
     */
    private void collectEntryLink(List<MountPoint> mountPoints, List<com.install4j.config.files.Entry> entries, EntryNode entryNode) {
        AbstractTreeEntry parent = (AbstractTreeEntry) entryNode.getParent();
        MountPoint entry = getOrCreateEntry(mountPoints, parent);
        com.install4j.config.files.Entry contentEntry = entryNode.getEntry();
        contentEntry.setMountPoint(entry.getId());
        entries.add(contentEntry);
    }

    /**
     * All three fields must be non-null, because equals and hashCode dereference each of them.
     */
    private static class EntryKey {
        private String setName;
        private String setId;
        private String path;

        private EntryKey(String setName, String setId, String path) {
            this.setName = setName;
            this.setId = setId;
            this.path = path;
        }

        @Override
        public boolean equals(Object o) {
            EntryKey otherKey = (EntryKey) o;
            return path.equals(otherKey.path) && setId.equals(otherKey.setId) && setName.equals(otherKey.setName);
        }

        @Override
        public int hashCode() {
            // Combines the three hashes with multiplier 29, so swapping the id and the path gives
            // a different hash.
            return 29 * (29 * setId.hashCode() + path.hashCode()) + setName.hashCode();
        }
    }
}
