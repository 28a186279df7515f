/*
 * Holds one launcher's project configuration, which is either an external executable given only by
 * its path or a generated launcher. A generated launcher's executable, Java invocation and splash
 * settings live in a ConfigFile, next to icon paths, a custom script config and a vmoptions
 * config. Setters fire a change event before storing the new value, and one property listener can
 * be attached to the launcher and both sub-configs together. writeXml and readXml persist the same
 * fields, with the external flag deciding which branch is written and read back. buildPath
 * composes the executable's command path, relocatePaths rewrites stored file paths when the
 * project directory moves, and writeSummary prints the settings as an HTML list.
 */
package com.install4j.config.launcher;

import com.launcher.config.AbstractConfig;
import com.framework.config.ConfigContext;
import com.launcher.config.ConfigFile;
import com.launcher.config.ExeConfig;
import com.launcher.config.ExternalResource;
import com.launcher.config.JavaLaunchConfig;
import com.launcher.config.LaunchType;
import com.launcher.config.exe.TextLineConfig;
import com.builder.config.entries.VersionInfo;
import com.launcher.ui.views.classpath.ClassPathView;
import com.base.commons.util.HtmlEscaper;
import com.install4j.Install4JUiSetup;
import com.install4j.config.CustomizedIdItem;
import com.install4j.config.ProjectConfig;
import com.install4j.fileset.DistributionUtils;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.launcher2.IconChooser;
import com.install4j.media.MediaBuilder;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.jdom.Element;

/**
 * Passes itself three times to its own ConfigFile, as the ConfigFile interfaces it implements, so
 * that object can call back into this launcher; copy does the same for the new instance.
 */
public class Launcher2 extends CustomizedIdItem implements ConfigFile.ExecutableInfoProvider, ConfigFile.GeneralSettingsProvider, ConfigFile.OwnerCallback {
    /**
     * Element name handed to the superclass constructor for every launcher item.
     */
    public static final String LAUNCHER_ELEMENT = "launcher";

    /**
     * Names of the XML elements and attributes that writeXml and readXml use. For most of them the
     * same string also names the change event fired by the matching setter, so renaming one
     * changes both the stored format and the event name.
     */
    public static final String CUSTOM_SCRIPT_ELEMENT = "customScript";
    public static final String EXTERNAL_ELEMENT = "external";
    public static final String MENU_NAME_ELEMENT = "menuName";
    public static final String EXCLUDE_FROM_MENU_ELEMENT = "excludeFromMenu";
    public static final String UNIX_MODE_ELEMENT = "unixMode";
    public static final String ICNS_FILE_ELEMENT = "icnsFile";
    public static final String ICON_IMAGE_FILES_ELEMENT = "iconImageFiles";
    public static final String FILE_ELEMENT = "file";
    public static final String PATH_ELEMENT = "path";
    public static final String SWT_APP_ELEMENT = "swtApp";
    public static final String FILESET_ELEMENT = "fileset";

    /**
     * Used as an attribute name for the executable path of an external launcher and as the event
     * name of setExternalFile.
     */
    public static final String EXTERNAL_FILE_ELEMENT = "externalFile";

    /**
     * When true, only externalFile, the menu settings and the Unix mode are persisted and
     * reported; all generated-launcher fields are skipped by writeXml and readXml.
     */
    private boolean external = false;

    /**
     * Executable, Java invocation and splash screen settings of a generated launcher, built with
     * this launcher as owner; copy replaces it with one owned by the copy.
     */
    private ConfigFile settings;
    private String icnsFile = "";
    /**
     * Icon paths kept as strings; the getter and setter convert to and from File.
     */
    private List<String> iconImageFiles = new ArrayList<String>();
    private boolean swtApp = false;
    private String fileset = "";
    private String externalFile = "";
    /**
     * Written and read as a string and printed unchanged in the summary.
     */
    private String unixMode = "755";
    private boolean excludeFromMenu = false;
    private String menuName = "";
    /**
     * These two flags fire no change event and are not written by writeXml.
     */
    private boolean hasExtraFlag = false;
    private boolean hasOtherFlag = false;
    /**
     * The two sub-configs keep their own listeners and reset state, which is why listener
     * registration and reset are forwarded to them.
     */
    private CustomScript scriptConfig;
    private VmOptionsConfig vmOptionsConfig;
    /**
     * Filled on the first getExecutableInfo call and kept, so values a build sets on it stay. A
     * copy starts without it, so it takes the name and general settings current at that time.
     */
    private AbstractConfig cachedInfo;

