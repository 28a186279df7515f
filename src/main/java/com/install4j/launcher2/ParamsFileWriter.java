/*
 * Builds the XML parameter file that a media build writes as i4jparams.conf, reading project,
 * media and launcher settings through the builder passed to the constructor. writeParams is the
 * single entry point: it sets the output and temp directories, puts the script compiler into
 * deferred mode, fills the root element through writeSections and the subclass hook
 * addPlatformElements, then finishes compilation and records where each compiled script class came
 * from. While beans are written, their classes pull extension jars and Depends-On jars into the
 * temp directory, and referenced files are copied once into the output directory. Message files
 * registered per language by writeLanguage later receive text appended from merged projects and
 * extension jars. Subclasses adapt names and paths through protected hooks such as getPrefix,
 * mapPath and getLauncherSuffix.
 */
package com.install4j.launcher2;

import com.core.ProgressLog;
import com.launcher.config.ExeConfig;
import com.launcher.config.LaunchType;
import com.core.config.MessageFileRegistry;
import com.framework.config.ConfigContext;
import com.common.language.config.LanguageEntry;
import com.base.i18n.config.LanguageSettings;
import com.launchkit.build.BuildException2;
import com.base.util.ConfigPaths;
import com.toolkit.core.io.FileUtil2;
import com.base.common.beans.BeanAttributes;
import com.shared.util.base.ClassLocation;
import com.shared.util.base.VersionUtil;
import com.support.util.common.XmlHelper;
import com.common.util.io.FileCopier;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.script.ScriptCompiler;
import com.install4j.fileset.CustomCodeBuilder;
import com.install4j.fileset.DistributionUtils;
import com.install4j.Install4JApplication;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.config.DistributionConfig;
import com.install4j.config.InstallerGuiConfig;
import com.shared.util.licensing.LicenseManager;
import com.install4j.config.ProjectConfig;
import com.install4j.config.VariableResolver;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ScreenBaseConfig;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.config.beans.ScreenDefaults;
import com.install4j.config.beans.WizardIndexAction;
import com.install4j.config.tree.ComponentItem;
import com.install4j.config.tree.FolderItem;
import com.install4j.config.tree.TreeItem;
import com.install4j.config.files.Entry;
import com.install4j.config.files.FileSet;
import com.install4j.config.files.FileSetSource;
import com.install4j.config.files.ExcludePattern;
import com.install4j.config.files.ProjectRoot;
import com.install4j.config.files.Root;
import com.install4j.config.jre.JreBundle;
import com.install4j.config.jre.JreConfig;
import com.install4j.config.jre.JreDownloadConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.ContentFilesType;
import com.install4j.config.archive.InstallerArchive;
import com.install4j.config.components.JdkConfig;
import com.install4j.config.components.MergedProject;
import com.install4j.config.variables.TypedVariable;
import com.install4j.gui.jredownload.JreEntry;
import com.install4j.gui.jredownload.JreRegistry;
import com.install4j.runtime.beans.SystemLoaded;
import com.install4j.runtime.beans.applications.UninstallerApplication;
import com.install4j.runtime.installer.config.ScriptClassOrigin;

