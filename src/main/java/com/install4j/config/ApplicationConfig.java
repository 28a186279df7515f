/*
 * Holds a project's general application settings as a bean that reports changes: identity strings,
 * media output and compression options, Java version bounds, a design-time JDK choice, and nested
 * JRE-search, compiler-variable and merged-project objects. Each setter fires a property change
 * with the old and new value, and only then stores the new value. The listener methods pass one
 * listener on to the three nested objects as well, so it hears their changes too. writeSettings
 * and readSettings use the same keys, so a saved element reads back into the same fields. A
 * validation pass is bracketed by beginValidation and endValidation, and writeSummary renders the
 * settings as HTML report sections.
 */
package com.install4j.config;

import com.shared.config.settings.JreSearch;
import com.common.language.config.LanguageEntry;
import com.base.i18n.config.LanguageSettings;
import com.shared.config.ConfigBean;
import com.framework.config.ConfigContext;
import com.shared.gui.config.jre.JreSearchLabels.SearchSequenceLabel;
import com.base.commons.util.HtmlEscaper;
import com.install4j.config.components.MergedProject;
import com.install4j.config.components.MergedProjectsConfig;
import com.install4j.config.components.JdkConfig;
import com.install4j.config.components.RuntimeType;
import com.install4j.config.variables.VariableList;
import com.install4j.gui.views.tree.ValidationCollector;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.actions.GeneralSettingsAction;
import com.install4j.gui.views.mergedprojects.MergedProjectCellRenderer;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.jdom.Element;

public class ApplicationConfig extends ConfigBean implements Cloneable {
    /**
     * Default value of the signature field, kept until a real value is set or read from a project.
     */
    public static final String PLACEHOLDER = "????";
    /**
     * Each key names both the change event its setter fires and the key its value is written and
     * read under. Changing a key's text means values saved under the old text no longer read back
     * into the field.
     */
    public static final String APPLICATION_ID = "applicationId";
    public static final String MEDIA_DIR = "mediaDir";
    public static final String MEDIA_FILE_PATTERN = "mediaFilePattern";
    public static final String COMPRESSION = "compression";
    public static final String SHORT_NAME = "shortName";
    public static final String PUBLISHER = "publisher";
    public static final String PUBLISHER_WEB = "publisherWeb";
    public static final String VERSION = "version";
    public static final String ALL_PATHS_RELATIVE = "allPathsRelative";
    public static final String BACKUP_ON_SAVE = "backupOnSave";
    public static final String AUTO_SAVE = "autoSave";
    public static final String CONVERT_DOTS_TO_UNDERSCORES = "convertDotsToUnderscores";
    public static final String JAVA_MIN_VERSION = "javaMinVersion";
    public static final String JAVA_MAX_VERSION = "javaMaxVersion";
    public static final String ALLOW_BETA_VM = "allowBetaVM";
    public static final String MAC_SIGNATURE = "macSignature";
    public static final String LZMA_COMPRESSION = "lzmaCompression";
    /**
     * Unlike the public keys above, these are used only inside this class, for events and
     * persistence.
     */
    private static final String PACK200_COMPRESSION = "pack200Compression";
    private static final String EXCLUDE_SIGNED_FROM_PACKING = "excludeSignedFromPacking";
    private static final String COMMON_EXTERNAL_FILES = "commonExternalFiles";
    private static final String CREATE_MD5_SUMS = "createMd5Sums";
    private static final String SHRINK_RUNTIME = "shrinkRuntime";
    private static final String JDK_MODE = "jdkMode";
    private static final String JDK_NAME = "jdkName";
    public static final String INSTALLER_NAME = "installerName";
    public static final String SIGNATURE_CHECK = "signatureCheck";

    /**
     * Empty until it is set, read from a project, or generated by afterLoad for a new project.
     */
    private String applicationId = "";
    private String mediaDir = "";
    /**
     * The default is built from three compiler variable references and is stored unresolved. The
     * getter resolves it only when asked to.
     */
    private String mediaFilePattern = "${compiler:sys.shortName}_${compiler:sys.platform}_${compiler:sys.version}";
    /**
     * Stored, fired and written as a plain int. The setter has no range check.
     */
    private int compression = 6;

