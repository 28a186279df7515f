/*
 * Keeps the ordered list of merged-project entries under a mergedProjects element and loads the
 * projects they refer to on demand. readFrom rebuilds the list from every child of that element,
 * and writeTo appends one wrapper with each entry written into it. Both loading methods filter the
 * entries and ask the context, cast to ProjectConfig, to load each one, so they need a
 * ProjectConfig as context.
 */
package com.install4j.config.components;

import com.base.config.AbstractConfig;
import com.framework.config.ConfigContext;
import com.install4j.config.ProjectConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class MergedProjectsConfig extends AbstractConfig {

    private static final String MERGED_PROJECTS_TAG = "mergedProjects";

    private List<MergedProject> mergedProjects = new ArrayList<>();

    public MergedProjectsConfig(ConfigContext configContext) {
        super(configContext);
    }

    public List<MergedProject> getMergedProjects() {
        return mergedProjects;
    }

    /**
     * Returns the first entry whose id equals the given id, or null when none does; a null id
     * matches nothing.
     */
    public MergedProject findMergedProject(String id) {
        for (MergedProject mergedProject : mergedProjects) {
            if (mergedProject.getId().equals(id)) {
                return mergedProject;
            }
        }
        return null;
    }

    /**
     * Unlike the other config setters here, this fires no change event.
     */
    public void setMergedProjects(List<MergedProject> mergedProjects) {
        this.mergedProjects = mergedProjects;
    }

    @Override
    public void writeTo(Element parentElement) {
        Element mergedProjectsElement = new Element(MERGED_PROJECTS_TAG);
        for (MergedProject mergedProject : mergedProjects) {
            mergedProject.writeTo(mergedProjectsElement);
        }
        parentElement.addContent(mergedProjectsElement);
    }

    /**
     * A missing wrapper leaves the list as it is; otherwise the list is cleared and every child
     * element, whatever its name, becomes a new MergedProject sharing this context.
     */
    @Override
    public void readFrom(Element parentElement) {
        Element mergedProjectsElement = parentElement.getChild(MERGED_PROJECTS_TAG);
        if (mergedProjectsElement == null) {
            return;
        }
        mergedProjects.clear();
        for (Element projectElement : (List<Element>) mergedProjectsElement.getChildren()) {
            MergedProject mergedProject = new MergedProject(getContext());
            mergedProject.readFrom(projectElement);
            mergedProjects.add(mergedProject);
        }
    }
    /**
     * Each entry rewrites its own project path; no change events fire.
     */
    public void replaceFilePaths(File oldFile, File newFile) {
        for (MergedProject mergedProject : mergedProjects) {
            mergedProject.replaceFileReference(oldFile, newFile);
        }
    }

    /**
     * Loads entries that are enabled and merge files, in list order; an enabled entry with file
     * merging off is skipped. A failing load throws IOException, and the projects loaded so far
     * are not returned.
     */
    public List<ProjectConfig> getMergeableProjects() throws IOException {
        List<ProjectConfig> resultList = new ArrayList<>();
        for (MergedProject mergedProject : getMergedProjects()) {
            if (mergedProject.isEnabled() && mergedProject.isMergeFiles()) {
                resultList.add(((ProjectConfig) getContext()).loadReferencedProject(mergedProject));
            }
        }
        return resultList;
    }

    /**
     * Loads every enabled entry whatever its merge flags; it fails in the same way as
     * getMergeableProjects.
     */
    public List<ProjectConfig> getEnabledMergedProjects() throws IOException {
        List<ProjectConfig> resultList = new ArrayList<>();
        for (MergedProject mergedProject : getMergedProjects()) {
            if (mergedProject.isEnabled()) {
                resultList.add(((ProjectConfig) getContext()).loadReferencedProject(mergedProject));
            }
        }
        return resultList;
    }

}