    /**
     * The context must be a ProjectConfig, because it is cast to get the settings cache; any other
     * context fails with ClassCastException.
     */
    public Launcher2(ConfigContext context) {
        super(context, LAUNCHER_ELEMENT);
        settings = new ConfigFile(this, this, ((ProjectConfig) context).getSettingsCache(), this);
        scriptConfig = new CustomScript(context);
        vmOptionsConfig = new VmOptionsConfig(context);
    }

    /**
     * Uses the given ConfigFile and script config as they are, without rebinding them to this
     * launcher; only the vmoptions config is created new.
     */
    public Launcher2(ConfigContext context, ConfigFile settings, CustomScript scriptConfig) {
        super(context, LAUNCHER_ELEMENT);
        this.settings = settings;
        this.scriptConfig = scriptConfig;
        vmOptionsConfig = new VmOptionsConfig(context);
    }

    @Override
    public void setId(String id) {
        super.setId(id);
    }

    /**
     * One listener is added to the launcher and both sub-configs, so edits to the script or
     * vmoptions settings also reach it; removing it needs the same listener object to undo all
     * three.
     */
    public void addPropertyListener(PropertyChangeListener listener) {
        addChangeListener(listener);
        scriptConfig.addChangeListener(listener);
        vmOptionsConfig.addChangeListener(listener);
    }

    public void removePropertyListener(PropertyChangeListener listener) {
        removeChangeListener(listener);
        scriptConfig.removeChangeListener(listener);
        vmOptionsConfig.removeChangeListener(listener);
    }

    /**
     * Extends the superclass reset to the two sub-configs.
     */
    @Override
    public void reset() {
        super.reset();
        scriptConfig.reset();
        vmOptionsConfig.reset();
    }

    /**
     * Returns the project file of the context, not the launcher's executable.
     */
    public File getFile() {
        return getContext().getProjectFile();
    }

    public boolean isExternal() {
        return external;
    }

    /**
     * The event is fired while the field still holds the old value, so it carries old and new; the
     * other event-firing setters follow the same order.
     */
    public void setExternal(boolean external) {
        fireBooleanChange(EXTERNAL_ELEMENT, this.external, external);
        this.external = external;
    }

    public String getExternalFile() {
        return externalFile;
    }

    public void setExternalFile(String externalFile) {
        fireStringChange(EXTERNAL_FILE_ELEMENT, this.externalFile, externalFile);
        this.externalFile = externalFile;
    }

    public boolean isExcludeFromMenu() {
        return excludeFromMenu;
    }

    public void setExcludeFromMenu(boolean excludeFromMenu) {
        fireBooleanChange(EXCLUDE_FROM_MENU_ELEMENT, this.excludeFromMenu, excludeFromMenu);
        this.excludeFromMenu = excludeFromMenu;
    }

    public String getUnixMode() {
        return unixMode;
    }

    public void setUnixMode(String unixMode) {
        fireStringChange(UNIX_MODE_ELEMENT, this.unixMode, unixMode);
        this.unixMode = unixMode;
    }

    /**
     * With resolve false the menu name comes back as entered; with true it goes through
     * resolveValue first.
     */
    public String getMenuName(boolean resolve) {
        return resolveValue(menuName, resolve);
    }

    public void setMenuName(String menuName) {
        fireStringChange(MENU_NAME_ELEMENT, this.menuName, menuName);
        this.menuName = menuName;
    }

    public ConfigFile getLauncherSettings() {
        return settings;
    }

    public String getIcnsFile(boolean resolve) {
        return resolveValue(icnsFile, resolve);
    }

