/*
 * Tree model that fills the ID selection tree from a ProjectConfig. populate adds groups in a
 * fixed order: form components of the screen whose ID was set with setSelectedId, then file sets,
 * installation components, launchers, installation types, and applications with their screens and
 * actions. The ID must be set before populate runs for the form component group to appear.
 */
package com.install4j.gui.views.installer.script.editor.idselection;

import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.config.files.FileSet;
import com.install4j.config.launcher.Launcher2;
import com.install4j.config.tree.ComponentItem;
import com.install4j.config.tree.FolderItem;
import com.install4j.config.tree.TreeItem;
import com.install4j.gui.views.tree.nodes.ConfigTreeModelBase;
import com.install4j.gui.views.tree.nodes.GroupNode;
import com.install4j.runtime.beans.screens.InstallationTypeScreen;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class IdSelectionTree extends ConfigTreeModelBase<ProjectConfig> {
    private String selectedId;

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    protected void populate(ProjectConfig config) {
        DefaultMutableTreeNode rootNode = getRootNode();
        // With a null ID the form component group is skipped. A non-null ID is looked up and cast
        // to ScreenConfig, so it must be a screen's ID or match no bean.
        if (selectedId != null) {
            ScreenConfig screenConfig = (ScreenConfig)config.getActionConfig().findBeanById(selectedId);
            if (screenConfig != null) {
                // The group is added only when the screen has at least one form component.
                if (screenConfig.getFormComponentConfigs().size() > 0) {
                    GroupNode group = addGroupNode("{Form components in current screen:b}", rootNode);
                    addChildNodes(group, screenConfig.getFormComponentConfigs());
                }
            }
        }
        // This group and the ones after it are added even when they stay empty; installation types
        // are the exception.
        GroupNode group = addGroupNode("File sets", rootNode);
        for (FileSet fileSet : config.getComponentConfig().getFileSets()) {
            addConfigNode(fileSet, group);
        }
        group = addGroupNode("Installation components", rootNode);
        for (TreeItem item : config.getComponentConfig().getComponents()) {
            addComponentNodes(item, group);
        }
        group = addGroupNode("Launchers", rootNode);
        for (Launcher2 launcher : config.getLauncherList().getLaunchers()) {
            addConfigNode(launcher, group);
        }
        // The installation types group depends on an InstallationTypeScreen bean; without one, the
        // group is left out.
        BeanConfig installationTypeScreenConfig = config.getActionConfig().findBean(InstallationTypeScreen.class);
        if (installationTypeScreenConfig != null) {
            InstallationTypeScreen installationTypeScreen = (InstallationTypeScreen)installationTypeScreenConfig.getBean();
            group = addGroupNode("Installation types", rootNode);
            // The cast through raw List gives the returned list the element type
            // InstallationTypeConfig. Each entry is wrapped in an InstallationTypeNode.
            for (InstallationTypeConfig installationTypeConfig : (List<InstallationTypeConfig>)(List)installationTypeScreen.getInstallationTypeConfigs()) {
                addConfigNode(new InstallationTypeNode(installationTypeConfig), group);
            }
        }
        group = addGroupNode("Applications, Screens & Actions", rootNode);
        addConfigNodes(group, config.getActionConfig().getApplications(), true);
    }

    /**
     * Recurses through the component tree. A ComponentItem becomes a node, a FolderItem becomes a
     * nested group holding its children, and any other item type is dropped. For example, a folder
     * with two components yields one group with two nodes.
     */
    private void addComponentNodes(TreeItem item, GroupNode group) {
        if (item instanceof ComponentItem) {
            addConfigNode(item, group);
        } else if (item instanceof FolderItem) {
            FolderItem folder = (FolderItem)item;

            GroupNode folderGroup = addGroupNode(folder.getDisplayName(false), group);
            for (TreeItem child : folder.getComponents()) {
                addComponentNodes(child, folderGroup);
            }
        }
    }
}
