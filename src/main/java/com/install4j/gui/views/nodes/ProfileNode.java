/*
 * Tree node for a FolderItem profile that mirrors ItemNode: the label comes from the profile's
 * name, edits to the user object rename the profile, and applyConfig attaches the profile to the
 * project configuration.
 */
package com.install4j.gui.views.nodes;

import com.install4j.config.ProjectConfig;
import com.install4j.config.tree.FolderItem;
import com.install4j.gui.views.tree2.NamedTreeNode;

public class ProfileNode extends NamedTreeNode {
    private FolderItem profile;

    public ProfileNode(FolderItem profile) {
        super(profile.getName(false));
        this.profile = profile;
    }

    public void setUserObject(Object userObject) {
        super.setUserObject(userObject);
        profile.setName(userObject.toString());
    }

    public FolderItem getProfile() {
        return profile;
    }

    @Override
    public void applyConfig(ProjectConfig projectConfig, boolean runtime) {
        super.applyConfig(projectConfig, runtime);
        profile.attachContext(projectConfig, runtime);
    }
}