    public void setIcnsFile(String icnsFile) {
        fireStringChange(ICNS_FILE_ELEMENT, this.icnsFile, icnsFile);
        this.icnsFile = icnsFile;
    }

    public boolean isSwtApp() {
        return swtApp;
    }

    public void setSwtApp(boolean swtApp) {
        fireBooleanChange(SWT_APP_ELEMENT, this.swtApp, swtApp);
        this.swtApp = swtApp;
    }

    public String getFileset() {
        return fileset;
    }

    public void setFileset(String fileset) {
        fireStringChange(FILESET_ELEMENT, this.fileset, fileset);
        this.fileset = fileset;
    }

    /**
     * Builds a new list on each call, so changes to the returned list do not reach the stored
     * paths.
     */
    public List<File> getIconImageFiles() {
        List<File> result = new ArrayList<File>(iconImageFiles.size());
        for (String iconPath : iconImageFiles) {
            result.add(new File(iconPath));
        }
        return result;
    }

    /**
     * Each File is stored as its getPath string. The stored list is replaced rather than changed
     * in place, so the listener still sees the old list as its old value. An empty list clears the
     * icons.
     */
    public void setIconImageFiles(List<File> iconImageFiles) {
        List<String> stringList = new ArrayList<String>(iconImageFiles.size());
        for (File iconImageFile : iconImageFiles) {
            stringList.add(iconImageFile.getPath());
        }
        fireListChange(ICON_IMAGE_FILES_ELEMENT, this.iconImageFiles, stringList);
        this.iconImageFiles = stringList;
    }

    public CustomScript getScriptConfig() {
        return scriptConfig;
    }

    public VmOptionsConfig getVmOptionsConfig() {
        return vmOptionsConfig;
    }

    @Override
    protected void writeXml(Element node) {
        // The superclass data comes first, then the fields that both kinds of launcher share.
        super.writeXml(node);

        writeBoolean(node, EXTERNAL_ELEMENT, external);
        writeBoolean(node, EXCLUDE_FROM_MENU_ELEMENT, excludeFromMenu);
        writeString(node, UNIX_MODE_ELEMENT, unixMode);
        writeStringElement(node, MENU_NAME_ELEMENT, menuName);

        // External launchers only store the path of the executable
        if (external) {
            writeString(node, EXTERNAL_FILE_ELEMENT, externalFile);
        } else {
            // The ConfigFile writes the executable, Java and splash settings of a generated
            // launcher.
            settings.writeSettings(node);

            writeStringElement(node, ICNS_FILE_ELEMENT, icnsFile);

            writeBoolean(node, SWT_APP_ELEMENT, swtApp);
            writeString(node, FILESET_ELEMENT, fileset);

            vmOptionsConfig.writeTo(node);

            // The script config gets its own child element, while the vmoptions config writes
            // directly into the launcher node.
            Element scriptNode = new Element(CUSTOM_SCRIPT_ELEMENT);
            scriptConfig.writeTo(scriptNode);
            node.addContent(scriptNode);

            // Each icon path becomes a file element with a path child; an empty list still writes
            // an empty iconImageFiles element.
            Element iconFiles = new Element(ICON_IMAGE_FILES_ELEMENT);
            for (String iconPath : iconImageFiles) {
                Element iconElement = new Element(FILE_ELEMENT);
                writeStringElement(iconElement, PATH_ELEMENT, iconPath);
                iconFiles.addContent(iconElement);
            }
            node.addContent(iconFiles);
        }
    }

