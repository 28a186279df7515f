/*
 * Builds a tree of config nodes under an unnamed GroupNode root. reload clears the root, lets the
 * subclass populate it from the given objects, and then signals a structure change so views
 * redraw. The protected helpers walk applications, screens, groups and actions recursively. They
 * turn bean groups into ConfigNodes with children and can split a form screen's children into
 * "Form components" and "Actions" groups.
 */
package com.install4j.gui.views.tree.nodes;

import com.base.model.ConfigObject;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.config.CustomizedIdItem;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public abstract class ConfigTreeModelBase<T> extends DefaultTreeModel {
    public ConfigTreeModelBase() {
        super(new GroupNode(""));
    }

    /**
     * Called by reload with the root already emptied and never with null; subclasses add their
     * nodes under getRootNode.
     */
    protected abstract void populate(T objects);

    /**
     * Uses the given objects for creating the tree structure.
     *
     * @param objects May be <code>null</code>.
     */
    public void reload(T objects) {
        // Clear the old tree.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.root;
        // Children are removed even when objects is null, so reload(null) leaves an empty tree.
        root.removeAllChildren();

        if (objects != null) {
            populate(objects);
        }

        // Display the new tree.
        nodeStructureChanged(root);
    }

    public DefaultMutableTreeNode getRootNode() {
        return (DefaultMutableTreeNode) root;
    }

    protected ConfigNode addConfigNode(ConfigObject configObject, DefaultMutableTreeNode parent) {
        ConfigNode child = new ConfigNode(configObject);
        parent.add(child);
        return child;
    }

    protected GroupNode addGroupNode(String userObject, DefaultMutableTreeNode parent) {
        GroupNode child = new GroupNode(userObject);
        parent.add(child);
        return child;
    }

    /**
     * Each application becomes a node. Its startup screen is listed first, but only when it has
     * actions, and the startup screen's form components are never grouped. Every application must
     * have a startup screen.
     */
    protected void addConfigNodes(DefaultMutableTreeNode parent, List<ApplicationConfig> configs, boolean expandDynamicNode) {
        for (ApplicationConfig application : configs) {
            ConfigNode configNode = addConfigNode(application, parent);

            ScreenConfig startupScreenConfig = application.getStartupScreen();
            if (startupScreenConfig.getActionConfigs().size() > 0) {
                addActionNodes(startupScreenConfig, configNode, false);
            }
            addBeanNodes(configNode, application.getScreenConfigs(), expandDynamicNode);
        }
    }

    /**
     * Only screens, groups and linked configs are allowed here; any other bean type throws
     * IllegalStateException naming the bean. Groups recurse, so their nesting is kept.
     */
    private void addBeanNodes(ConfigNode parent, List<BeanConfig> beanConfigs, boolean expandDynamicNode) {
        for (BeanConfig beanConfig : beanConfigs) {
            if (beanConfig instanceof ScreenConfig) {
                addActionNodes((ScreenConfig) beanConfig, parent, expandDynamicNode);
            } else if (beanConfig instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) beanConfig;
                ConfigNode groupNode = addConfigNode(groupConfig, parent);
                addBeanNodes(groupNode, groupConfig.getBeanConfigs(), expandDynamicNode);
            } else if (beanConfig instanceof LinkedConfig) {
                addConfigNode(beanConfig, parent);
            } else {
                throw new IllegalStateException(beanConfig.toString());
            }
        }
    }

    /**
     * A screen node always gets its actions as children. When expandDynamicNode is set and the
     * bean is a form panel with form components, those components go under a "Form components"
     * group. The actions then go under an "Actions" group, which is created only when actions
     * exist. For 2 form components and 0 actions, the screen gets just the "Form components"
     * group. With 0 form components, the actions sit directly under the screen.
     */
    private void addActionNodes(ScreenConfig screen, ConfigNode parent, boolean expandDynamicNode) {
        ConfigNode screenNode = addConfigNode(screen, parent);

        DefaultMutableTreeNode actionParentNode = screenNode;
        if (expandDynamicNode && screen.getBean() instanceof FormPanelContainer) {
            List formComponentConfigs = screen.getFormComponentConfigs();
            if (formComponentConfigs.size() > 0) {
                GroupNode formComponentGroup = addGroupNode("Form components", screenNode);
                addChildNodes(formComponentGroup, formComponentConfigs);
                if (screen.getActionConfigs().size() > 0) {
                    actionParentNode = addGroupNode("Actions", screenNode);
                }
            }
        }

        addChildNodes(actionParentNode, screen.getActionConfigs());
    }

    /**
     * Groups become nodes with their members added beneath them recursively; every other bean
     * becomes a leaf node.
     */
    protected void addChildNodes(DefaultMutableTreeNode parent, List<BeanConfig> beanConfigs) {
        for (BeanConfig beanConfig : beanConfigs) {
            if (beanConfig instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) beanConfig;
                ConfigNode groupNode = addConfigNode(groupConfig, parent);
                addChildNodes(groupNode, groupConfig.getBeanConfigs());
            } else {
                addConfigNode(beanConfig, parent);
            }
        }
    }

    /**
     * Wraps an installation type as a CustomizedIdItem that carries the type's ID and name. This
     * lets it appear as a config node, and ConfigTree picks its icon from the wrapped type.
     */
    public static class InstallationTypeNode extends CustomizedIdItem {
        private InstallationTypeConfig installationType;

        public InstallationTypeNode(InstallationTypeConfig installationType) {
            super(null, null, installationType.getId());
            this.installationType = installationType;
            setName(installationType.getName());
        }

        public InstallationTypeConfig getInstallationType() {
            return installationType;
        }
    }

}
