/*
 * Replaces its path with ProjectConfig.resolvePath applied to it and the old and new project
 * paths.
 */
package com.install4j.config;

import com.base.config.path.AbstractPathConfig;

import java.io.File;

public class PathMappingConfig extends AbstractPathConfig {

  public void remapPaths(File oldProjectPath, File newProjectPath) {
    setPath(ProjectConfig.resolvePath(getPath(), oldProjectPath, newProjectPath));
  }

}