    @Override
    protected void readXml(Element node) {
        super.readXml(node);

        // Current field values act as defaults, so a missing entry keeps what the object already
        // holds. external must be read before the branch below, which depends on it.
        external = readBoolean(node, EXTERNAL_ELEMENT, external);
        excludeFromMenu = readBoolean(node, EXCLUDE_FROM_MENU_ELEMENT, excludeFromMenu);
        unixMode = readString(node, UNIX_MODE_ELEMENT, unixMode);
        menuName = readStringElement(node, MENU_NAME_ELEMENT, menuName);

        // An external launcher reads only its file path, leaving settings, icons and sub-configs
        // as they were.
        if (external) {
            externalFile = readString(node, EXTERNAL_FILE_ELEMENT, externalFile);
        } else {
            settings.readSettings(node);

            icnsFile = readStringElement(node, ICNS_FILE_ELEMENT, icnsFile);

            swtApp = readBoolean(node, SWT_APP_ELEMENT, swtApp);
            fileset = readString(node, FILESET_ELEMENT, fileset);

            vmOptionsConfig.readFrom(node);

            // A missing customScript element leaves the script config unchanged.
            Element scriptElement = node.getChild(CUSTOM_SCRIPT_ELEMENT);
            if (scriptElement != null) {
                scriptConfig.readFrom(scriptElement);
            }

            // Clearing first keeps a second read from appending to old paths; file entries without
            // a path child are skipped.
            iconImageFiles.clear();
            Element iconFiles = node.getChild(ICON_IMAGE_FILES_ELEMENT);
            if (iconFiles != null) {
                for (Iterator iterator = iconFiles.getChildren(FILE_ELEMENT).iterator(); iterator.hasNext(); ) {
                    Element element = (Element) iterator.next();
                    String path = readStringElement(element, PATH_ELEMENT, null);
                    if (path != null) {
                        iconImageFiles.add(path);
                    }
                }
            }
        }
    }

    /**
     * On the first call it clones the project's general settings and renames the clone with this
     * launcher's resolved name. Later calls return that same object, even if the name or the
     * general settings have changed since.
     */
    public AbstractConfig getExecutableInfo() {
        if (cachedInfo == null) {
            cachedInfo = (AbstractConfig) ((ProjectConfig) getContext()).getGeneralSettings().clone();
            cachedInfo.setName(getName(true));
        }
        return cachedInfo;
    }

    /**
     * The executable getters below read from the ConfigFile's exe config, so they describe a
     * generated launcher; externalFile plays no part in them.
     */
    public String getExecutableName(boolean resolve) {
        return settings.getExeConfig().getExecutableName(resolve);
    }

    public String getExecutableDirectory(boolean resolve) {
        return settings.getExeConfig().getDirectory(resolve);
    }

    public String getExecutableIconName(boolean resolve) {
        return settings.getExeConfig().getIconFile(resolve);
    }

    public String getExecutableVersion(boolean resolve) {
        return settings.getExeConfig().getVersionInfo().getFileVersion(resolve);
    }

    public LaunchType getExecutableType() {
        return settings.getExeConfig().getLaunchType();
    }

    public boolean isSingleInstance() {
        return settings.getExeConfig().isSingleInstance();
    }

    public boolean canBeExported() {
        return false;
    }

    /**
     * The superclass copy leaves out the customized id, and the cache is cleared so the copy
     * builds its own executable info later. A new ConfigFile owned by the copy replaces the
     * settings and takes this launcher's values through copyFrom. When withoutId is false, the id
     * and customized id are copied too.
     */
    public Launcher2 copy(boolean withoutId) {
        Launcher2 newConfig = (Launcher2) super.copyWithoutCustomizedId();
        newConfig.cachedInfo = null;

        newConfig.settings = new ConfigFile(newConfig, newConfig, ((ProjectConfig) getContext()).getSettingsCache(), newConfig);
        newConfig.settings.copyFrom(settings);

        if (!withoutId) {
            newConfig.setId(getId());
            newConfig.setCustomizedId(getCustomizedId());
        }
        return newConfig;
    }

    /**
     * Always includes the external prefix.
     */
    public String getCommandPath(boolean resolve, MediaBuilder builder) {
        return buildPath(resolve, builder, true);
    }