    private boolean lzmaCompression = false;
    private boolean pack200Compression = false;
    private boolean excludeSignedFromPacking = true;
    private boolean commonExternalFiles = false;
    private boolean createMd5Sums = true;
    private boolean shrinkRuntime = true;

    private String shortName = "";
    private String publisher = "";
    private String publisherWeb = "";
    private String version = "";
    private boolean allPathsRelative = false;
    private boolean backupOnSave = false;
    private boolean autoSave = false;
    private boolean convertDotsToUnderscores = true;
    /**
     * Starts at PLACEHOLDER, unlike the other string settings, which start empty.
     */
    private String macSignature = PLACEHOLDER;
    private String installerName = "";
    private String signatureCheck = "";

    /**
     * Created in the constructor with this bean's context, written into and read from this bean's
     * element, and joined to its listeners.
     */
    private JreSearch jreSearch;
    /**
     * findSelectedJdk, endValidation and getDesignTimeJdk consult jdkName only when this field is
     * RuntimeType.JDK.
     */
    private RuntimeType jdkMode = RuntimeType.RUNTIME_JRE;
    private String jdkName = "";

    private String javaMinVersion = "";
    private String javaMaxVersion = "";
    private boolean allowBetaVM = false;

    /**
     * Follows the same rules as jreSearch: built in the constructor, persisted in this element,
     * and sharing this bean's listeners; mergedProjects below does the same.
     */
    private VariableList compilerVariables;
    /**
     * Reseeded on every generateApplicationId call, so its initial seed has no effect on generated
     * ids.
     */
    private Random random = new Random();

    private MergedProjectsConfig mergedProjects;
    /**
     * Set only between beginValidation and endValidation. endValidation compares against it by
     * identity.
     */
    private ValidationCollector validationCollector;

    /**
     * The nested objects must exist before any listener is added, because
     * addPropertyChangeListener uses all three.
     */
    public ApplicationConfig(ConfigContext configContext) {
        super(configContext);
        this.jreSearch = new JreSearch(getContext());
        this.compilerVariables = new VariableList(getContext());
        this.mergedProjects = new MergedProjectsConfig(getContext());
    }

    // Builds an id of four dash-separated groups of four random digits
    public void generateApplicationId() {
        StringBuffer buf = new StringBuffer();
        // The seed mixes this object's hash, the context's hash and the current time in
        // milliseconds. The int hashes are widened to long by the XOR with the time.
        random.setSeed(hashCode() ^ getContext().hashCode() ^ System.currentTimeMillis());
        // The outer loop makes four groups and puts a dash before every group but the first. The
        // inner loop appends four digits from 0 to 9, giving 19 characters such as
        // 0372-9148-5560-2817, with leading zeros kept.
        for (int i = 1; i <= 4; i++) {
            if (i > 1) {
                buf.append('-');
            }
            for (int j = 1; j <= 4; j++) {
                buf.append(random.nextInt(10));
            }
        }
        // Goes through the setter, so listeners get an applicationId change event.
        setApplicationId(buf.toString());
    }

