package com.install4j.config.beans;

import com.install4j.config.ProjectConfig;

/**
 * Implemented by bean infos that need the project to initialize a new bean. The project is set
 * before each call of initializeBean.
 */
public interface RootConfigAware {
    void setRootConfig(ProjectConfig projectConfig);
}
