package com.install4j.config.files;

import com.install4j.config.ProjectConfig;

/**
 * A root of the main project that stands for a root of a merged project whose file set has been
 * mapped to a file set of the main project.
 */
public class MergedRoot extends Root {
  private ProjectConfig sourceProject;

  public MergedRoot(ProjectConfig mainProject, String id, ProjectConfig sourceProject) {
    super(mainProject, id);
    this.sourceProject = sourceProject;
  }

  /**
   * The merged project that the root comes from.
   */
  public ProjectConfig getSourceProject() {
    return sourceProject;
  }
}
