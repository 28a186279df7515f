/*
 * Represents one project as a config context. It owns six config sections plus a variable resolver
 * and reads and writes them under one XML root in a fixed order. Listener registration, path
 * relocation and the HTML report are passed on to the sections in turn. Projects referenced as
 * merged projects are loaded through loadReferencedProject. An open project is used when there is
 * one; otherwise the loaded project is cached by canonical path and reloaded once the file's
 * modification time changes.
 */
package com.install4j.config;

import com.framework.config.ConfigContext;
import com.base.config.paths.PathMapping;
import com.install4j.Install4JApplication;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.components.MergedProject;
import com.install4j.config.variables.Variable;
import com.install4j.gui.BuildContext;
import com.install4j.gui.ProjectFrame;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;

public class ProjectConfig extends ConfigContext {

    public static final String applicationName = "install4j";
    /**
     * This is the value that getFormatVersion returns.
     */
    private static final int formatVersion = 3;
    private static final String fileNamePrefix = "install4j";
    private static final String templatesTag = "applicationTemplates";
    private static final String templateFileName = "template.install4j";
    private ApplicationConfig generalSettings;
    private DistributionConfig componentConfig;
    private LauncherList launcherList;
    private InstallerGuiConfig actionConfig;
    private MediaSetList mediaSetList;
    private BuildSettings extraConfig;
    private VariableResolver settingsCache;
    /**
     * This flag is set from the root element while reading. When it is true, writeRoot stores only
     * the flag and the installer section.
     */
    private boolean usesTemplates = false;
    /**
     * The map is keyed by canonical project path, and the two synchronized methods below guard
     * access to it.
     */
    private Map<String, CachedProject> cachedProjects = new HashMap<String, CachedProject>();

    public static ProjectConfig loadDefaultTemplate() throws IOException, JDOMException {
        // A null path makes loadProjectWithMapping load the template file from the application's
        // resource directory.
        return loadProject(null);
    }

    public static ProjectConfig loadProject(String projectPath) throws IOException, JDOMException {
        return loadProjectWithMapping(projectPath, null);
    }

    public static ProjectConfig loadProjectWithMapping(String projectPath, Map<String, Map<String, Variable>> oldToNewVariablesMap) throws IOException, JDOMException {
        ProjectConfig projectConfig = new ProjectConfig();
        boolean isTemplate = false;
        File file;
        if (projectPath == null) {
            // The template is flagged with isTemplate so that load can tell it apart from a user
            // project.
            file = new File(Install4JApplication.getInstance().getResourceDirectory(), templateFileName);
            isTemplate = true;
        } else {
            file = new File(projectPath);
            try {
                // The canonical form is used when it can be resolved; if that fails, the path is
                // kept as given.
                file = file.getCanonicalFile();
            } catch (IOException e) {
                // keep the path as given
            }
        }
        if (oldToNewVariablesMap != null) {
            // The variable mapping is installed before load, so it is already in place while the
            // file is read.
            projectConfig.getSettingsCache().setContextVariables(oldToNewVariablesMap);
        }
        projectConfig.load(file, isTemplate);
        return projectConfig;
    }

    public static String resolvePath(String currentPath, File newProjectFile, File oldProjectFile) {
        // The checks run in order. A blank path gives "", and a path starting with "${" is
        // returned unchanged. An absolute path is made relative to the new project's directory. A
        // relative path is rebased only when an old project file exists and differs from the new
        // one.
        if (currentPath.trim().length() == 0) return "";
        if (currentPath.startsWith("${")) return currentPath;
        if (currentPath.indexOf("${") == 0) return currentPath;
        if (new File(currentPath).isAbsolute()) {
            File file1 = new File(currentPath);
            return com.common.util.io.FileCopier.getRelativeFile(file1, newProjectFile.getParentFile()).getPath();
        }
        // In that case the relative path is first resolved against the old project's directory and
        // then expressed relative to the new project's directory.
        if (oldProjectFile != null && !newProjectFile.equals(oldProjectFile)) {
            return com.common.util.io.FileCopier.getRelativeFile(new File(oldProjectFile.getParentFile(), currentPath), newProjectFile.getParentFile()).getPath();
        }
        return currentPath;
    }