import java.awt.Insets;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public abstract class ParamsFileWriter {
    /**
     * Builder whose context supplies the project, the progress log, the launchers and the file
     * attributes; config below is taken from its media file.
     */
    private AbstractLauncherBuilder application;
    private ArchiveConfig config;
    /**
     * Relative paths collected through addEntry; writeCustomCode writes them, so entries added
     * after that step has run do not appear in the output.
     */
    private List<String> extraEntries;
    /**
     * Canonical Depends-On jars already extracted, shared by all extensions, so each dependency is
     * extracted at most once per writer.
     */
    private Set<File> processedDependsFiles;
    /**
     * Canonical extension jar files already handled by addExtensionJars; a second bean class from
     * the same jar returns early through this set.
     */
    private Set<File> extensionJars;
    /**
     * Both directories stay null until writeParams sets them, and copyExternalFile, writeLanguage
     * and the extraction steps resolve against them, so those steps only work inside writeParams.
     */
    private File outputDir;
    private File tempDir;
    /**
     * Processes each bean's XML element in writeCommonAttributes; it receives this writer at
     * construction.
     */
    private ConfigXmlProcessor helper;
    /**
     * Base-36 CRC of the application id, added to every external file name; it is empty when
     * encoding the id fails.
     */
    private String checksumSuffix;
    /**
     * Makes each copied external file name unique in the output directory; it starts at zero and
     * only grows.
     */
    private int externalFileCounter;
    /**
     * Maps a canonical source file to its copied name, so a file referenced by several beans is
     * copied once.
     */
    private Map<File, String> externalFileNames;
    /**
     * Language id to that language's message file in the output directory; writeLanguage fills it,
     * and merged projects and extension jars later append to these files.
     */
    private Map<String, File> messageFiles;
    /**
     * Manifest attribute holding space-separated jar paths, relative to the extension root, that
     * processDependsOn extracts.
     */
    public static final String DEPENDS_ON_KEY = "Depends-On";
    /**
     * Together these describe extension jar entries of the form messages/messages_<language>.utf8,
     * the same literals that processMessageFiles matches.
     */
    private static final String MESSAGES_DIR_PREFIX = "messages/";
    private static final String MESSAGE_FILE_PREFIX = "messages_";
    private static final String MESSAGE_FILE_SUFFIX = ".utf8";

    /**
     * The application field must be assigned before the CRC step, because getProject reads the
     * project through it.
     */
    protected ParamsFileWriter(AbstractLauncherBuilder _application) {
        this.extraEntries = new ArrayList<String>();
        this.processedDependsFiles = new HashSet<File>();
        this.extensionJars = new HashSet<File>();
        this.externalFileCounter = 0;
        this.externalFileNames = new HashMap<File, String>();
        this.messageFiles = new HashMap<String, File>();
        this.application = _application;
        this.config = _application.getMediaFile();
        this.helper = new ConfigXmlProcessor(this);
        try {
            // suffix for external file names, derived from the application id
            final CRC32 crc32 = new CRC32();
            crc32.update(this.getProject().getGeneralSettings().getApplicationId(true).getBytes("UTF-8"));
            // Base 36 keeps the suffix short: a CRC value of 35 becomes z, 36 becomes 10 and 46655
            // becomes zzz.
            this.checksumSuffix = Long.toString(crc32.getValue(), 36);
        } catch (UnsupportedEncodingException e) {
            // The build continues with an empty suffix, so external names then carry only the
            // underscore from externalFileName, as in i4j_extf_0_.png.
            e.printStackTrace();
            this.checksumSuffix = "";
        }
    }

    /**
     * Subclass hook called after all common sections and before finishCompilation, so scripts it
     * compiles through compileExpression join the same compilation run.
     */
    protected abstract void addPlatformElements(final Element p0);

    /**
     * The output stream opens before any section is written, so a failure part way leaves a
     * partial or empty file, which the finally block still closes; the archive flag is only
     * recorded as an attribute.
     */
    public void writeParams(final File outputDir, final File tempDir, final boolean archive) throws IOException, BuildException2, JDOMException {
        this.outputDir = outputDir;
        this.tempDir = tempDir;
        final ScriptCompiler scriptCompiler = ScriptCompiler.getInstance();
        // Switches the compiler to deferred mode before any section can request a script.
        scriptCompiler.deferCompilation();
        final FileOutputStream fileOutputStream = new FileOutputStream(new File(outputDir, "i4jparams.conf"));
        try {
            final Element element = new Element("config");
            // Fixed version and build values are stamped on the root, with the media platform as
            // its type.
            XmlHelper.setAttribute(element, "install4jVersion", "5.0.5");
            XmlHelper.setAttribute(element, "install4jBuild", "5151");
            XmlHelper.setAttribute(element, "type", this.config.getPlatform());
            XmlHelper.setBooleanAttribute(element, "archive", archive);
            this.writeSections(element);
            this.addPlatformElements(element);
            scriptCompiler.setClassLoader(this.getProject().getActionConfig().getCustomCode().activateClassLoader());
            // This must stay after writeSections and addPlatformElements, so that scripts requested
            // while writing them are part of this compilation run. The class loader is set first, from
            // the project's custom code.
            final List<ScriptClassOrigin> finishCompilation = scriptCompiler.finishCompilation(this.getProject().getGeneralSettings().getJavaMinVersion(true), tempDir);
            final Element element2 = new Element("scriptClassOrigins");
            // Each origin maps a generated class name back to the bean type, bean name, property
            // and parent screen it was compiled for.
            this.writeScriptClassOrigins(element2, finishCompilation);
            element.addContent(element2);
            final Format prettyFormat = Format.getPrettyFormat();
            // TRIM_FULL_WHITE empties text made only of whitespace and leaves other text
            // untouched, so descriptions keep their inner spacing.
            prettyFormat.setTextMode(Format.TextMode.TRIM_FULL_WHITE);
            new XMLOutputter(prettyFormat).output(new Document(element), fileOutputStream);
        }
        finally {
            fileOutputStream.close();
        }
    }

    private void writeScriptClassOrigins(final Element parent, final List<ScriptClassOrigin> list) {
        // A null list means no origins; the caller still adds the empty scriptClassOrigins
        // element.
        if (list == null) {
            return;
        }
        for (final ScriptClassOrigin scriptClassOrigin : list) {
            final Element element = new Element("class");
            XmlHelper.setAttribute(element, "className", scriptClassOrigin.getClassName());
            XmlHelper.setAttribute(element, "beanType", scriptClassOrigin.getBeanType());
            XmlHelper.setAttribute(element, "beanName", scriptClassOrigin.getBeanName());
            XmlHelper.setAttribute(element, "propertyName", scriptClassOrigin.getPropertyName());
            XmlHelper.setAttribute(element, "parentScreen", scriptClassOrigin.getParentScreen());
            parent.addContent(element);
        }
    }

    protected AbstractLauncherBuilder getApplication() {
        return this.application;
    }

    protected ArchiveConfig getConfig() {
        return this.config;
    }

    /**
     * Languages are written before applications because writing applications loads bean classes,
     * and addExtensionJars appends extension message files only to languages already in
     * messageFiles. Each section is built first and attached afterwards in this fixed order.
     */
    private void writeSections(final Element element) throws IOException, BuildException2, JDOMException {
        final Element element2 = new Element("general");
        this.writeGeneral(element2);
        final Element element3 = new Element("languages");
        this.writeLanguages(element3);
        final Element element4 = new Element("compilerVariables");
        this.writeCompilerVariables(element4);
        final Element element5 = new Element("customCode");
        this.writeCustomCode(element5);
        final Element element6 = new Element("applications");
        this.writeApplications(element6);
        final Element element7 = new Element("launchers");
        this.writeLaunchers(element7);
        element.addContent(element2);
        element.addContent(element3);
        element.addContent(element4);
        element.addContent(element5);
        element.addContent(element6);
        element.addContent(element7);
        // Only installer media get the file, component and uninstall sections; other archives end
        // with the launchers.
        if (this.config instanceof InstallerArchive) {
            final Element element8 = new Element("externalRoots");
            this.writeExternalRoots(element8);
            final Element element9 = new Element("filesets");
            this.writeFilesets(element9, this.getProject().getComponentConfig().getFileSets());
            final Element element10 = new Element("components");
            this.writeComponents((InstallerArchive)this.config, element10, this.getProject().getComponentConfig().getComponents());
            final Element element11 = new Element("fileOptions");
            this.writeFileOptions(element11);
            final Element element12 = new Element("uninstallDelete");
            this.writeUninstallDelete(element12);
            element.addContent(element8);
            element.addContent(element9);
            element.addContent(element10);
            element.addContent(element11);
            element.addContent(element12);
        }
    }

    private void writeExternalRoots(final Element element) {
        // Roots of this project come first, then the merged file sets from the generator, both
        // with the same element shape.
        for (final Root root : this.getProject().getComponentConfig().getRoots()) {
            final Element element2 = new Element("externalRoot");
            XmlHelper.setAttribute(element2, "id", root.getId());
            XmlHelper.setAttribute(element2, "location", root.getLocation(true));
            XmlHelper.setAttribute(element2, "fileset", root.getFileSetName());
            element.addContent(element2);
        }
        for (final ProjectRoot projectRoot : this.application.getContext().getGenerator().getMergedFileSets()) {
            final Element element3 = new Element("externalRoot");
            XmlHelper.setAttribute(element3, "id", projectRoot.getId());
            XmlHelper.setAttribute(element3, "location", projectRoot.getLocation(true));
            XmlHelper.setAttribute(element3, "fileset", projectRoot.getFileSetName());
            element.addContent(element3);
        }
    }

    private void writeCustomCode(final Element element) {
        for (final String s : this.extraEntries) {
            final Element element2 = new Element("entry");
            // Example: with an empty prefix, an entry lib\ext.jar is written as lib/ext.jar; a
            // subclass can prepend a prefix through getPrefix.
            XmlHelper.setAttribute(element2, "name", this.getPrefix() + s.replace('\\', '/'));
            element.addContent(element2);
        }
    }

    /**
     * Values that are config entries become file entries. Any other value must be a String holding a
     * directory mode; anything else fails with a ClassCastException. Launcher entries are appended
     * after all attribute entries.
     */
    private void writeFileOptions(final Element element) throws IOException, BuildException2 {
        // Keys are relative paths; as in writeCustomCode, backslashes become slashes and getPrefix
        // is prepended.
        for (final Map.Entry<String, Object> entry : this.application.getAttributes().entrySet()) {
            final String s = entry.getKey();
            if (entry.getValue() instanceof Entry) {
                final Entry fileOptions = (Entry)entry.getValue();
                final Element element2 = new Element("entry");
                XmlHelper.setAttribute(element2, "name", this.getPrefix() + s.replace('\\', '/'));
                // Overwrite and uninstall modes are enums written as their int values; each mode
                // is the effective one resolved by the entry itself.
                XmlHelper.setIntAttribute(element2, "overwrite", fileOptions.getEffectiveOverwriteMode().getIntValue());
                XmlHelper.setBooleanAttribute(element2, "shared", fileOptions.isShared());
                XmlHelper.setAttribute(element2, "mode", fileOptions.getEffectiveFileMode());
                XmlHelper.setIntAttribute(element2, "uninstallMode", fileOptions.getEffectiveUninstallMode().getIntValue());
                element.addContent(element2);
            }
            else {
                final Element element3 = new Element("dir");
                XmlHelper.setAttribute(element3, "name", this.getPrefix() + s.replace('\\', '/'));
                XmlHelper.setAttribute(element3, "mode", (String)entry.getValue());
                element.addContent(element3);
            }
        }
        this.writeLauncherEntries(element);
    }

    private void writeFilesets(final Element element, final List<FileSet> list) {
        final HashSet<String> set = new HashSet<String>();
        for (final ExcludePattern pattern : this.config.getJreSettings().getExcludePatterns()) {
            final String resolvePath = pattern.getPath(true);
            // A pattern path .i4j_fileset_17 marks the fileset with id 17 as excluded; patterns
            // without that prefix are ignored here.
            if (resolvePath.startsWith(".i4j_fileset_")) {
                set.add(resolvePath.substring(".i4j_fileset_".length()));
            }
        }
        for (final FileSet fileSet : list) {
            // Excluded filesets get no element at all, not even an empty one.
            if (set.contains(fileSet.getId())) {
                continue;
            }
            final Element element2 = new Element("fileset");
            XmlHelper.setAttribute(element2, "id", fileSet.getId());
            XmlHelper.setAttribute(element2, "customizedId", fileSet.getCustomizedId());
            XmlHelper.setAttribute(element2, "name", fileSet.getDisplayName(true));
            element.addContent(element2);
        }
    }

    /**
     * Walks one level of the component tree; an item rejected by canEnableComponent for this
     * media's excluded list is skipped together with everything below it, and items that are
     * neither components nor folders are ignored.
     */
    private void writeComponents(final InstallerArchive installerArchive, final Element element, final List<TreeItem> list) {
        final DistributionConfig componentConfig = this.getProject().getComponentConfig();
        final List<String> excludedComponents = installerArchive.getExcludedComponents();
        for (final TreeItem treeItem : list) {
            if (!componentConfig.canEnableComponent(treeItem, excludedComponents)) {
                continue;
            }
            if (treeItem instanceof ComponentItem) {
                this.writeComponent(installerArchive, element, (ComponentItem)treeItem);
            }
            else {
                if (!(treeItem instanceof FolderItem)) {
                    continue;
                }
                this.writeComponentFolder(installerArchive, element, (FolderItem)treeItem);
            }
        }
    }

    private void writeComponent(final InstallerArchive installerArchive, final Element element, final ComponentItem componentItem) {
        final Element element2 = new Element("component");
        this.writeComponentCommon(element2, componentItem);
        final FileSetSource includes = componentItem.getIncludes();
        XmlHelper.setBooleanAttribute(element2, "allIncluded", includes.isAll());
        XmlHelper.setBooleanAttribute(element2, "selected", componentItem.isSelected());
        XmlHelper.setBooleanAttribute(element2, "changeable", componentItem.isChangeable());
        // True only when all three hold: the component is downloadable, this media does not list
        // it among its included downloadable components, and the content files type is
        // DOWNLOADABLE; a downloadable component on media that bundle all content stays false.
        XmlHelper.setBooleanAttribute(element2, "downloaded", componentItem.isDownloadable() && !((InstallerArchive)this.getConfig()).getIncludedDownloadableComponents().contains(componentItem.getId()) && installerArchive.getContentFilesType() == ContentFilesType.DOWNLOADABLE);
        XmlHelper.setBooleanAttribute(element2, "hidden", componentItem.isHidden());
        // When allIncluded is false, the patterns held by the include set are written as entries
        // below the component.
        if (!includes.isAll()) {
            this.writeComponentFiles(element2, includes);
        }
        this.writeDependsOn(element2, componentItem);
        element.addContent(element2);
    }

    private void writeDependsOn(final Element element, final ComponentItem componentItem) {
        for (final String s : componentItem.getDependencies()) {
            final Element element2 = new Element("dependsOn");
            XmlHelper.setAttribute(element2, "id", s);
            element.addContent(element2);
        }
    }

    /**
     * The folder's children are written into its own element first, and the folder is attached
     * only if hasComponent finds a component somewhere below, so folders emptied by filtering
     * disappear.
     */
    private void writeComponentFolder(final InstallerArchive installerArchive, final Element element, final FolderItem folderItem) {
        final Element element2 = new Element("componentFolder");
        this.writeComponentCommon(element2, folderItem);
        XmlHelper.setBooleanAttribute(element2, "expanded", folderItem.isExpanded());
        this.writeComponents(installerArchive, element2, folderItem.getComponents());
        if (this.hasComponent(element2)) {
            element.addContent(element2);
        }
    }

    /**
     * Depth-first search: true on a direct component child, otherwise recurse into each
     * componentFolder child; a folder holding only empty folders yields false.
     */
    private boolean hasComponent(final Element element) {
        if (element.getChild("component") != null) {
            return true;
        }
        final Iterator<Element> iterator = element.getChildren("componentFolder").iterator();
        while (iterator.hasNext()) {
            if (this.hasComponent(iterator.next())) {
                return true;
            }
        }
        return false;
    }

    private void writeComponentCommon(final Element element, final TreeItem treeItem) {
        XmlHelper.setAttribute(element, "name", treeItem.getDisplayName(true));
        XmlHelper.setAttribute(element, "id", treeItem.getId());
        XmlHelper.setAttribute(element, "customizedId", treeItem.getCustomizedId());
        XmlHelper.setBooleanAttribute(element, "displayDescription", treeItem.isDisplayDescription());
        // Every component and folder gets a description child element, even when the text is
        // empty.
        final Element element2 = new Element("description");
        element2.setText(treeItem.getDescription(true));
        element.addContent(element2);
    }

    private void writeComponentFiles(final Element element, final FileSetSource fileSetSource) {
        for (final ExcludePattern pattern : fileSetSource.getExcludePatterns()) {
            final Element element2 = new Element("entry");
            String location = pattern.getPath(true).replace('\\', '/');
            // Only launcher patterns pass through mapPath, so a subclass can rewrite launcher
            // locations; other paths only have backslashes turned into slashes.
            if (pattern.getFileType().isLauncher()) {
                location = this.mapPath(location);
            }
            XmlHelper.setAttribute(element2, "location", location);
            element.addContent(element2);
        }
    }

    private void writeUninstallDelete(final Element element) {
        final Element element2 = new Element("entry");
        // This fixed path is always listed first, before any launcher output files.
        XmlHelper.setAttribute(element2, "name", "jre/bin/client/classes.jsa");
        element.addContent(element2);
        for (final Launcher2 launcher2 : this.application.getLaunchers()) {
            final ExeConfig exeConfig = launcher2.getLauncherSettings().getExeConfig();
            // A stream redirected to /dev/null adds no entry; any other redirected stdout or
            // stderr file is listed under the launcher's configured directory.
            if (exeConfig.isRedirectStdout() && !exeConfig.getStdoutFile(true).equals("/dev/null")) {
                this.writeEntry(exeConfig.getDirectory(true), exeConfig.getStdoutFile(true), element);
            }
            if (exeConfig.isRedirectStderr() && !exeConfig.getStderrFile(true).equals("/dev/null")) {
                this.writeEntry(exeConfig.getDirectory(true), exeConfig.getStderrFile(true), element);
            }
        }
    }

    /**
     * Example: directory log\ and file out.txt give log/out.txt, directory log gives the same, and
     * an empty directory gives just out.txt, since no slash is added then.
     */
    private void writeEntry(final String directory, final String file, final Element parent) {
        String replace = directory.replace('\\', '/');
        if (replace.length() > 0 && !replace.endsWith("/")) {
            replace += "/";
        }
        final String name = replace + file;
        final Element element = new Element("entry");
        XmlHelper.setAttribute(element, "name", name);
        parent.addContent(element);
    }

    private void writeLanguages(final Element element) throws IOException, BuildException2 {
        final LanguageSettings languageSettings = this.getProject().getGeneralSettings().getLanguageSettings();
        // The builder's own language is written first and skipped in the loop by id, so it appears
        // once even if the project's list also contains it.
        XmlHelper.setBooleanAttribute(element, "skipLanguageSelection", languageSettings.isSkipDialog());
        XmlHelper.setBooleanAttribute(element, "languageSelectionInPrincipalLanguage", languageSettings.isPrincipalOnly());
        final LanguageEntry language = this.application.getLanguage();
        this.writeLanguage(language, element);
        for (final LanguageEntry next : languageSettings.getLanguages()) {
            if (!next.getLanguageId().equals(language.getLanguageId())) {
                this.writeLanguage(next, element);
            }
        }
        // Runs after every writeLanguage call, so messageFiles already holds the target file for
        // each language that is written.
        this.writeMessageFiles(this.getProject());
    }

    /**
     * Recurses into a merged project's own merges before handling that project's languages, so
     * nested files are appended first; the top project is not passed through here because
     * writeLanguage already handles its custom files.
     */
    private void writeMessageFiles(final ProjectConfig projectConfig) throws IOException {
        for (final ProjectConfig projectConfig2 : projectConfig.getGeneralSettings().getMergedProjects().getEnabledMergedProjects()) {
            this.writeMessageFiles(projectConfig2);
            final LanguageSettings languageSettings = projectConfig2.getGeneralSettings().getLanguageSettings();
            // The principal language is handled in addition to the listed ones, and a language
            // found in both places is appended once per occurrence.
            this.copyMessageFile(languageSettings.getPrincipalLanguage());
            for (final LanguageEntry language : languageSettings.getLanguages()) {
                this.copyMessageFile(language);
            }
        }
    }

    private void copyMessageFile(final LanguageEntry language) throws IOException {
        final String localizationFile = language.getLocalizationFile(true);
        // Nothing is appended when the main project writes no file for this language id, or when
        // the localization path is empty.
        final File file = this.messageFiles.get(language.getLanguageId());
        if (!localizationFile.isEmpty() && file != null) {
            this.appendFile(file, ConfigPaths.resolveFile(localizationFile, language));
        }
    }

    /**
     * Opens the target in append mode and writes a newline before the copied bytes, so the first
     * appended line does not join the last existing line; both streams are closed even if copying
     * fails.
     */
    private void appendFile(final File file, final File file2) throws IOException {
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file2));
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write("\n".getBytes("UTF-8"));
            FileCopier.copyStream(inputStream, fileOutputStream);
        }
        finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    private void writeLanguage(final LanguageEntry language, final Element parent) throws BuildException2, IOException {
        final Element element = new Element("variable");
        final String id = language.getLanguageId();
        XmlHelper.setAttribute(element, "id", id);
        XmlHelper.setAttribute(element, "name", language.getLanguage().getLocalizedName());
        // The registry's standard message file for this id is copied out under a generated name,
        // and that copy is the file later appends go to.
        final String resolveMessageFile = this.resolveMessageFile(MessageFileRegistry.getInstance().getMessageFile(id), language.getContext());
        this.messageFiles.put(id, new File(this.outputDir, resolveMessageFile));
        XmlHelper.setAttribute(element, "messageFile", resolveMessageFile);
        final String localizationFile = language.getLocalizationFile(true);
        File canonicalFile;
        // A blank localization path means no custom file, so resolveMessageFile returns an empty
        // attribute value instead of failing.
        if (localizationFile.trim().length() == 0) {
            canonicalFile = null;
        }
        else {
            canonicalFile = ConfigPaths.resolveFile(localizationFile, language).getCanonicalFile();
        }
        XmlHelper.setAttribute(element, "customLocalizationFile", this.resolveMessageFile(canonicalFile, language.getContext()));
        parent.addContent(element);
    }

    /**
     * Null gives an empty name; a file that does not exist fails the build with its path in the
     * message; otherwise the file goes through copyExternalFile, which reuses an earlier copy of
     * the same file.
     */
    private String resolveMessageFile(final File file, final ConfigContext context) throws BuildException2, IOException {
        if (file == null) {
            return "";
        }
        if (!file.exists()) {
            throw new BuildException2("Message file " + file.getPath() + " does not exist.");
        }
        return this.copyExternalFile(file.getPath(), context);
    }

    private void writeCompilerVariables(final Element parent) {
        final VariableResolver settingsCache = this.getProject().getSettingsCache();
        // Project variable values come first, then each fixed compiler variable name resolved in
        // the system variables scope.
        for (final Map.Entry<String, String> entry : settingsCache.getVariableValues().entrySet()) {
            this.writeVariable(entry.getKey(), entry.getValue(), parent);
        }
        for (final String s : VariableResolver.COMPILER_VARIABLE_NAMES) {
            this.writeVariable(s, settingsCache.resolveVariable("system variables", s), parent);
        }
    }

    private void writeVariable(final String value, final String value2, final Element parent) {
        final Element element = new Element("variable");
        XmlHelper.setAttribute(element, "name", value);
        XmlHelper.setAttribute(element, "value", value2);
        parent.addContent(element);
    }

    private void writeApplications(final Element parent) throws IOException, BuildException2, JDOMException {
        final List<String> excludedBeans = this.config.getExcludedBeans();
        for (final ApplicationConfig applicationConfig : this.getProject().getActionConfig().getApplications()) {
            // Applications of this project must be enabled and not excluded by this media.
            if (applicationConfig.isEnabled() && !excludedBeans.contains(applicationConfig.getId())) {
                this.writeApplication(applicationConfig, parent);
            }
        }
        for (final MergedProject mergedProject : this.getProject().getGeneralSettings().getMergedProjects().getMergedProjects()) {
            // Merged projects contribute only when enabled and set to merge installer
            // applications; from those, regular applications are written without an enabled or
            // exclusion check.
            if (mergedProject.isEnabled() && mergedProject.isMergeInstallerApplications()) {
                for (final ApplicationConfig applicationConfig2 : this.getProject().loadReferencedProject(mergedProject).getActionConfig().getApplications()) {
                    if (!applicationConfig2.isRegularApplication()) {
                        continue;
                    }
                    this.writeApplication(applicationConfig2, parent);
                }
            }
        }
    }

    private void writeApplication(final ApplicationConfig applicationConfig, final Element parent) throws IOException, BuildException2 {
        final Element element = new Element("application");
        // The type derived from the id is handed to every screen, action, group and form component
        // below, because compileExpression needs it for each script.
        final ApplicationType fromId = ApplicationType.fromId(applicationConfig.getId());
        this.writeCommonAttributes(applicationConfig, element, BeanType.APPLICATION, fromId, null);
        final Element element2 = new Element("variables");
        for (final TypedVariable typedVariable : applicationConfig.getLauncherIntegrationConfig().getVariables()) {
            final String typedName = typedVariable.getTypedName();
            // Variables whose typed name is null are left out of the variables element.
            if (typedName != null) {
                this.writeVariable(typedName, typedVariable.getValue(), element2);
            }
        }
        element.addContent(element2);
        this.writeScreens(element, applicationConfig, fromId);
        parent.addContent(element);
    }

    private void writeScreens(final Element parent, final ApplicationConfig applicationConfig, final ApplicationType parentApplicationType) throws IOException, BuildException2 {
        final List<String> excludedBeans = this.config.getExcludedBeans();
        final Element element = new Element("screens");
        final ScreenConfig screenConfig = applicationConfig.getStartupScreen();
        // The startup screen is written first and without the enabled check; when this media
        // excludes it, only its actions are dropped, through the flag passed on to writeActions.
        this.writeScreen(screenConfig, element, parentApplicationType, excludedBeans.contains(screenConfig.getId()));
        for (final BeanConfig beanConfig : applicationConfig.getScreenConfigs()) {
            if (!beanConfig.isEnabled()) {
                continue;
            }
            if (excludedBeans.contains(beanConfig.getId())) {
                continue;
            }
            // A null result from resolveScreen, or a bean that is neither a screen nor a group,
            // writes nothing here.
            final BeanConfig screen = this.resolveScreen(beanConfig, applicationConfig, element);
            if (screen instanceof ScreenConfig) {
                this.writeScreen((ScreenConfig)screen, element, parentApplicationType, false);
            }
            else {
                if (!(screen instanceof GroupConfig)) {
                    continue;
                }
                this.writeGroup((GroupConfig)screen, element, parentApplicationType, null);
            }
        }
        parent.addContent(element);
    }

    // A link to a bean of the same application is written as a link element, otherwise its target is used.
    private BeanConfig resolveScreen(final BeanConfig beanConfig, final BeanConfig beanConfig2, final Element element) throws IOException, BuildException2 {
        // A link into a disabled merged project returns null, so callers skip it. A link whose
        // target lies in the same application as the given parent writes a link element and
        // returns the link itself; otherwise the target is returned and written in full. Non-links
        // and links without a target come back unchanged.
        BeanConfig screen = beanConfig;
        if (beanConfig instanceof LinkedConfig) {
            final LinkedConfig linkedConfig = (LinkedConfig)beanConfig;
            if (!linkedConfig.getMergedProjectId().isEmpty()) {
                final MergedProject mergedProject = linkedConfig.findMergedProject();
                if (mergedProject != null && !mergedProject.isEnabled()) {
                    return null;
                }
            }
            final BeanConfig target = linkedConfig.getTarget();
            if (target != null) {
                if (this.sameParent(target, beanConfig2)) {
                    this.writeLink(linkedConfig, element);
                }
                else {
                    screen = target;
                }
            }
        }
        return screen;
    }

    private boolean sameParent(final BeanConfig beanConfig, final BeanConfig beanConfig2) {
        final InstallerGuiConfig actionConfig = this.getProject().getActionConfig();
        // Compares the containing applications by identity, not by id.
        return actionConfig.findApplicationContaining(beanConfig) == actionConfig.findApplicationContaining(beanConfig2);
    }

    private void writeScreen(final ScreenConfig initScreenConfig, final Element element, final ApplicationType applicationType, final boolean b) throws IOException, BuildException2 {
        final Element element2 = new Element("screen");
        this.writeCommonAttributes(initScreenConfig, element2, BeanType.SCREEN, applicationType, null);
        // Each script compiles to a class name, or to an empty string when blank; validation
        // expects a boolean result, the activation scripts none.
        XmlHelper.setAttribute(element2, "preActivationClass", this.compileExpression(initScreenConfig.getPreActivation(true), initScreenConfig, BeanType.SCREEN, "Pre-activation expression", null, applicationType, Void.TYPE, initScreenConfig.getScriptParameters()));
        XmlHelper.setAttribute(element2, "postActivationClass", this.compileExpression(initScreenConfig.getPostActivation(true), initScreenConfig, BeanType.SCREEN, "Post-activation expression", null, applicationType, Void.TYPE, initScreenConfig.getScriptParameters()));
        XmlHelper.setAttribute(element2, "validationClass", this.compileExpression(initScreenConfig.getValidation(true), initScreenConfig, BeanType.SCREEN, "Validation expression", null, applicationType, Boolean.TYPE, initScreenConfig.getScriptParameters()));
        XmlHelper.setEnumAttribute(element2, "backButtonType", initScreenConfig.getBackButton());
        XmlHelper.setBooleanAttribute(element2, "finishScreen", initScreenConfig.isFinishScreen());
        final WizardIndexAction wizardIndexChangeType = initScreenConfig.getWizardIndexChangeType();
        XmlHelper.setIntAttribute(element2, "wizardIndexChangeType", wizardIndexChangeType.getCode());
        XmlHelper.setAttribute(element2, "wizardIndexKey", initScreenConfig.getWizardIndexKey());
        // Only a screen that starts a new wizard index writes index settings, with its background
        // image copied into the output directory first.
        if (wizardIndexChangeType == WizardIndexAction.NEW) {
            final ScreenDefaults screenDefaults = initScreenConfig.getScreenDefaults();
            screenDefaults.writeWizardIndex(element2, this.copyExternalFile(screenDefaults.getBackgroundImage(), this.getProject()));
        }
        // Actions are written before form components; the flag suppresses actions of an excluded
        // startup screen.
        this.writeActions(element2, initScreenConfig, applicationType, b);
        this.writeFormComponents(element2, initScreenConfig, applicationType);
        element.addContent(element2);
    }

    private void writeActions(final Element parent, final ScreenConfig screenConfig, final ApplicationType applicationType, final boolean b) throws BuildException2, IOException {
        final Element element = new Element("actions");
        // When suppressed, an empty actions element is still added, so every screen element has
        // one.
        if (!b) {
            final List<String> excludedBeans = this.config.getExcludedBeans();
            for (final BeanConfig beanConfig : screenConfig.getActionConfigs()) {
                if (!beanConfig.isEnabled()) {
                    continue;
                }
                if (excludedBeans.contains(beanConfig.getId())) {
                    continue;
                }
                // Links are resolved against the screen, so a link to an action of the same
                // application becomes a link element.
                final BeanConfig screen = this.resolveScreen(beanConfig, screenConfig, element);
                if (screen instanceof ActionConfig) {
                    this.writeAction((ActionConfig)screen, element, applicationType, screenConfig);
                }
                else {
                    if (!(screen instanceof GroupConfig)) {
                        continue;
                    }
                    this.writeGroup((GroupConfig)screen, element, applicationType, screenConfig);
                }
            }
        }
        parent.addContent(element);
    }

    private void writeAction(final ActionConfig actionConfig, final Element element, final ApplicationType applicationType, final ScreenConfig screenConfig) throws IOException, BuildException2 {
        final Element element2 = new Element("action");
        this.writeCommonAttributes(actionConfig, element2, BeanType.ACTION, applicationType, screenConfig);
        XmlHelper.setBooleanAttribute(element2, "multiExec", actionConfig.isMultiExec());
        // The failure strategy enum is written under the attribute name cancelOnFail.
        XmlHelper.setEnumAttribute(element2, "cancelOnFail", actionConfig.getFailureStrategy());
        XmlHelper.setAttribute(element2, "errorMessage", actionConfig.getErrorMessage(true));
        element.addContent(element2);
    }

    private void writeLink(final LinkedConfig linkedConfig, final Element parent) throws IOException, BuildException2 {
        final Element element = new Element("link");
        XmlHelper.setAttribute(element, "id", linkedConfig.getId());
        // group is true exactly when the link's target is a GroupConfig.
        XmlHelper.setBooleanAttribute(element, "group", linkedConfig.getTarget() instanceof GroupConfig);
        XmlHelper.setAttribute(element, "targetId", linkedConfig.getTargetId());
        parent.addContent(element);
    }

    /**
     * Groups may hold screens, actions, form components and further groups; each member goes
     * through the same enabled, exclusion and link handling as at screen level, and nested groups
     * recurse with the same parent screen.
     */
    private void writeGroup(final GroupConfig initGroupConfig, final Element element, final ApplicationType applicationType, final ScreenConfig screenConfig) throws IOException, BuildException2 {
        final List<String> excludedBeans = this.config.getExcludedBeans();
        final Element element2 = new Element("group");
        this.writeCommonAttributes(initGroupConfig, element2, BeanType.GROUP, applicationType, screenConfig);
        final Element element3 = new Element("beans");
        for (final BeanConfig beanConfig : initGroupConfig.getBeanConfigs()) {
            if (!beanConfig.isEnabled()) {
                continue;
            }
            if (excludedBeans.contains(beanConfig.getId())) {
                continue;
            }
            final BeanConfig screen = this.resolveScreen(beanConfig, initGroupConfig, element3);
            if (screen instanceof ScreenConfig) {
                // Screens inside a group never have their actions suppressed, so the flag is
                // false.
                this.writeScreen((ScreenConfig)screen, element3, applicationType, false);
            }
            else if (screen instanceof ActionConfig) {
                this.writeAction((ActionConfig)screen, element3, applicationType, screenConfig);
            }
            else if (screen instanceof FormComponentConfig) {
                this.writeFormComponent((FormComponentConfig)screen, element3, applicationType, screenConfig);
            }
            else {
                if (!(screen instanceof GroupConfig)) {
                    continue;
                }
                this.writeGroup((GroupConfig)screen, element3, applicationType, screenConfig);
            }
        }
        element2.addContent(element3);
        element.addContent(element2);
    }

    private void writeFormComponents(final Element parent, final ScreenConfig screenConfig, final ApplicationType applicationType) throws BuildException2, IOException {
        final Element element = new Element("formComponents");
        // Form components are filtered only by their enabled flag; links are not resolved and the
        // media's excluded list is not consulted here.
        for (final BeanConfig beanConfig : screenConfig.getFormComponentConfigs()) {
            if (!beanConfig.isEnabled()) {
                continue;
            }
            if (beanConfig instanceof FormComponentConfig) {
                this.writeFormComponent((FormComponentConfig)beanConfig, element, applicationType, screenConfig);
            }
            else {
                if (!(beanConfig instanceof GroupConfig)) {
                    continue;
                }
                this.writeGroup((GroupConfig)beanConfig, element, applicationType, screenConfig);
            }
        }
        parent.addContent(element);
    }

    private void writeFormComponent(final FormComponentConfig formComponentConfig, final Element element, final ApplicationType applicationType, final ScreenConfig screenConfig) throws IOException, BuildException2 {
        final Element element2 = new Element("formComponent");
        this.writeCommonAttributes(formComponentConfig, element2, BeanType.FORM_COMPONENT, applicationType, screenConfig);
        // Initialization scripts return nothing and visibility scripts a boolean; blank scripts
        // yield empty class names.
        XmlHelper.setAttribute(element2, "initClassName", this.compileExpression(formComponentConfig.getInitScript(true), formComponentConfig, BeanType.FORM_COMPONENT, "Initialization script", screenConfig, applicationType, Void.TYPE, formComponentConfig.getScriptParameters()));
        XmlHelper.setAttribute(element2, "visibilityClassName", this.compileExpression(formComponentConfig.getVisibilityScript(true), formComponentConfig, BeanType.FORM_COMPONENT, "Visibility script", screenConfig, applicationType, Boolean.TYPE, formComponentConfig.getScriptParameters()));
        final Insets insets = formComponentConfig.getInsets();
        // Each side of the insets becomes its own int attribute.
        XmlHelper.setIntAttribute(element2, "insetsTop", insets.top);
        XmlHelper.setIntAttribute(element2, "insetsLeft", insets.left);
        XmlHelper.setIntAttribute(element2, "insetsBottom", insets.bottom);
        XmlHelper.setIntAttribute(element2, "insetsRight", insets.right);
        XmlHelper.setBooleanAttribute(element2, "resetInitOnPrevious", formComponentConfig.isResetInitOnPrevious());
        element.addContent(element2);
    }

    private void writeCommonAttributes(final BeanConfig beanConfig, final Element objectNode, final BeanType target, final ApplicationType applicationType, final ScreenConfig screenConfig) throws IOException, BuildException2 {
        // A bean that cannot be instantiated stops the build with its type and name.
        if (beanConfig.getBean() == null) {
            throw new BuildException2("Cannot instantiate " + target + " " + beanConfig.getName(false));
        }
        // getBean yields a bean instance, so getClass gives its runtime class, which is used
        // to locate the jar it was loaded from.
        this.addExtensionJars(((Object) beanConfig.getBean()).getClass());
        // The Java version check runs before the XML element is processed, so an incompatible bean
        // fails the build before any of its scripts are compiled.
        this.checkMinimumJavaVersion(beanConfig, target);
        final Element xmlElement = beanConfig.getXmlElement();
        if (target == BeanType.APPLICATION) {
            // Unused custom icons are stripped only for applications.
            this.helper.removeUnusedCustomIcons(xmlElement);
        }
        // The bean's XML element is processed in place and appended as the last child, after the
        // id attributes and condition class are set.
        this.helper.processElements(xmlElement, beanConfig, target, applicationType, beanConfig.getBeanInfo(), screenConfig);
        XmlHelper.setAttribute(objectNode, "id", beanConfig.getId());
        XmlHelper.setAttribute(objectNode, "customizedId", beanConfig.getCustomizedId());
        final ProjectConfig projectConfig = (ProjectConfig)beanConfig.getContext();
        String id;
        // Beans from merged projects get that project's application id as namespace; beans of this
        // project get an empty one.
        if (projectConfig != this.getProject()) {
            id = projectConfig.getGeneralSettings().getApplicationId(true);
        }
        else {
            id = "";
        }
        XmlHelper.setAttribute(objectNode, "idNamespace", id);
        // Only ScreenBaseConfig beans carry a condition class and a rollback barrier.
        if (beanConfig instanceof ScreenBaseConfig) {
            this.writeConditionClass((ScreenBaseConfig)beanConfig, objectNode, target, applicationType, screenConfig);
        }
        objectNode.addContent(xmlElement);
    }

    private void writeConditionClass(final ScreenBaseConfig conditional, final Element element, final BeanType beanType, final ApplicationType applicationType, final ScreenConfig screenConfig) throws BuildException2, IOException {
        // Condition expressions must yield a boolean, and no script parameters are passed.
        XmlHelper.setAttribute(element, "conditionClass", this.compileExpression(conditional.getCondition(true), conditional, beanType, "Condition expression", screenConfig, applicationType, Boolean.TYPE, null));
        XmlHelper.setBooleanAttribute(element, "rollbackBarrier", conditional.isRollbackBarrier());
    }

    // Copies each referenced file only once and returns its name in the output directory.
    protected String copyExternalFile(final String s, final ConfigContext context) throws IOException {
        // Null or blank paths give an empty name. Otherwise the path is resolved against the given
        // context and made canonical, so two spellings of one file share one copy. Example: the
        // first new file logo.png, with suffix k3x and content checksum c, becomes
        // i4j_extf_0_k3x_c.png, and the next new file uses counter 1.
        if (s == null || s.trim().length() == 0) {
            return "";
        }
        final ProgressLog preferenceStore = this.application.getContext().getPreferenceStore();
        final File canonicalFile = ConfigPaths.resolveFile(s, context).getCanonicalFile();
        String external = this.externalFileNames.get(canonicalFile);
        if (external == null) {
            preferenceStore.putBoolean("Adding external file: " + canonicalFile.getAbsolutePath(), true);
            // Post-increment reads the counter before raising it, so names start at zero.
            external = "i4j_extf_" + this.externalFileCounter++ + this.externalFileName(canonicalFile);
            FileCopier.copyFile(canonicalFile, new File(this.outputDir, external));
            this.externalFileNames.put(canonicalFile, external);
        }
        return external;
    }

    private String externalFileName(final File file) {
        String str = "_" + this.checksumSuffix;
        final String name = file.getName();
        // Icon files also get their content checksum, so different icons with the same file name
        // still get distinct names; the checksum is skipped when the file does not exist.
        if ((name.endsWith(".ico") || name.endsWith(".png") || name.endsWith(".icns")) && file.exists()) {
            str = str + "_" + FileUtil2.getChecksum(file);
        }
        // 46 is the code of '.', so the extension comes from the last dot: archive.tar.gz keeps
        // .gz, and a name without a dot keeps no extension.
        final int lastIndex = name.lastIndexOf(46);
        String string;
        if (lastIndex == -1) {
            string = str;
        }
        else {
            string = str + name.substring(lastIndex);
        }
        return string;
    }

    public void addExtensionJars(final Class<?> clazz) throws IOException {
        // SystemLoaded classes under this built-in package prefix need no extension jar, so
        // nothing is extracted for them.
        if (SystemLoaded.class.isAssignableFrom(clazz) && clazz.getName().startsWith("com.install4j.")) {
            return;
        }
        final ClassLocation locate = ClassLocation.locate(clazz);
        if (!locate.isExtension()) {
            return;
        }
        // Only classes loaded from a jar whose root is the application's extensions directory are
        // handled; both sides are canonical, so differently spelled paths to one directory still
        // match.
        if (!Install4JApplication.getInstance().getExtensionsDir().getCanonicalFile().equals(locate.getRootDir().getCanonicalFile())) {
            return;
        }
        final ProgressLog preferenceStore = this.getApplication().getContext().getPreferenceStore();
        // Set.add returns false for a jar already handled, ending the call before any logging or
        // extraction.
        if (!this.extensionJars.add(locate.getJarFile().getCanonicalFile())) {
            return;
        }
        preferenceStore.putBoolean("Adding extension: " + locate.getJarFile().getName(), false);
        preferenceStore.remove("  ");
        try {
            // The whole jar is extracted into the temp directory before its manifests are read.
            CustomCodeBuilder.extractZip(locate.getJarFile(), this.tempDir, preferenceStore);
            final JarFile jarFile = new JarFile(locate.getJarFile());
            try {
                this.processExtensionManifest(clazz, locate, preferenceStore, jarFile.getManifest());
                // An optional META-INF/extensions.mf is processed with the same Depends-On rules
                // as the jar's own manifest.
                final ZipEntry entry = jarFile.getEntry("META-INF/extensions.mf");
                if (entry != null) {
                    final InputStream inputStream = jarFile.getInputStream(entry);
                    final Manifest manifest;
                    try {
                        manifest = new Manifest(inputStream);
                    }
                    finally {
                        inputStream.close();
                    }
                    this.processExtensionManifest(clazz, locate, preferenceStore, manifest);
                }
                // Message files are appended last and only for languages already in messageFiles,
                // which writeSections fills by writing languages before applications.
                this.processMessageFiles(jarFile, preferenceStore);
            }
            finally {
                jarFile.close();
            }
        }
        finally {
            // The progress log is cleared even when extraction or reading fails.
            preferenceStore.clear();
        }
    }

    private void processExtensionManifest(final Class<?> clazz, final ClassLocation classLocation, final ProgressLog log, final Manifest manifest) throws IOException {
        this.processDependsOn(manifest.getMainAttributes(), classLocation.getRootDir(), log);
        // Per-class section example: class com.example.MyAction is looked up as
        // com/example/MyAction.class; a missing section gives null, which processDependsOn
        // ignores.
        this.processDependsOn(manifest.getAttributes(clazz.getName().replace('.', '/') + ".class"), classLocation.getRootDir(), log);
    }

    private void processMessageFiles(final JarFile jarFile, final ProgressLog log) throws IOException {
        final Enumeration<JarEntry> entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            final JarEntry jarEntry = entries.nextElement();
            if (!jarEntry.getName().startsWith("messages/")) {
                continue;
            }
            final String substring = jarEntry.getName().substring("messages/".length());
            // Example: messages/messages_de.utf8 passes, while messages/sub/messages_de.utf8 fails
            // on the slash and messages/readme.txt on prefix and suffix.
            if (substring.contains("/") || !substring.startsWith("messages_") || !substring.endsWith(".utf8")) {
                continue;
            }
            // Stripping prefix and suffix from messages_de.utf8 leaves the language id de.
            final String substring2 = substring.substring("messages_".length(), substring.length() - ".utf8".length());
            log.putBoolean("Found message file for language " + substring2, true);
            final File file = this.messageFiles.get(substring2);
            // Languages this build does not write are only logged and not appended.
            if (file == null) {
                continue;
            }
            log.putBoolean("Message file is included", true);
            this.appendMessageFile(file, jarFile, jarEntry);
        }
    }

    /**
     * Same append as appendFile, with a leading newline, but reading straight from the jar entry.
     */
    private void appendMessageFile(final File file, final JarFile jarFile, final JarEntry jarEntry) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            final InputStream inputStream = jarFile.getInputStream(jarEntry);
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write("\n".getBytes("UTF-8"));
            FileCopier.copyStream(inputStream, fileOutputStream);
        }
        finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    private void checkMinimumJavaVersion(final BeanConfig beanConfig, final BeanType beanType) throws BuildException2 {
        // A bean whose descriptor has no minimumJavaVersion attribute passes without a check.
        final String minimumVersion = BeanAttributes.getString(beanConfig.getBeanInfo().getBeanDescriptor(), "minimumJavaVersion", null);
        if (minimumVersion != null) {
            final String javaMinVersion = this.getProject().getGeneralSettings().getJavaMinVersion(true);
            // Fails when the project's minimum Java version is not compatible with the bean's
            // requirement, naming both versions in the message.
            if (!VersionUtil.isCompatible(javaMinVersion, minimumVersion)) {
                throw new BuildException2("The " + beanType + " \"" + beanConfig.getBeanInfo().getBeanDescriptor().getDisplayName() + "\" needs at least Java " + minimumVersion + ". The project allows Java " + javaMinVersion + ", please remove this " + beanType + " or raise the minimum Java version.");
            }
        }
    }

    private void processDependsOn(final Attributes attributes, final File file, final ProgressLog log) throws IOException {
        if (attributes == null) {
            return;
        }
        final String value = attributes.getValue("Depends-On");
        if (value == null) {
            return;
        }
        // The value is split on spaces and each part resolved against the extension root; example
        // Depends-On: lib/a.jar lib/b.jar extracts both jars.
        final StringTokenizer stringTokenizer = new StringTokenizer(value, " ");
        while (stringTokenizer.hasMoreTokens()) {
            final File canonicalFile = new File(file, stringTokenizer.nextToken()).getCanonicalFile();
            // Canonical paths make two spellings of one jar count once, across all extensions
            // handled by this writer.
            if (this.processedDependsFiles.contains(canonicalFile)) {
                continue;
            }
            this.processedDependsFiles.add(canonicalFile);
            CustomCodeBuilder.extractZip(canonicalFile, this.tempDir, log);
        }
    }

    /**
     * Blank source yields an empty class name without touching the compiler. Otherwise the script
     * is logged and compiled into the temp directory with its bean, bean type, a label naming the
     * script, parent screen, application type, expected result type and parameters, for the
     * project's minimum Java version; an existing selected JDK home is set as the compiler's JRE
     * home first.
     */
    protected String compileExpression(final String s, final BeanConfig beanConfig, final BeanType beanType, final String s2, final ScreenConfig screenConfig, final ApplicationType applicationType, final Class aClass, final ScriptParameter[] array) throws BuildException2, IOException {
        String compileScript = "";
        if (s.trim().length() > 0) {
            this.application.getContext().getPreferenceStore().putBoolean("Compiling script: " + s, true);
            final ScriptCompiler instance = ScriptCompiler.getInstance();
            final File splashFile = this.getSplashFile();
            if (splashFile != null) {
                instance.setJreHome(splashFile, Install4JApplication.getInstance().getRuntimeJar());
            }
            compileScript = instance.compileScript(s, this.tempDir, beanConfig, beanType, s2, screenConfig, applicationType, aClass, array, this.getProject().getGeneralSettings().getJavaMinVersion(true));
        }
        return compileScript;
    }

    /**
     * Returns the selected JDK's home directory only when it exists, otherwise null, and
     * compileExpression then leaves the compiler's JRE home unchanged.
     */
    private File getSplashFile() {
        final JdkConfig jdkConfig = this.getProject().getGeneralSettings().findSelectedJdk();
        if (jdkConfig != null) {
            final File file = new File(jdkConfig.getJavaHome());
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Identity hook in this base class; subclasses may override it.
     */
    protected String transformName(final String s) throws IOException, BuildException2 {
        return s;
    }

    private void writeLauncher(final Launcher2 launcher2, final Element element) throws IOException, BuildException2 {
        XmlHelper.setAttribute(element, "id", launcher2.getFullId(this.getProject()));
        XmlHelper.setAttribute(element, "customizedId", launcher2.getFullCustomizedId(this.getProject()));
        String s;
        // The menu name wins; an empty menu name falls back to the display name.
        if (!launcher2.getMenuName(true).equals("")) {
            s = launcher2.getMenuName(true);
        }
        else {
            s = launcher2.getDisplayName(true);
        }
        XmlHelper.setBooleanAttribute(element, "excludeFromMenu", launcher2.isExcludeFromMenu());
        // The uninstaller attribute reflects hasExtraFlag, the same flag for which
        // writeLauncherEntries uses mode 700.
        XmlHelper.setBooleanAttribute(element, "uninstaller", launcher2.hasExtraFlag());
        XmlHelper.setAttribute(element, "name", s);
        XmlHelper.setAttribute(element, "file", this.getLauncherFileName(launcher2));
    }

    private void writeGeneral(final Element element) {
        final ProjectConfig project = this.getProject();
        final InstallerGuiConfig actionConfig = project.getActionConfig();
        final com.install4j.config.ApplicationConfig generalSettings = project.getGeneralSettings();
        XmlHelper.setAttribute(element, "applicationName", generalSettings.getApplicationName(true));
        XmlHelper.setAttribute(element, "applicationVersion", generalSettings.getVersion(true));
        XmlHelper.setAttribute(element, "mediaSetId", this.config.getDisplayedId());
        XmlHelper.setAttribute(element, "applicationId", generalSettings.getApplicationId(true));
        // A status attribute is added only when the license state is not licensed.
        if (!LicenseManager.getInstance().getLicenseState().isLicensed()) {
            XmlHelper.setAttribute(element, "status", "LCOK");
        }
        XmlHelper.setAttribute(element, "mediaName", this.application.getMediaFilePattern());
        String version = "";
        // jreVersion stays empty when the platform includes no JRE or the registry does not know
        // the included one.
        if (this.config.getPlatformConfig().hasIncludedJre()) {
            final String includedJre = ((JreBundle)this.config.getPlatformConfig()).getIncludedJre(true);
            final JreEntry jre = JreRegistry.getInstance().findJre(includedJre);
            if (jre != null) {
                version = jre.getVersion();
            }
        }
        XmlHelper.setAttribute(element, "jreVersion", version);
        XmlHelper.setAttribute(element, "minJavaVersion", String.valueOf(DistributionUtils.getMinJavaVersion(this.getProject())));
        XmlHelper.setAttribute(element, "publisherName", generalSettings.getPublisher(true));
        XmlHelper.setAttribute(element, "publisherURL", generalSettings.getPublisherWeb(true));
        final JreConfig platformConfig = this.config.getPlatformConfig();
        // jreShared can only be true for a JRE download configuration that marks the JRE as
        // shared.
        XmlHelper.setBooleanAttribute(element, "jreShared", platformConfig instanceof JreDownloadConfig && ((JreDownloadConfig)platformConfig).isJreShared());
        final boolean locked = LicenseManager.getInstance().getLicenseState().isLocked();
        // Both compression options are forced off while the license is locked.
        XmlHelper.setBooleanAttribute(element, "lzmaCompression", generalSettings.isLzmaCompression() && !locked);
        XmlHelper.setBooleanAttribute(element, "pack200Compression", generalSettings.isPack200Compression() && !locked);
        XmlHelper.setIntAttribute(element, "installerType", actionConfig.getInstallerType());
        XmlHelper.setAttribute(element, "addOnAppId", actionConfig.getAddOnAppId(true));
        XmlHelper.setBooleanAttribute(element, "suggestPreviousLocations", actionConfig.isSuggestPreviousLocations());
        // The cast requires the uninstall application's bean to be an UninstallerApplication; its
        // executable path gets slashes normalized and variables substituted, the directory only
        // the slash change.
        final UninstallerApplication uninstallerApplication = (UninstallerApplication)actionConfig.findApplication(ApplicationType.UNINSTALL).getBean();
        XmlHelper.setAttribute(element, "uninstallerFilename", project.getSettingsCache().substitute(uninstallerApplication.getUsedExecutablePath().replace('\\', '/')));
        XmlHelper.setAttribute(element, "uninstallerDirectory", uninstallerApplication.getUsedExecutableDirectory().replace('\\', '/'));
        if (this.config instanceof InstallerArchive) {
            final InstallerArchive installerArchive = (InstallerArchive)this.config;
            XmlHelper.setAttribute(element, "defaultInstallationDirectory", this.getDefaultInstallDir(installerArchive));
            // downloadURL is written only when content files are downloadable.
            if (installerArchive.getContentFilesType() == ContentFilesType.DOWNLOADABLE) {
                XmlHelper.setAttribute(element, "downloadURL", installerArchive.getDownloadUrl(true));
            }
        }
    }

    private void writeLaunchers(final Element parent) throws IOException, BuildException2 {
        for (final Launcher2 launcher2 : this.application.getLaunchers()) {
            final LaunchType launchType = launcher2.getLauncherSettings().getExeConfig().getLaunchType();
            String s = "";
            // Launch types other than these three leave the type empty.
            switch (launchType) {
                case GUI:
                    s = "gui";
                    break;
                case CONSOLE:
                    s = "console";
                    break;
                case SERVICE:
                    s = "service";
                    break;
                default:
                    break;
            }
            // hasOtherFlag overrides the launch type with installerApplication.
            if (launcher2.hasOtherFlag()) {
                s = "installerApplication";
            }
            final Element element = new Element("launcher");
            XmlHelper.setAttribute(element, "type", s);
            this.writeLauncher(launcher2, element);
            parent.addContent(element);
        }
        // Deferred launchers follow the regular ones and are always typed external.
        for (final Launcher2 launcher3 : this.application.getDeferredLaunchers()) {
            final Element element2 = new Element("launcher");
            XmlHelper.setAttribute(element2, "type", "external");
            this.writeLauncher(launcher3, element2);
            parent.addContent(element2);
        }
    }

    protected void writeLauncherEntries(final Element parent) throws IOException, BuildException2 {
        for (final Launcher2 launcher2 : this.application.getLaunchers()) {
            final Element element = new Element("entry");
            XmlHelper.setAttribute(element, "name", this.getLauncherFileName(launcher2));
            // Every launcher shares the component config's launcher overwrite mode and is never
            // shared.
            XmlHelper.setIntAttribute(element, "overwrite", this.getProject().getComponentConfig().getLauncherOverwriteMode().getIntValue());
            XmlHelper.setBooleanAttribute(element, "shared", false);
            // Launchers with the extra flag get mode 700 and no isLauncher attribute; the others
            // use their own Unix mode and are marked isLauncher.
            if (launcher2.hasExtraFlag()) {
                XmlHelper.setAttribute(element, "mode", "700");
            }
            else {
                XmlHelper.setAttribute(element, "mode", launcher2.getUnixMode());
            }
            if (!launcher2.hasExtraFlag()) {
                XmlHelper.setBooleanAttribute(element, "isLauncher", true);
            }
            parent.addContent(element);
        }
    }

    protected final String getLauncherFileName(final Launcher2 launcher2) throws IOException, BuildException2 {
        // Null gives an empty name; external launchers use their command path as is, and the
        // others get the suffix for their GUI or non-GUI launch type, which is empty in this base
        // class.
        if (launcher2 == null) {
            return "";
        }
        if (launcher2.isExternal()) {
            return launcher2.getCommandPath(true, this.application.getContext());
        }
        return launcher2.getCommandPath(true, this.application.getContext()) + this.getLauncherSuffix(launcher2.getLauncherSettings().getExeConfig().getLaunchType() == LaunchType.GUI);
    }

    protected String getLauncherSuffix(final boolean b) {
        return "";
    }

    protected String getPrefix() {
        return "";
    }

    protected String mapPath(final String s) {
        return s;
    }

    protected final ProjectConfig getProject() {
        return this.application.getContext().getProject();
    }

    protected String getDefaultInstallDir(final InstallerArchive installerArchive) {
        final String customInstallBaseDir = installerArchive.getCustomInstallBaseDir(true);
        final String dir = this.config.getInstallDir(true);
        // Example: base /opt and directory MyApp give /opt{/}MyApp, while an empty base gives
        // {appdir}{/}MyApp.
        if (customInstallBaseDir.length() > 0) {
            return customInstallBaseDir + "{/}" + dir;
        }
        return "{appdir}{/}" + dir;
    }

    /**
     * Paths are stored as given; writeCustomCode later normalizes slashes and adds the prefix.
     */
    public void addEntry(final String s) {
        this.extraEntries.add(s);
    }
}
