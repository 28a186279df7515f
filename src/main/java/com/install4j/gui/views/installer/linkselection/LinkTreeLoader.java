/*
 * Tree model for LinkSelectionDialog that fills the root node with entries for the applications in
 * the given project's action configuration.
 */
package com.install4j.gui.views.installer.linkselection;

import com.install4j.config.ProjectConfig;
import com.install4j.gui.views.tree.nodes.ConfigTreeModelBase;

public class LinkTreeLoader extends ConfigTreeModelBase<ProjectConfig> {
    public LinkTreeLoader() {
    }

    @Override
    protected void populate(ProjectConfig rootConfig) {
        addConfigNodes(getRootNode(), rootConfig.getActionConfig().getApplications(), false);
    }
}
