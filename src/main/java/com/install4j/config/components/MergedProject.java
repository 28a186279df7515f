/*
 * Describes one other project file to be merged into the current one: an enabled flag, the path of
 * that project file and three flags choosing whether files, launchers and installer applications
 * are merged. As an identified config element named project, it extends the superclass's readXml
 * and writeXml with these five values. Setters fire a change event before storing. The path can be
 * rewritten when a referenced file moves, and resolved against the context into a canonical path.
 */
package com.install4j.config.components;

import com.framework.config.ConfigContext;
import com.base.util.ConfigPaths;
import com.install4j.config.IdentifiedConfig;
import com.install4j.config.ProjectConfig;

import java.io.File;
import java.io.IOException;

import org.jdom.Element;

public class MergedProject extends IdentifiedConfig {

    private static final String PROJECT_TAG = "project";
    private static final String ENABLED_TAG = "enabled";
    private static final String PROJECT_FILE_TAG = "projectFile";
    private static final String MERGE_FILES_TAG = "mergeFiles";
    private static final String MERGE_LAUNCHERS_TAG = "mergeLaunchers";
    private static final String MERGE_INSTALLER_APPLICATIONS_TAG = "mergeInstallerApplications";

    private boolean enabled = true;
    /**
     * Stored as entered and possibly relative; getCanonicalProjectPath resolves it through
     * ConfigPaths against this config's context.
     */
    private String projectFile = "";
    private boolean mergeFiles = true;
    private boolean mergeLaunchers = true;
    private boolean mergeInstallerApplications = true;

    public MergedProject(ConfigContext configContext) {
        super(configContext, PROJECT_TAG);
    }

    /**
     * True only when all three merge flags are false; the enabled flag plays no part. Example:
     * files off, launchers on, installer applications off gives false.
     */
    public boolean isMergeDisabled() {
        return !mergeFiles && !mergeLaunchers && !mergeInstallerApplications;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        fireBooleanChange(ENABLED_TAG, this.enabled, enabled);
        this.enabled = enabled;
    }

    public String getProjectFile() {
        return projectFile;
    }

    public void setProjectFile(String projectFile) {
        fireStringChange(PROJECT_FILE_TAG, this.projectFile, projectFile);
        this.projectFile = projectFile;
    }

    public boolean isMergeFiles() {
        return mergeFiles;
    }

    public void setMergeFiles(boolean mergeFiles) {
        fireBooleanChange(MERGE_FILES_TAG, this.mergeFiles, mergeFiles);
        this.mergeFiles = mergeFiles;
    }

    public boolean isMergeLaunchers() {
        return mergeLaunchers;
    }

    public void setMergeLaunchers(boolean mergeLaunchers) {
        fireBooleanChange(MERGE_LAUNCHERS_TAG, this.mergeLaunchers, mergeLaunchers);
        this.mergeLaunchers = mergeLaunchers;
    }

    public boolean isMergeInstallerApplications() {
        return mergeInstallerApplications;
    }

    public void setMergeInstallerApplications(boolean mergeInstallerApplications) {
        fireBooleanChange(MERGE_INSTALLER_APPLICATIONS_TAG, this.mergeInstallerApplications, mergeInstallerApplications);
        this.mergeInstallerApplications = mergeInstallerApplications;
    }

    /**
     * The superclass reads its part first; each of the five fields is then read with its current
     * value as the default.
     */
    @Override
    protected void readXml(Element parentElement) {
        super.readXml(parentElement);
        enabled = readBoolean(parentElement, ENABLED_TAG, enabled);
        projectFile = readString(parentElement, PROJECT_FILE_TAG, projectFile);
        mergeFiles = readBoolean(parentElement, MERGE_FILES_TAG, mergeFiles);
        mergeLaunchers = readBoolean(parentElement, MERGE_LAUNCHERS_TAG, mergeLaunchers);
        mergeInstallerApplications = readBoolean(parentElement, MERGE_INSTALLER_APPLICATIONS_TAG, mergeInstallerApplications);
    }

    /**
     * Writes the superclass part first, then the five values into the same element in the order
     * readXml reads them.
     */
    @Override
    protected void writeXml(Element parentElement) {
        super.writeXml(parentElement);
        writeBoolean(parentElement, ENABLED_TAG, enabled);
        writeString(parentElement, PROJECT_FILE_TAG, projectFile);
        writeBoolean(parentElement, MERGE_FILES_TAG, mergeFiles);
        writeBoolean(parentElement, MERGE_LAUNCHERS_TAG, mergeLaunchers);
        writeBoolean(parentElement, MERGE_INSTALLER_APPLICATIONS_TAG, mergeInstallerApplications);
    }

    /**
     * projectFile becomes whatever ProjectConfig.resolvePath returns for the old and new reference
     * files; unlike the setters, this fires no change event.
     */
    public void replaceFileReference(File oldRefFile, File newRefFile) {
        projectFile = ProjectConfig.resolvePath(projectFile, oldRefFile, newRefFile);
    }

    /**
     * Resolves the stored path through ConfigPaths against this config's context; getCanonicalPath
     * may throw IOException.
     */
    public String getCanonicalProjectPath() throws IOException {
        return ConfigPaths.resolveFile(projectFile, getContext()).getCanonicalPath();
    }
}