    /**
     * Registers the listener on this bean and on each nested object, so one listener sees changes
     * anywhere in these settings. removePropertyChangeListener mirrors this list and must stay in
     * step with it.
     */
    @Override
    public  void addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
        jreSearch.addPropertyChangeListener(listener);
        compilerVariables.addChangeListener(listener);
        mergedProjects.addChangeListener(listener);
    }

    @Override
    public  void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
        jreSearch.removePropertyChangeListener(listener);
        compilerVariables.removeChangeListener(listener);
        mergedProjects.removeChangeListener(listener);
    }

    /**
     * Rewrites stored paths when the project file moves: the media directory first, then the
     * principal language's localization file, then each additional language's file, then the
     * merged projects' paths. ProjectConfig.resolvePath converts each path using the old and new
     * project file.
     */
    public void relocateFiles(File oldProjectFile, File newProjectFile) {
        // Uses the setter, so a MEDIA_DIR event fires for listeners.
        setMediaDir(ProjectConfig.resolvePath(mediaDir, oldProjectFile, newProjectFile));
        LanguageSettings languageSettings = getLanguageSettings();
        relocateEntry(languageSettings.getPrincipalLanguage(), oldProjectFile, newProjectFile);
        for (Iterator iterator = languageSettings.getLanguages().iterator(); iterator.hasNext();) {
            relocateEntry((LanguageEntry) iterator.next(), oldProjectFile, newProjectFile);
        }
        mergedProjects.replaceFilePaths(oldProjectFile, newProjectFile);
    }

    /**
     * Reads the raw localization path (false) rather than a resolved one, so variable references
     * in it are passed on to resolvePath.
     */
    private void relocateEntry(LanguageEntry languageEntry, File oldProjectFile, File newProjectFile) {
        languageEntry.setLocalizationFile(ProjectConfig.resolvePath(languageEntry.getLocalizationFile(false), oldProjectFile, newProjectFile));
    }

    /**
     * Pattern shared by the string getters here: the stored text goes to the inherited
     * resolveValue with the caller's flag, while the setters store the text as given.
     */
    public String getApplicationId(boolean resolveVariables) {
        return resolveValue(applicationId, resolveVariables);
    }

    public void setApplicationId(String applicationId) {
        // Fires before assigning, so a listener that calls the getter during the event still sees
        // the old value. The event itself carries both values.
        fireStringChange(APPLICATION_ID, this.applicationId, applicationId);
        this.applicationId = applicationId;
    }


    public String getMediaDir(boolean resolveVariables) {
        return resolveValue(mediaDir, resolveVariables);
    }

    public void setMediaDir(String mediaDir) {
        fireStringChange(MEDIA_DIR, this.mediaDir, mediaDir);
        this.mediaDir = mediaDir;
    }

    public String getMediaFilePattern(boolean resolveVariables) {
        return resolveValue(mediaFilePattern, resolveVariables);
    }

    public void setMediaFilePattern(String mediaFileString) {
        fireStringChange(MEDIA_FILE_PATTERN, this.mediaFilePattern, mediaFileString);
        this.mediaFilePattern = mediaFileString;
    }

    public int getCompression() {
        return compression;
    }

    /**
     * Any int is accepted and written as is.
     */
    public void setCompression(int compression) {
        fireIntChange(COMPRESSION, this.compression, compression);
        this.compression = compression;
    }

    public boolean isPack200Compression() {
        return pack200Compression;
    }

    public void setPack200Compression(boolean pack200Compression) {
        fireBooleanChange(PACK200_COMPRESSION, this.pack200Compression, pack200Compression);
        this.pack200Compression = pack200Compression;
    }

    public boolean isCommonExternalFiles() {
        return commonExternalFiles;
    }

    public void setCommonExternalFiles(boolean commonExternalFiles) {
        fireBooleanChange(COMMON_EXTERNAL_FILES, this.commonExternalFiles, commonExternalFiles);
        this.commonExternalFiles = commonExternalFiles;
    }

    public boolean isCreateMd5Sums() {
        return createMd5Sums;
    }

    public void setCreateMd5Sums(boolean createMd5Sums) {
        fireBooleanChange(CREATE_MD5_SUMS, this.createMd5Sums, createMd5Sums);
        this.createMd5Sums = createMd5Sums;
    }

    public boolean isShrinkRuntime() {
        return shrinkRuntime;
    }

    public void setShrinkRuntime(boolean shrinkRuntime) {
        fireBooleanChange(SHRINK_RUNTIME, this.shrinkRuntime, shrinkRuntime);
        this.shrinkRuntime = shrinkRuntime;
    }

    public boolean isLzmaCompression() {
        return lzmaCompression;
    }

    public void setLzmaCompression(boolean lzmaCompression) {
        fireBooleanChange(LZMA_COMPRESSION, this.lzmaCompression, lzmaCompression);
        this.lzmaCompression = lzmaCompression;
    }


    public String getShortName(boolean resolveVariables) {
        return resolveValue(shortName, resolveVariables);
    }

    public void setShortName(String shortName) {
        fireStringChange(SHORT_NAME, this.shortName, shortName);
        this.shortName = shortName;
    }

    public String getMacSignature(boolean resolveVariables) {
        return resolveValue(macSignature, resolveVariables);
    }

    public void setMacSignature(String macSignature) {
        fireStringChange(MAC_SIGNATURE, this.macSignature, macSignature);
        this.macSignature = macSignature;
    }


    public String getPublisher(boolean resolveVariables) {
        return resolveValue(publisher, resolveVariables);
    }

    public void setPublisher(String publisher) {
        fireStringChange(PUBLISHER, this.publisher, publisher);
        this.publisher = publisher;
    }

    public String getPublisherWeb(boolean resolveVariables) {
        return resolveValue(publisherWeb, resolveVariables);
    }

    public void setPublisherWeb(String publisherWeb) {
        fireStringChange(PUBLISHER_WEB, this.publisherWeb, publisherWeb);
        this.publisherWeb = publisherWeb;
    }


    public String getVersion(boolean resolveVariables) {
        return resolveValue(version, resolveVariables);
    }

    public void setVersion(String version) {
        fireStringChange(VERSION, this.version, version);
        this.version = version;
    }

    public boolean isAllPathsRelative() {
        return allPathsRelative;
    }

    public void setAllPathsRelative(boolean allPathsRelative) {
        fireBooleanChange(ALL_PATHS_RELATIVE, this.allPathsRelative, allPathsRelative);
        this.allPathsRelative = allPathsRelative;
    }

    public boolean isBackupOnSave() {
        return backupOnSave;
    }

    public void setBackupOnSave(boolean backupOnSave) {
        fireBooleanChange(BACKUP_ON_SAVE, this.backupOnSave, backupOnSave);
        this.backupOnSave = backupOnSave;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        fireBooleanChange(AUTO_SAVE, this.autoSave, autoSave);
        this.autoSave = autoSave;
    }

    public boolean isConvertDotsToUnderscores() {
        return convertDotsToUnderscores;
    }

    public void setConvertDotsToUnderscores(boolean convertDotsToUnderscores) {
        fireBooleanChange(CONVERT_DOTS_TO_UNDERSCORES, this.convertDotsToUnderscores, convertDotsToUnderscores);
        this.convertDotsToUnderscores = convertDotsToUnderscores;
    }

    public String getJavaMinVersion(boolean resolveVariables) {
        return resolveValue(javaMinVersion, resolveVariables);
    }

    public void setJavaMinVersion(String version) {
        fireStringChange(JAVA_MIN_VERSION, this.javaMinVersion, version);
        this.javaMinVersion = version;
    }

    public String getJavaMaxVersion(boolean resolveVariables) {
        return resolveValue(javaMaxVersion, resolveVariables);
    }

    public void setJavaMaxVersion(String version) {
        fireStringChange(JAVA_MAX_VERSION, this.javaMaxVersion, version);
        this.javaMaxVersion = version;
    }

    /**
     * Sets allowBetaVM, whatever the parameter is called.
     */
    public void setAllowBetaVM(boolean debug) {
        fireBooleanChange(ALLOW_BETA_VM, this.allowBetaVM, debug);
        this.allowBetaVM = debug;
    }

    public boolean isAllowBetaVM() {
        return allowBetaVM;
    }

    public JreSearch getJreSearch() {
        return jreSearch;
    }

    public VariableList getCompilerVariables() {
        return compilerVariables;
    }

    public MergedProjectsConfig getMergedProjects() {
        return mergedProjects;
    }

    public RuntimeType getJdkMode() {
        return jdkMode;
    }

    public void setJdkMode(RuntimeType jdkMode) {
        // Uses the general firePropertyChange, since the value is an enum rather than a string,
        // int or boolean.
        firePropertyChange(JDK_MODE, this.jdkMode, jdkMode);
        this.jdkMode = jdkMode;
    }

    /**
     * Returns the stored name without variable resolution, unlike the string getters above that
     * take a flag.
     */
    public String getJdkName() {
        return jdkName;
    }

    public void setJdkName(String jdkName) {
        fireStringChange(JDK_NAME, this.jdkName, jdkName);
        this.jdkName = jdkName;
    }

    /**
     * Returns the globally configured JDK whose label equals jdkName. It returns null when the
     * mode is not JDK, the name is empty, or no label matches. Matching uses String.equals, so it
     * is exact and case-sensitive, and when labels repeat, the first one in the CommonSettings
     * list wins.
     */
    public JdkConfig findSelectedJdk() {
        if (jdkMode == RuntimeType.JDK && jdkName.length() > 0) {
            final JdkConfig[] localJdks = CommonSettings.getInstance().getJdks().toArray(new JdkConfig[0]);
            for (int i = 0; i < localJdks.length; i++) {
                final JdkConfig jdkConfig = localJdks[i];
                if (jdkConfig.getLabel().equals(jdkName)) {
                    return jdkConfig;
                }
            }
        }
        return null;
    }

    /**
     * Starts a validation of the values that are set until endValidation.
     */
    public void beginValidation(ValidationCollector collector) {
        // Only stores the collector; the check itself runs in endValidation. Calls must therefore
        // come in begin/end pairs with the same collector instance.
        validationCollector = collector;
    }

    /**
     * Ends the validation. A design-time JDK that is not configured is reported to the collector.
     */
    public void endValidation(ValidationCollector collector) {
        // Reports only when the collector is the very instance given to beginValidation. In JDK
        // mode an empty jdkName also counts as not configured, because findSelectedJdk returns
        // null for it. The error then quotes an empty name, as in "".
        if (validationCollector == collector && jdkMode == RuntimeType.JDK && findSelectedJdk() == null) {
            collector.addError("The design-time JDK \"" + jdkName + "\" is not configured.");
        }
        // Cleared whether or not an error was added, even when the collectors differ. A later
        // endValidation with no new beginValidation therefore reports nothing.
        validationCollector = null;
    }

    @Override
    public Object clone() {
        ApplicationConfig appConfig = null;
        try {
            appConfig = (ApplicationConfig) super.clone();
            // afterClone is called on the copy, never on this instance.
            appConfig.afterClone();
        } catch (CloneNotSupportedException e) {
            // can't happen
        }
        // Null only if super.clone throws CloneNotSupportedException, which is swallowed above.
        return appConfig;
    }

    /**
     * Writes every scalar setting under its key, then lets the three nested objects write into the
     * same element. Keys and value types must match readSettings one for one. mediaDir goes
     * through writeFilePath instead of writeString.
     */
    @Override
    protected void writeSettings(Element element) {
        writeString(element, APPLICATION_ID, applicationId);
        writeFilePath(element, MEDIA_DIR, mediaDir);
        writeString(element, MEDIA_FILE_PATTERN, mediaFilePattern);
        writeInt(element, COMPRESSION, compression);
        writeBoolean(element, LZMA_COMPRESSION, lzmaCompression);
        writeBoolean(element, PACK200_COMPRESSION, pack200Compression);
        writeBoolean(element, EXCLUDE_SIGNED_FROM_PACKING, excludeSignedFromPacking);
        writeBoolean(element, COMMON_EXTERNAL_FILES, commonExternalFiles);
        writeBoolean(element, CREATE_MD5_SUMS, createMd5Sums);
        writeBoolean(element, SHRINK_RUNTIME, shrinkRuntime);
        writeString(element, SHORT_NAME, shortName);
        writeString(element, PUBLISHER, publisher);
        writeString(element, PUBLISHER_WEB, publisherWeb);
        writeString(element, VERSION, version);
        writeBoolean(element, ALL_PATHS_RELATIVE, allPathsRelative);
        writeBoolean(element, BACKUP_ON_SAVE, backupOnSave);
        writeBoolean(element, AUTO_SAVE, autoSave);
        writeBoolean(element, CONVERT_DOTS_TO_UNDERSCORES, convertDotsToUnderscores);
        writeString(element, MAC_SIGNATURE, macSignature);
        writeString(element, INSTALLER_NAME, installerName);
        writeString(element, SIGNATURE_CHECK, signatureCheck);

        writeString(element, JAVA_MIN_VERSION, javaMinVersion);
        writeString(element, JAVA_MAX_VERSION, javaMaxVersion);
        writeBoolean(element, ALLOW_BETA_VM, allowBetaVM);
        writeEnum(element, JDK_MODE, jdkMode);
        writeString(element, JDK_NAME, jdkName);

        jreSearch.writeSettings(element);
        compilerVariables.writeTo(element);
        mergedProjects.writeTo(element);
    }

    /**
     * Runs the inherited load handling first, then gives an id to a project the context marks as
     * new. An existing project loaded with an empty id keeps it empty.
     */
    @Override
    public void afterLoad(Element element) {
        super.afterLoad(element);
        if (applicationId.equals("") && getContext().isNewProject()) {
            generateApplicationId();
        }
    }

    /**
     * Assigns fields directly instead of calling setters, so loading fires no change events. Each
     * read gets the field's current value as its fallback argument; for a fresh bean those are the
     * initializers, such as 6 for compression and true for createMd5Sums.
     */
    @Override
    protected void readSettings(Element element) {
        applicationId = readString(element, APPLICATION_ID, applicationId);
        mediaDir = readFilePath(element, MEDIA_DIR, mediaDir);
        mediaFilePattern = readString(element, MEDIA_FILE_PATTERN, mediaFilePattern);
        compression = readInt(element, COMPRESSION, compression);
        lzmaCompression = readBoolean(element, LZMA_COMPRESSION, lzmaCompression);
        pack200Compression = readBoolean(element, PACK200_COMPRESSION, pack200Compression);
        excludeSignedFromPacking = readBoolean(element, EXCLUDE_SIGNED_FROM_PACKING, excludeSignedFromPacking);
        commonExternalFiles = readBoolean(element, COMMON_EXTERNAL_FILES, commonExternalFiles);
        createMd5Sums = readBoolean(element, CREATE_MD5_SUMS, createMd5Sums);
        shrinkRuntime = readBoolean(element, SHRINK_RUNTIME, shrinkRuntime);
        shortName = readString(element, SHORT_NAME, shortName);
        publisher = readString(element, PUBLISHER, publisher);
        publisherWeb = readString(element, PUBLISHER_WEB, publisherWeb);
        version = readString(element, VERSION, version);
        allPathsRelative = readBoolean(element, ALL_PATHS_RELATIVE, allPathsRelative);
        backupOnSave = readBoolean(element, BACKUP_ON_SAVE, backupOnSave);
        autoSave = readBoolean(element, AUTO_SAVE, autoSave);
        convertDotsToUnderscores = readBoolean(element, CONVERT_DOTS_TO_UNDERSCORES, convertDotsToUnderscores);
        macSignature = readString(element, MAC_SIGNATURE, macSignature);
        installerName = readString(element, INSTALLER_NAME, installerName);
        signatureCheck = readString(element, SIGNATURE_CHECK, signatureCheck);
        javaMinVersion = readString(element, JAVA_MIN_VERSION, javaMinVersion);
        javaMaxVersion = readString(element, JAVA_MAX_VERSION, javaMaxVersion);
        allowBetaVM = readBoolean(element, ALLOW_BETA_VM, allowBetaVM);
        jdkMode = readEnum(element, JDK_MODE, jdkMode);
        jdkName = readString(element, JDK_NAME, jdkName);

        // The nested objects read from the same element after the scalars, in the same order
        // writeSettings writes them. The JRE search reads through its afterLoad method.
        jreSearch.afterLoad(element);
        compilerVariables.readFrom(element);
        mergedProjects.readFrom(element);
    }

    /**
     * Writes the settings as HTML: a section header from the GeneralSettingsAction, then one table
     * with headed sections. The sections are application info, Java version, languages, media
     * options, compiler variables, merged projects and project options, followed by a horizontal
     * rule. Each section is closed with writeSectionEnd before the next heading.
     */
    public void writeSummary(PrintWriter pw, ProjectFrame projectFrame) {
        HtmlReportExporter.writeSectionHeader(pw, projectFrame.getAction(GeneralSettingsAction.class));

        HtmlReportExporter.writeTableStart(pw);

        HtmlReportExporter.writeHeading(pw, "Application Info", null);

        // Full name, short name and version come from the getters with false, so the report shows
        // the raw, unresolved text. The publisher fields are read straight from their fields.
        HtmlReportExporter.writeStringPairArray(pw, new String[][]{
            {"Full name", HtmlEscaper.escape(getFullName(false))},
            {"Short name", HtmlEscaper.escape(getShortName(false))},
            {"Version", HtmlEscaper.escape(getVersion(false))},
            {"Publisher", HtmlEscaper.escape(publisher)},
            {"Publisher URL", HtmlEscaper.escape(publisherWeb)}
        });
        HtmlReportExporter.writeSectionEnd(pw);

        HtmlReportExporter.writeHeading(pw, "Java Version", null);
        // The search sequence and design-time JDK values are already HTML: a list fragment and
        // escaped text. Neither is escaped again here.
        HtmlReportExporter.writeStringPairArray(pw, new String[][]{
            {"Minimum version", javaMinVersion},
            {"Maximum version", javaMaxVersion},
            {"Allow JREs with a beta version number", String.valueOf(allowBetaVM)},
            {"Search sequence", describeSearchSequence()},
            {"Design time JDK", getDesignTimeJdk()}
        });
        HtmlReportExporter.writeSectionEnd(pw);

        HtmlReportExporter.writeHeading(pw, "Languages", null);
        LanguageSettings languageSettings = getLanguageSettings();
        LanguageEntry principal = languageSettings.getPrincipalLanguage();
        // Trimmed, so a path made only of whitespace is shown as (none).
        String localizationFile = principal.getLocalizationFile(false).trim();
        HtmlReportExporter.writeStringPairArray(pw, new String[][]{
            {"Principal language", principal.getLanguage().getName()},
            {"Custom localization file", localizationFile.length() > 0 ? localizationFile : "(none)"},
            {"Additional languages", describeAdditionalLanguages()},
            {"Skip selection dialog if auto-detected", HtmlReportExporter.checkMarkHtml(languageSettings.isSkipDialog())},
            {"Language selection in principal language", HtmlReportExporter.checkMarkHtml(languageSettings.isPrincipalOnly())}
        });
        HtmlReportExporter.writeSectionEnd(pw);

        HtmlReportExporter.writeHeading(pw, "Media File Options", null);
        HtmlReportExporter.writeStringPairArray(pw, new String[][]{
            {"Media output directory", HtmlEscaper.escape(mediaDir)},
            {"Media file pattern", HtmlEscaper.escape(mediaFilePattern)},
            {"Convert dots to underscores in media file names", HtmlReportExporter.checkMarkHtml(convertDotsToUnderscores)},
            {"Compression level", String.valueOf(compression)},
            {"Use LZMA compression", HtmlReportExporter.checkMarkHtml(lzmaCompression)},
            {"Use Pack200 Jar compression", HtmlReportExporter.checkMarkHtml(pack200Compression)},
            {"Exclude signed Jars from packing", HtmlReportExporter.checkMarkHtml(excludeSignedFromPacking)},
            {"Create common data files where possible", HtmlReportExporter.checkMarkHtml(commonExternalFiles)},
            {"Create MD5 check sums", HtmlReportExporter.checkMarkHtml(createMd5Sums)},
            {"Shrink runtime", HtmlReportExporter.checkMarkHtml(shrinkRuntime)},
        });
        HtmlReportExporter.writeSectionEnd(pw);
        HtmlReportExporter.writeHeading(pw, "Compiler Variables", null);

        // The last argument is the text shown when the variable list is empty.
        HtmlReportExporter.writeProperties(pw, compilerVariables.getVariables(), "no variables defined");

        HtmlReportExporter.writeSectionEnd(pw);

        HtmlReportExporter.writeHeading(pw, "Merged Projects", null);
        pw.println("<ul>");
        // Writes one list item per merged project, in list order: the name in bold, then the
        // project file and merge description in brackets. An empty list yields an empty ul.
        final List mergedProjectList = getMergedProjects().getMergedProjects();
        for (Iterator iterator = mergedProjectList.iterator(); iterator.hasNext();) {
            MergedProject mergedProject = (MergedProject) iterator.next();
            pw.println("<li>");
            pw.print("<b>");
            pw.print(mergedProject.getName(false));
            pw.print("</b> [");
            pw.print(mergedProject.getProjectFile());
            pw.print(", ");
            pw.print(MergedProjectCellRenderer.describeMerging(mergedProject));
            pw.println("]</li>");
        }
        pw.println("</ul>");
        HtmlReportExporter.writeSectionEnd(pw);

        HtmlReportExporter.writeHeading(pw, "Project Options", null);
        // Every value here is a boolean rendered by checkMarkHtml.
        HtmlReportExporter.writeStringPairArray(pw, new String[][]{
            {"make all paths relative when saving the project file", HtmlReportExporter.checkMarkHtml(allPathsRelative)},
            {"create backup files when saving", HtmlReportExporter.checkMarkHtml(backupOnSave)},
            {"auto save every 5 minutes", HtmlReportExporter.checkMarkHtml(autoSave)}
        });
        HtmlReportExporter.writeSectionEnd(pw);

        HtmlReportExporter.writeTableEnd(pw);
        HtmlReportExporter.writeHorizontalRule(pw);
    }

    /**
     * Builds an HTML fragment for the additional languages. An empty list gives "(no entries)".
     * Otherwise it gives a ul with one li per language, holding the language name and, when the
     * trimmed path is not empty, its custom localization file.
     */
    private String describeAdditionalLanguages() {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        final List additional = getLanguageSettings().getLanguages();
        if (additional.size() == 0) {
            printWriter.println("(no entries)");
        } else {
            printWriter.println("<ul>");
            for (Iterator iterator = additional.iterator(); iterator.hasNext();) {
                LanguageEntry languageEntry = (LanguageEntry) iterator.next();
                printWriter.println("<li>");
                printWriter.println(languageEntry.getLanguage().getName());
                // Trimmed, so an entry whose path is only whitespace gets no localization line.
                String localizationFile = languageEntry.getLocalizationFile(false).trim();
                if (localizationFile.length() > 0) {
                    printWriter.println("<br>custom localization file: ");
                    printWriter.println(localizationFile);
                }
                printWriter.println("</li>");
            }
            printWriter.println("</ul>");
        }
        return stringWriter.toString();
    }

    /**
     * Renders the JRE search sequence as list items, labelled by SearchSequenceLabel, into a
     * string.
     */
    private String describeSearchSequence() {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        HtmlReportExporter.writeListItems(pw, jreSearch.getSearchSequence(), new SearchSequenceLabel());
        // Makes sure all written items are in the StringWriter before toString reads it.
        pw.flush();
        return writer.toString();
    }

    public boolean isExcludeSignedFromPacking() {
        return excludeSignedFromPacking;
    }

    /**
     * Written and read under a private key. The default is true, unlike the other packing flags.
     */
    public void setExcludeSignedFromPacking(boolean excludeSignedFromPacking) {
        fireBooleanChange(EXCLUDE_SIGNED_FROM_PACKING, this.excludeSignedFromPacking, excludeSignedFromPacking);
        this.excludeSignedFromPacking = excludeSignedFromPacking;
    }

    public String getInstallerName(boolean resolveVariables) {
        return resolveValue(installerName, resolveVariables);
    }

    public void setInstallerName(String installerName) {
        fireStringChange(INSTALLER_NAME, this.installerName, installerName);
        this.installerName = installerName;
    }

    /**
     * The signature check that the native part of an installer is given.
     */
    public String getSignatureCheck(boolean resolveVariables) {
        return resolveValue(signatureCheck, resolveVariables);
    }

    public void setSignatureCheck(String signatureCheck) {
        fireStringChange(SIGNATURE_CHECK, this.signatureCheck, signatureCheck);
        this.signatureCheck = signatureCheck;
    }

    /**
     * Returns HTML-escaped text for the report: the JDK name in JDK mode, otherwise the mode's
     * toString. With the default RUNTIME_JRE, the report shows that constant's toString.
     */
    public String getDesignTimeJdk() {
        if (jdkMode == RuntimeType.JDK) {
            return HtmlEscaper.escape(jdkName);
        } else {
            return HtmlEscaper.escape(jdkMode.toString());
        }
    }

    /**
     * Returns the resolved installer name, or, when that is null or empty, the resolved full name
     * plus " Installer". For example, an empty installerName with full name Foo gives "Foo
     * Installer".
     */
    public String getInstallerNameWithDefault() {
        String installerName1 = getInstallerName(true);
        if (installerName1 == null || installerName1.length() == 0) {
            installerName1 = getFullName(true) + " Installer";
        }
        return installerName1;
    }
}