    public String buildPath(boolean resolve, MediaBuilder builder, boolean appendExternalPrefix) {
        // The prefix is asked from DistributionUtils only when appendExternalPrefix is true;
        // otherwise it is empty.
        String externalPrefix = appendExternalPrefix ? DistributionUtils.getExternalPrefix(this, builder) : "";
        // The external path is returned as stored; the resolve flag has no effect on it.
        if (external) {
            return externalPrefix + externalFile;
        } else {
            ExeConfig exeConfig = settings.getExeConfig();
            // Example with an empty prefix: directory "bin" and name "app" give "bin/app", while
            // directory " . " trims to "." and gives just "app".
            String directory = exeConfig.getDirectory(resolve).trim();
            // An empty or "." directory means the executable lies directly in the distribution root
            if (directory.equals("") || directory.equals(".")) {
                return externalPrefix + exeConfig.getExecutableName(resolve);
            }
            return externalPrefix + exeConfig.getDirectory(resolve) + "/" + exeConfig.getExecutableName(resolve);
        }
    }

    /**
     * Rewrites each stored path from the old to the new project directory through
     * ProjectConfig.resolvePath, whether or not the launcher is external. The unresolved getters
     * (false) are used so the raw entered paths are rewritten, not expanded values. Own fields are
     * assigned directly, so no change events fire for them.
     */
    public void relocatePaths(File oldProjectDir, File newProjectDir) {
        externalFile = ProjectConfig.resolvePath(externalFile, oldProjectDir, newProjectDir);
        // ListIterator.set replaces each icon path in place without rebuilding the list.
        for (ListIterator<String> listIterator = iconImageFiles.listIterator(); listIterator.hasNext();) {
            String iconFile = listIterator.next();
            listIterator.set(ProjectConfig.resolvePath(iconFile, oldProjectDir, newProjectDir));
        }

        icnsFile = ProjectConfig.resolvePath(icnsFile, oldProjectDir, newProjectDir);

        ExternalResource resource = settings.getSplashScreen();
        resource.setImageFile(ProjectConfig.resolvePath(resource.getImageFile(false), oldProjectDir, newProjectDir));

        ExeConfig exeConfig = settings.getExeConfig();
        exeConfig.setIconFile(ProjectConfig.resolvePath(exeConfig.getIconFile(false), oldProjectDir, newProjectDir));

        scriptConfig.setFile(ProjectConfig.resolvePath(scriptConfig.getFile(false), oldProjectDir, newProjectDir));
    }

    public boolean hasExtraFlag() {
        return hasExtraFlag;
    }

    public void setExtraFlag(boolean hasExtraFlag) {
        this.hasExtraFlag = hasExtraFlag;
    }

    public boolean hasOtherFlag() {
        return hasOtherFlag;
    }

    public void setOtherFlag(boolean hasOtherFlag) {
        this.hasOtherFlag = hasOtherFlag;
    }

    /**
     * Writes an ordered HTML list to the writer and does not flush or close it; that is left to
     * the caller.
     */
    public void writeSummary(PrintWriter writer) {
        if (external) {
            writeExternalSummary(writer);
        } else {
            writeGeneratedSummary(writer);
        }
    }

    /**
     * Short form for external launchers: type, executable path, Unix mode and menu integration.
     */
    private void writeExternalSummary(PrintWriter writer) {
        writer.print("<ol>\n");

        writer.print(HtmlReportExporter.listItemStart("Launcher type:"));
        writer.print("<b>external launcher</b>");
        writer.print("</li>");

        writer.print(HtmlReportExporter.listItemStart("Executable:"));
        writer.print(HtmlEscaper.escape(externalFile));
        writer.print("</li>");

        writer.print(HtmlReportExporter.listItemStart("Unix mode:"));
        writer.print(unixMode);
        writer.print("</li>");

        writer.print(HtmlReportExporter.listItemStart("Menu integration:"));
        writer.print(getMenuIntegrationText());
        writer.print("</li>");

        writer.print("</ol>\n");
    }