    public ProjectConfig() {
        // Each section gets this project as its context, which CustomizedIdItem.prefixWithProject
        // compares against.
        generalSettings = new ApplicationConfig(this);
        componentConfig = new DistributionConfig(this);
        launcherList = new LauncherList(this);
        actionConfig = new InstallerGuiConfig(this);
        mediaSetList = new MediaSetList(this);
        extraConfig = new BuildSettings(this);
        settingsCache = new VariableResolver(this);
    }

    public VariableResolver getSettingsCache() {
        return settingsCache;
    }

    public boolean isUsingTemplates() {
        return usesTemplates;
    }

    public void printDescription(PrintWriter writer, ProjectFrame projectFrame, BuildContext context) {
        // The report sections are written in this order: general, components, launchers,
        // installer, media, build.
        generalSettings.writeSummary(writer, projectFrame);
        componentConfig.writeHtmlReport(writer, projectFrame, context);
        launcherList.printDescription(writer, projectFrame, context);
        actionConfig.printDetails(writer, projectFrame, context);
        mediaSetList.printDescription(writer, projectFrame, context);
        extraConfig.writeReport(writer, projectFrame);
    }

    public void resolvePaths(File newProjectFile) {
        // For a project that has never been saved, null is passed as the old file.
        File oldProjectFile = isNewProject() ? null : getProjectFile();
        generalSettings.relocateFiles(newProjectFile, oldProjectFile);
        componentConfig.remapEntryPaths(newProjectFile, oldProjectFile);
        launcherList.resolvePaths(newProjectFile, oldProjectFile);
        actionConfig.renameFiles(newProjectFile, oldProjectFile);
        mediaSetList.resolvePaths(newProjectFile, oldProjectFile);
        // The cast holds because createPathMapping below always returns a PathMappingConfig.
        PathMappingConfig pathMappingConfig = (PathMappingConfig)getPathMapping();
        pathMappingConfig.remapPaths(newProjectFile, oldProjectFile);
    }

    public ApplicationConfig getGeneralSettings() {
        return generalSettings;
    }

    public DistributionConfig getComponentConfig() {
        return componentConfig;
    }

    public LauncherList getLauncherList() {
        return launcherList;
    }

    public InstallerGuiConfig getActionConfig() {
        return actionConfig;
    }

    public MediaSetList getMediaSetList() {
        return mediaSetList;
    }

    public BuildSettings getExtraConfig() {
        return extraConfig;
    }

    @Override
    public void addConfigListener(PropertyChangeListener listener) {
        super.addConfigListener(listener);
        // Each section gets the same listener; the two lists attach it further to each launcher or
        // media set.
        generalSettings.addPropertyChangeListener(listener);
        componentConfig.addSettingsListener(listener);
        launcherList.addChangeListener(listener);
        actionConfig.addCustomCodeListener(listener);
        mediaSetList.addChangeListener(listener);
        extraConfig.addSettingsListener(listener);
    }

    @Override
    public void removeConfigListener(PropertyChangeListener listener) {
        // Removal mirrors addConfigListener section by section, so a listener is detached
        // everywhere it was attached.
        super.removeConfigListener(listener);
        generalSettings.removePropertyChangeListener(listener);
        componentConfig.removeSettingsListener(listener);
        launcherList.removeChangeListener(listener);
        actionConfig.removeCustomCodeListener(listener);
        mediaSetList.removeChangeListener(listener);
        extraConfig.removeSettingsListener(listener);
    }

    @Override
    public com.base.config.VariableProvider getVariableProvider() {
        return settingsCache;
    }

    @Override
    protected String getTitle() {
        return generalSettings.getFullName();
    }

    @Override
    protected String getRootElementName() {
        return applicationName;
    }

    /**
     * Reads the media sets before the installer section, so that the default screens and actions
     * it may add get ids after all ids read from the file.
     */
    @Override
    protected void readRoot(Element root) {
        // The template flag is read first.
        usesTemplates = readBoolean(root, templatesTag, false);
        generalSettings.readConfig(root);
        componentConfig.readConfig(root);
        launcherList.readConfig(root);
        mediaSetList.readConfig(root);
        actionConfig.readConfig(root);
        extraConfig.readXml(root);
    }

    @Override
    protected void writeRootAttributes(Element root) {
        // In template mode the base class's root attributes are left out.
        if (!usesTemplates) {
            super.writeRootAttributes(root);
        }
    }

