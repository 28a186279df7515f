/*
 * A Root that also holds a ProjectConfig given at construction; Root's writeXml and readXml do not
 * store this reference.
 */
package com.install4j.config.files;

import com.framework.config.ConfigContext;
import com.install4j.config.ProjectConfig;

public class ProjectRoot extends Root {

    private ProjectConfig project;

    public ProjectRoot(ConfigContext configContext, String id, ProjectConfig project) {
        super(configContext, id);
        this.project = project;
    }

    public ProjectConfig getProject() {
        return project;
    }

}