    /**
     * Starts with a check mark that is ticked unless the launcher is excluded from the menu.
     * Example: excluded gives " no menu integration"; a menuName of "  " trims to empty and gives
     * " integrate with default name"; "Tools" gives " integrate with name '<b>Tools</b>'". The raw
     * menu name is used here, not a resolved one.
     */
    private String getMenuIntegrationText() {
        String menuText = HtmlReportExporter.checkMarkHtml(!excludeFromMenu);
        if (excludeFromMenu) {
            menuText += " no menu integration";
        } else if (menuName.trim().length() > 0) {
            menuText += " integrate with name '<b>" + HtmlEscaper.escape(menuName) + "</b>'";
        } else {
            menuText += " integrate with default name";
        }
        return menuText;
    }

    /**
     * Each of the four sections opens and closes its own list item inside the ordered list.
     */
    private void writeGeneratedSummary(PrintWriter writer) {
        writer.print("<ol>\n");

        writer.print(HtmlReportExporter.listItemStart("Launcher type:"));
        writer.print("<b>generated launcher</b>");
        writer.print("</li>");

        writeExecutableInfo(writer);
        writeIcon(writer);
        writeJavaInvocation(writer);
        writeSplashScreen(writer);

        writer.print("</ol>\n");
    }

    /**
     * The list item opened here stays open over a nested list of sub-sections and is closed only
     * by the last print.
     */
    private void writeExecutableInfo(PrintWriter writer) {
        writer.print(HtmlReportExporter.listItemStart("Executable info:"));

        ExeConfig exeConfig = settings.getExeConfig();

        LaunchType launchType = exeConfig.getLaunchType();
        String launchTypeName = launchType.toString();

        String swtText;
        // The swtApp flag is shown only for GUI launchers; every other launch type shows "n/a".
        if (launchType == LaunchType.GUI) {
            swtText = HtmlReportExporter.checkMarkHtml(swtApp);
        } else {
            swtText = "n/a";
        }

        String modifyWorkingDirectoryText;
        // Shows the escaped target directory when the working directory is changed, or an unticked
        // mark otherwise.
        if (exeConfig.isChangeWorkingDirectory()) {
            modifyWorkingDirectoryText = HtmlEscaper.escape(exeConfig.getWorkingDirectory(false));
        } else {
            modifyWorkingDirectoryText = HtmlReportExporter.checkMarkHtml(false);
        }

        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {"Executable type", launchTypeName},
                {"Uses SWT", swtText},
                {"Executable name", HtmlEscaper.escape(exeConfig.getExecutableName(false))},
                {"File set", HtmlEscaper.escape(getProject().getComponentConfig().getFileSetName(fileset))},
                {"Directory", HtmlEscaper.escape(exeConfig.getDirectory(false))},
                {"Allow single instance only", HtmlReportExporter.checkMarkHtml(exeConfig.isSingleInstance())},
                {"Fail on exception in main thread", HtmlReportExporter.checkMarkHtml(exeConfig.isFailOnMainThreadException())},
                {"Change working directory to", modifyWorkingDirectoryText}
        });

        writer.print("<br />");
        writer.print("<ul>\n");

        writer.print(HtmlReportExporter.listItemStart("<b>Redirection:</b>"));

        List<String[]> redirectList = new ArrayList<String[]>();
        redirectList.add(new String[]{"Redirect stderr", HtmlReportExporter.checkMarkHtml(exeConfig.isRedirectStderr())});
        // The file and mode rows appear only when the matching stream is redirected; the same
        // holds for stdout below.
        if (exeConfig.isRedirectStderr()) {
            redirectList.add(new String[]{"File for stderr", HtmlEscaper.escape(exeConfig.getStderrFile(false))});
            redirectList.add(new String[]{"Redirection mode for stderr", HtmlEscaper.escape(exeConfig.getStderrMode().toString())});
        }
        redirectList.add(new String[]{"Redirect stdout", HtmlReportExporter.checkMarkHtml(exeConfig.isRedirectStdout())});
        if (exeConfig.isRedirectStdout()) {
            redirectList.add(new String[]{"File for stdout", HtmlEscaper.escape(exeConfig.getStdoutFile(false))});
            redirectList.add(new String[]{"Redirection mode for stdout", HtmlEscaper.escape(exeConfig.getStdoutMode().toString())});
        }
        HtmlReportExporter.writeStringPairs(writer, redirectList);
        writer.print("</li>");

        writer.print(HtmlReportExporter.listItemStart("<b>Windows version info:</b>"));
        List<String[]> versionList = new ArrayList<String[]>();
        VersionInfo versionInfo = exeConfig.getVersionInfo();
        versionList.add(new String[]{"Generate version info resource", HtmlReportExporter.checkMarkHtml(versionInfo.isGenerateVersionInfo())});
        if (versionInfo.isGenerateVersionInfo()) {
            // The file version row is left out when it is blank.
            if (versionInfo.getFileVersion(false).trim().length() > 0) {
                versionList.add(new String[]{"File version", versionInfo.getFileVersion(false)});
            }
            versionList.add(new String[]{"Internal name", versionInfo.getInternalName(false)});
            versionList.add(new String[]{"File description", versionInfo.getFileDescription(false)});
            versionList.add(new String[]{"Legal copyright", versionInfo.getLegalCopyright(false)});
        }
        HtmlReportExporter.writeStringPairs(writer, versionList);
        writer.print("</li>");

        writer.print(HtmlReportExporter.listItemStart("<b>Execution level:</b>"));
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {"Execution level", exeConfig.getExecutionLevel().toString()}
        });
        writer.print("</li>");

        writer.print(HtmlReportExporter.listItemStart("<b>Generated vmoptions file:</b>"));
        List<String[]> vmOptionsList = new ArrayList<String[]>();
        String vmoptionsModeText = vmOptionsConfig.getMode().toString();
        // In CONTENT mode the escaped file content follows the mode name after a line break.
        if (vmOptionsConfig.getMode() == VmOptionsMode.CONTENT) {
            vmoptionsModeText += "<br/> " + HtmlEscaper.escape(vmOptionsConfig.getContent(false));
        }
        vmOptionsList.add(new String[]{".vmoptions file mode", vmoptionsModeText});
        // Overwrite and file mode rows are added only when a vmoptions file is generated at all.
        if (vmOptionsConfig.getMode() != VmOptionsMode.NONE) {
            vmOptionsList.add(new String[]{"Overwrite mode", vmOptionsConfig.getOverwriteMode().toString()});
            vmOptionsList.add(new String[]{"File mode", vmOptionsConfig.getFileMode()});
        }
        HtmlReportExporter.writeStringPairs(writer, vmOptionsList);
        writer.print("</li>");

        writer.print(HtmlReportExporter.listItemStart("<b>Unix launcher script:</b>"));

        String scriptText = scriptConfig.describeScript();
        // For the NONE mode a suffix is appended to whatever describeScript returns.
        if (scriptConfig.getMode() == CustomScriptMode.NONE) {
            scriptText += " no additional script";
        }

        writer.print(scriptText);
        writer.print("</li>");

        writer.print(HtmlReportExporter.listItemStart("<b>Menu integration:</b>"));

        writer.print(getMenuIntegrationText());

        writer.print("</li>");

        writer.print("</ul>\n");

        writer.print("</li>");
    }

    private void writeIcon(PrintWriter writer) {
        writer.print(HtmlReportExporter.listItemStart("Icon:"));

        ExeConfig exeConfig = settings.getExeConfig();

        List<String[]> pairs = new ArrayList<String[]>();
        // IconChooser.addSummaryRows fills the rows from the custom-icon flag, the icon image
        // paths, the exe icon file and the icns file.
        IconChooser.addSummaryRows(pairs, exeConfig.isUseCustomIcon(), "Add icon to launcher", iconImageFiles, exeConfig.getIconFile(false), icnsFile);
        HtmlReportExporter.writeStringPairs(writer, pairs);

        writer.print("</li>");
    }

    private void writeJavaInvocation(PrintWriter writer) {
        writer.print(HtmlReportExporter.listItemStart("Java invocation:"));

        JavaLaunchConfig javaConfig = settings.getJavaConfig();

        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {"Main class", HtmlEscaper.escape(javaConfig.getMainClass(false))},
                {"VM parameters", HtmlEscaper.escape(javaConfig.getVmParameters(false))},
                {"Arguments", HtmlEscaper.escape(javaConfig.getArguments(false))},
                {"Allow VM passthrough parameters", HtmlReportExporter.checkMarkHtml(javaConfig.isAllowVmPassthroughParameters())},
                {"Class path", getClassPathText()}
        });

        writer.print("<ul>\n");

        writer.print(HtmlReportExporter.listItemStart("<b>Native libraries:</b>"));
        // Renderer that shows each native library entry with the closed-folder icon, reusing the
        // label that the base class has set up.
        DefaultListCellRenderer libRenderer = new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setIcon(Install4JUiSetup.folderClosedIcon);
                return this;
            }
        };
        HtmlReportExporter.writeListItems(writer, javaConfig.getNativeLibraries().getPaths(false), libRenderer);
        writer.print("</li>");

        writer.print(HtmlReportExporter.listItemStart("<b>Preferred VM:</b>"));

        String preferredVM = javaConfig.getPreferredVm();
        // A blank preferred VM is reported as "(default)".
        if (preferredVM.trim().length() == 0) {
            writer.print("(default)");
        } else {
            writer.print(preferredVM);
        }
        writer.print("</li>");

        writer.print("</ul>\n");

        writer.print("</li>");
    }

    /**
     * Renders the class path entries into a string so the HTML list can be used as the value of
     * the "Class path" row; the writer is flushed before its text is read.
     */
    private String getClassPathText() {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        HtmlReportExporter.writeListItems(writer, settings.getJavaConfig().getClassPath().getEntries(), new ClassPathView.EntryRenderer());
        writer.flush();
        return stringWriter.toString();
    }

    private void writeSplashScreen(PrintWriter writer) {
        writer.print(HtmlReportExporter.listItemStart("Splash screen:"));

        ExternalResource resource = settings.getSplashScreen();

        List<String[]> pairs = new ArrayList<String[]>();
        pairs.add(new String[]{"Show splash screen", HtmlReportExporter.checkMarkHtml(resource.isEnabled())});
        // The image, behaviour and text line rows are listed only when the splash screen is
        // enabled.
        if (resource.isEnabled()) {
            pairs.add(new String[]{"Image file", HtmlEscaper.escape(resource.getImageFile(false))});
            pairs.add(new String[]{"Hide when first window is shown", HtmlReportExporter.checkMarkHtml(resource.isHideOnFirstWindow())});
            pairs.add(new String[]{"Always on top", HtmlReportExporter.checkMarkHtml(resource.isAlwaysOnTop())});
            pairs.add(new String[]{"Status line", describeSplashScreen(resource.getStatusLine())});
            pairs.add(new String[]{"Version line", describeSplashScreen(resource.getVersionLine())});
        }

        HtmlReportExporter.writeStringPairs(writer, pairs);

        writer.print("</li>");
    }

    /**
     * Example: text "Loading", x 10, y 20, font "Dialog", size 12 gives "'Loading'<br />at x=10,
     * y=20<br />Dialog, " followed by the style description, ", 12 points, color (", the color
     * value and ")".
     */
    private String describeSplashScreen(TextLineConfig splashScreen) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        writer.print("'");
        writer.print(HtmlEscaper.escape(splashScreen.getText(false)));
        writer.print("'<br />");
        writer.print("at x=");
        writer.print(splashScreen.getX());
        writer.print(", y=");
        writer.print(splashScreen.getY());
        writer.print("<br />");
        writer.print(splashScreen.getFontName());
        writer.print(", ");
        writer.print(TextLineConfig.toFontStyle(splashScreen.getFontStyle()).getDescription());
        writer.print(", ");
        writer.print(splashScreen.getFontSize());
        writer.print(" points, color (");
        writer.print(splashScreen.getColor());
        writer.print(")");
        writer.flush();
        return stringWriter.toString();
    }

    /**
     * Casts the context, which must be a ProjectConfig.
     */
    private ProjectConfig getProject() {
        return (ProjectConfig) getContext();
    }
}
