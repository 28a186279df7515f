/*
 * A tree model of templates. It always starts with the empty template. Unless the project uses
 * templates, it adds one leaf for each application in a template project file from the
 * configuration directory. Each application name is split on "/": the leading parts choose a
 * folder node and the last part becomes the leaf's name. For example, "Installers/Basic" puts a
 * leaf named Basic under the Installers folder.
 */
package com.install4j.gui.views.installer.templates;

import com.install4j.Install4JApplication;
import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.common.gui.swing.tree.SelectionTreeNode;
import com.common.gui.swing.tree.TreeNodeModel;
import com.common.gui.swing.tree.CategoryNode;

import java.io.File;

public class TemplateRootNode extends TreeNodeModel {
    private static final String TEMPLATES_FILE_NAME = "application_templates.install4j";


    /**
     * This is a static cache shared by all instances. It is loaded on first need and not reloaded
     * afterwards.
     */
    private static ProjectConfig templateConfig;


    public TemplateRootNode(boolean usingTemplates) throws Exception {
        ((SelectionTreeNode)root).add(new TemplateTreeNode(new TemplateInfo("Empty custom application", null, "You can use this empty template as a starting point for any custom application.")));
        if (!usingTemplates) {
            if (templateConfig == null) {
                // A load failure propagates out of the constructor and leaves the cache null, so
                // the next construction tries again.
                templateConfig = ProjectConfig.loadProject(new File(Install4JApplication.getInstance().getConfigDirectory(), TEMPLATES_FILE_NAME).getPath());
            }

            for (ApplicationConfig applicationConfig : templateConfig.getActionConfig().getApplications()) {
                String folderPath = applicationConfig.getName(false);
                String[] components = folderPath.split("/");
                CategoryNode folderNode = getFolderNode(components);
                String appName = components[components.length - 1];
                folderNode.add(new TemplateTreeNode(new TemplateInfo(appName, applicationConfig)));
            }
        }
    }
}