    @Override
    protected void writeRoot(Element root) {
        // In template mode only the flag and the installer section are written. When the file is
        // read back, the other sections find their elements missing.
        if (usesTemplates) {
            writeBoolean(root, templatesTag, true);
            actionConfig.writeConfig(root);
        } else {
            // All six sections are written here; reading uses its own order, described on
            // readRoot.
            generalSettings.writeConfig(root);
            componentConfig.writeConfig(root);
            launcherList.writeConfig(root);
            actionConfig.writeConfig(root);
            mediaSetList.writeConfig(root);
            extraConfig.writeXml(root);
        }
    }

    @Override
    protected String getVersion() {
        return "5.0.5";
    }

    @Override
    protected int getFormatVersion() {
        return formatVersion;
    }

    @Override
    protected File getDefaultDirectory() {
        return Install4JApplication.getInstance().getResourceDirectory();
    }

    @Override
    protected PathMapping createPathMapping() {
        return new PathMappingConfig();
    }

    public void clearActionConfig() {
        actionConfig.removeAllBeanChangeListeners();
    }

    public synchronized ProjectConfig loadReferencedProject(MergedProject mergedProject) throws IOException {
        String mergedProjectPath = mergedProject.getCanonicalProjectPath();
        // An open project takes priority over the cache, so the in-memory state of an opened
        // project is used and its file is not re-read.
        ProjectConfig projectConfig = Install4JApplication.getInstance().findOpenProject(mergedProjectPath);
        if (projectConfig == null) {
            CachedProject cachedProject = cachedProjects.get(mergedProjectPath);
            // The file is reloaded when it has no cache entry or when its modification time
            // differs from the time stored at load.
            if (cachedProject == null || cachedProject.isModified()) {
                try {
                    cachedProject = new CachedProject(loadProject(mergedProjectPath), mergedProjectPath);
                } catch (JDOMException e) {
                    // The JDOMException is wrapped so that callers deal only with IOException.
                    throw new IOException(e);
                }
                cachedProjects.put(mergedProjectPath, cachedProject);
            }
            projectConfig = cachedProject.getProject();
        }
        return projectConfig;
    }

    /**
     * This returns true exactly when loadReferencedProject could return without reading the file:
     * the project is open, or it is cached and unchanged.
     */
    public synchronized boolean canLoadReferencedProject(MergedProject mergedProject) {
        try {
            String mergedProjectPath = mergedProject.getCanonicalProjectPath();
            if (Install4JApplication.getInstance().findOpenProject(mergedProjectPath) != null) return true;

            CachedProject cachedProject = cachedProjects.get(mergedProjectPath);
            return cachedProject != null && !cachedProject.isModified();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean validateReferencedProjects() {
        // When the shrink-runtime setting is off, this returns false at once. Otherwise it
        // recurses through the enabled merged projects and returns false if any of them does. An
        // IOException is printed and the method then returns true.
        if (!generalSettings.isShrinkRuntime()) return false;
        try {
            for (ProjectConfig config : generalSettings.getMergedProjects().getEnabledMergedProjects()) {
                if (!config.validateReferencedProjects()) return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    public BeanConfig findItem(InstallerGuiConfig.BeanMatcher matcher) {
        // This project's installer section is searched first, then each enabled merged project
        // depth first in list order. The first match wins.
        BeanConfig beanConfig = actionConfig.findBeanMatching(matcher);
        if (beanConfig != null) return beanConfig;

        try {
            for (ProjectConfig projectConfig : generalSettings.getMergedProjects().getEnabledMergedProjects()) {
                beanConfig = projectConfig.findItem(matcher);
                if (beanConfig != null) return beanConfig;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * CachedProject pairs a loaded project with its file and the modification time read when it
     * was cached.
     */
    private static class CachedProject {
        private ProjectConfig project;
        private File file;
        private long lastModified;

        private CachedProject(ProjectConfig project, String path) {
            this.project = project;
            this.file = new File(path);
            // File.lastModified returns 0 for a missing file. A file that is missing both at load
            // and now therefore counts as unmodified.
            lastModified = file.lastModified();
        }

        public ProjectConfig getProject() {
            return project;
        }

        public boolean isModified() {
            // Any difference counts as a change, whether the new time is earlier or later.
            return file.lastModified() != lastModified;
        }
    }

}
