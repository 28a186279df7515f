/*
 * Tree model for the program group editor. populate builds folder, launcher and entry nodes from
 * slash-separated names, and reset walks the tree and writes each node's position back. Entry
 * positions are written as renamed entry configs, empty folders as new entries whose names end
 * with "/", and launcher positions as menu names on the launchers. The launcher flag and the entry
 * list come from the ProgramGroupPanel2 reached through panel.getContext().
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree2.NamedTreeNode;
import com.install4j.gui.views.tree2.NodeTreeModel;
import com.install4j.runtime.beans.screens.components.ProgramGroupEntryConfig;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

public class ProgramGroupTreePanel extends NodeTreeModel {
    private ProgramGroupPanel panel;

    public ProgramGroupTreePanel(ProgramGroupPanel panel) {
        super(panel);
        this.panel = panel;
    }

    @Override
    public void populate() {
        // Cleared first so a repeated populate does not duplicate nodes.
        getRootNode().removeAllChildren();
        ProgramGroupPanel2 launchPanel = getLaunchPanel();
        // Launchers are added before stored entries, and only when default launcher links are
        // enabled.
        if (launchPanel.isAddDefaultLauncherLinks()) {
            addLaunchers(panel.getFrame().getProject().getLauncherList().getLaunchers());
        }
        addEntries(launchPanel.getProgramGroupEntryConfigs());
        // Tells views that the whole structure under root changed before all nodes are expanded.
        nodeStructureChanged(root);
        expandAll();
    }

    private void addEntries(List<ProgramGroupEntryConfig> programGroupEntryConfigs) {
        for (ProgramGroupEntryConfig entryConfig : programGroupEntryConfigs) {
            String entryName = entryConfig.getName();
            // A folder entry only creates its folder path and gets no leaf node. If the folder is
            // still empty, collectConfigs creates a new folder entry for it.
            boolean isFolder = entryName.endsWith("/");
            // For a normal entry the returned node is the folder that holds it; for example,
            // "Tools/Help" puts the entry under "Tools", and collectConfigs rebuilds the name from
            // that folder path plus the entry's simple name.
            AbstractTreeEntry node = getNodeForPath(entryName, isFolder);
            if (!isFolder) node.add(new ProgramGroupEntryNode(entryConfig));
        }
    }

    private void addLaunchers(List<Launcher2> launchers) {
        for (Launcher2 launcher : launchers) {
            // Launchers marked as excluded from the menu get no node.
            if (launcher.isExcludeFromMenu()) continue;
            String entryName = ProgramGroupLauncherNode.getLauncherName(launcher);
            AbstractTreeEntry node = getNodeForPath(entryName, false);
            node.add(new ProgramGroupLauncherNode(launcher));
        }
    }

    @Override
    public void reset() {
        // Replaces the stored entry list with one rebuilt from the tree's current shape.
        List<ProgramGroupEntryConfig> cfgList = collectConfigs();
        getLaunchPanel().setProgramGroupEntryConfigs(cfgList);
    }

    private List<ProgramGroupEntryConfig> collectConfigs() {
        List<ProgramGroupEntryConfig> res = new ArrayList<ProgramGroupEntryConfig>();

        // Depth-first enumeration visits children before their parents, so the rebuilt list
        // follows that order and the root comes last.
        Enumeration enumeration = getRootNode().depthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
            AbstractTreeEntry node = (AbstractTreeEntry) enumeration.nextElement();
            if (node instanceof ProgramGroupEntryNode) {
                ProgramGroupEntryConfig entryConfig = ((ProgramGroupEntryNode) node).getEntryConfig();
                String prefix = buildPathPrefix(node);
                // The existing config object is renamed in place to match its current position.
                entryConfig.setName(prefix + entryConfig.getSimpleName());
                res.add(entryConfig);
            }
            else if (node instanceof ProgramGroupLauncherNode) {
                ProgramGroupLauncherNode launcherNode = (ProgramGroupLauncherNode) node;
                Launcher2 launcher = launcherNode.getConfig();
                String prefix = buildPathPrefix(node);
                String name = prefix + launcherNode.getDisplayName();
                // the menu name is only set if the position in the tree differs from the current one
                if (!ProgramGroupLauncherNode.getLauncherName(launcher).equals(name)) {
                    launcher.setMenuName(name);
                }
            }
            else if (node instanceof NamedTreeNode) {
                // empty folders are stored as folder entries whose name ends with a slash
                if (node.getChildCount() == 0 && node != root) {
                    NamedTreeNode namedTreeNode = (NamedTreeNode) node;
                    ProgramGroupEntryConfig folderEntryConfig = new ProgramGroupEntryConfig();
                    String prefix = buildPathPrefix(node);
                    // For example, an empty "Docs" folder under "Tools" is stored as
                    // "Tools/Docs/".
                    String name = prefix + namedTreeNode.getLabel() + "/";
                    folderEntryConfig.setName(name);
                    res.add(folderEntryConfig);
                }
            }
        }
        return res;
    }

    // path of the parent folders, without the root and the node itself
    private String buildPathPrefix(AbstractTreeEntry node) {
        StringBuilder res = new StringBuilder();
        TreeNode[] path = node.getPath();
        // Skips index 0, the root, and the last index, the node itself; for example, a path of
        // root, Tools, Docs, entry gives "Tools/Docs/". Each folder's toString supplies its
        // segment.
        for (int j = 1; j < path.length - 1; j++) {
            res.append(path[j].toString());
            res.append('/');
        }
        return res.toString();
    }

    @Override
    protected String nodeLabel(Object userObject) {
        // Default labels for nodes created in the editor: "New Entry" for an entry config and "New
        // Folder" for anything else.
        if (userObject instanceof ProgramGroupEntryConfig) return "New Entry";
        else return "New Folder";
    }

    @Override
    protected AbstractTreeEntry createNode(String label, Object userObject) {
        // Entry configs become entry nodes; any other user object becomes a plain folder node with
        // the given label.
        if (userObject instanceof ProgramGroupEntryConfig)
            return new ProgramGroupEntryNode((ProgramGroupEntryConfig) userObject);
        else return new NamedTreeNode(label);
    }

    private ProgramGroupPanel2 getLaunchPanel() {
        // The panel's context is the customizer that owns the flag and the entry list.
        return panel.getContext();
    }
}
