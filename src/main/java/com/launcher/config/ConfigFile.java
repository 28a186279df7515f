package com.launcher.config;

import com.base.model.ModelParent;
import com.builder.config.entries.ExeFileEntry;
import com.common.replacement.VariableReplacer;
import com.framework.config.ConfigContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * The settings of a launcher: its executable, how it starts Java, its splash screen and icon
 * resource. They are stored as child elements of the launcher's element in the project file, or
 * as a file of their own, such as the templates of installer executables.
 */
public class ConfigFile {

    /**
     * Supplies the settings that describe the application as a whole.
     */
    public interface ExecutableInfoProvider {
        AbstractConfig getExecutableInfo();
    }

    /**
     * Supplies the file the settings belong to.
     */
    public interface GeneralSettingsProvider {
        File getFile();
    }

    /**
     * The object the settings belong to; its configuration context becomes theirs.
     */
    public interface OwnerCallback extends ModelParent {
    }

    private static final String EXECUTABLE_ELEMENT = "executable";
    private static final String JAVA_ELEMENT = "java";
    private static final String SPLASH_SCREEN_ELEMENT = "splashScreen";
    private static final String ICON_RESOURCE_ELEMENT = "iconResource";
    private static final String INSTALLER_ELEMENT = "installerSettings";

    private ExecutableInfoProvider executableInfoProvider;
    private GeneralSettingsProvider generalSettingsProvider;
    private VariableReplacer replacer;
    private ConfigContext context;
    private String basePath = "";
    private String savedState;

    private ExeConfig exeConfig;
    private JavaLaunchConfig javaConfig;
    private ExternalResource splashScreen;
    private ExternalResource iconSettings;
    private AbstractConfig applicationInfo;
    private InstallerSettings installerSettings = new InstallerSettings();
    private FileSet fileSet = new FileSet();

    public ConfigFile(ExecutableInfoProvider executableInfoProvider, GeneralSettingsProvider generalSettingsProvider, VariableReplacer replacer, OwnerCallback ownerCallback) {
        this(executableInfoProvider, generalSettingsProvider, replacer, ownerCallback == null ? null : ownerCallback.getContext());
    }

    /**
     * A copy of other with the same providers.
     */
    public ConfigFile(ConfigFile other) {
        this(other.executableInfoProvider, other.generalSettingsProvider, other.replacer, other.context);
        copyFrom(other);
    }

    private ConfigFile(ExecutableInfoProvider executableInfoProvider, GeneralSettingsProvider generalSettingsProvider, VariableReplacer replacer, ConfigContext context) {
        this.executableInfoProvider = executableInfoProvider;
        this.generalSettingsProvider = generalSettingsProvider;
        this.replacer = replacer;
        this.context = context;
        exeConfig = new ExeConfig(context, replacer);
        javaConfig = new JavaLaunchConfig(context, replacer);
        splashScreen = new ExternalResource(context, replacer);
        iconSettings = new ExternalResource(context, replacer);
        applicationInfo = new AbstractConfig(context) {
        };
    }

    /**
     * Reads settings written as a file of their own. Values asked for resolved go through the
     * given replacer.
     */
    public static ConfigFile read(String path, VariableReplacer replacer) throws IOException, JDOMException {
        ConfigFile configFile = new ConfigFile(null, null, replacer, (ConfigContext) null);
        Document document = new SAXBuilder().build(new File(path));
        configFile.readSettings(document.getRootElement());
        configFile.savedState = configFile.toXml();
        return configFile;
    }

    public ExeConfig getExeConfig() {
        return exeConfig;
    }

    public JavaLaunchConfig getJavaConfig() {
        return javaConfig;
    }

    public ExternalResource getSplashScreen() {
        return splashScreen;
    }

    /**
     * An icon file shipped next to the launcher.
     */
    public ExternalResource getIconSettings() {
        return iconSettings;
    }

    public InstallerSettings getInstallerSettings() {
        return installerSettings;
    }

    /**
     * The files packed into an installer executable.
     */
    public FileSet getFileSet() {
        return fileSet;
    }

    /**
     * The settings of the application as a whole: those of the provider, or the settings' own if
     * nothing supplies them.
     */
    public AbstractConfig getAbstractConfig() {
        return executableInfoProvider == null ? applicationInfo : executableInfoProvider.getExecutableInfo();
    }

    /**
     * The directory of the distribution the launcher is built into.
     */
    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * Prepares the settings for a build: compiler variables in the paths of class path, data
     * and native library entries are replaced.
     */
    public void prepareContent() {
        javaConfig.resolveEntryPaths();
    }

    /**
     * Whether the settings differ from those last read from a file. Settings not read from a file
     * count as changed.
     */
    public boolean hasUnsavedChanges() {
        return savedState == null || !savedState.equals(toXml());
    }

    public void writeSettings(Element parent) {
        parent.addContent(writePart(EXECUTABLE_ELEMENT, exeConfig));
        parent.addContent(writePart(JAVA_ELEMENT, javaConfig));
        parent.addContent(writePart(SPLASH_SCREEN_ELEMENT, splashScreen));
        parent.addContent(writePart(ICON_RESOURCE_ELEMENT, iconSettings));
        Element installerElement = new Element(INSTALLER_ELEMENT);
        installerElement.setAttribute("signatureCheck", installerSettings.signatureCheck);
        parent.addContent(installerElement);
    }

    /**
     * Reads what writeSettings wrote; missing sections keep their values.
     */
    public void readSettings(Element parent) {
        readPart(parent, EXECUTABLE_ELEMENT, exeConfig);
        readPart(parent, JAVA_ELEMENT, javaConfig);
        readPart(parent, SPLASH_SCREEN_ELEMENT, splashScreen);
        readPart(parent, ICON_RESOURCE_ELEMENT, iconSettings);
        Element installerElement = parent.getChild(INSTALLER_ELEMENT);
        if (installerElement != null) {
            installerSettings.signatureCheck = installerElement.getAttributeValue("signatureCheck", installerSettings.signatureCheck);
        }
    }

    /**
     * Takes over all settings of other.
     */
    public void copyFrom(ConfigFile other) {
        Element element = new Element("settings");
        other.writeSettings(element);
        readSettings(element);
        basePath = other.basePath;
    }

    private static Element writePart(String name, ConfigPart part) {
        Element element = new Element(name);
        part.writeTo(element);
        return element;
    }

    private static void readPart(Element parent, String name, ConfigPart part) {
        Element element = parent.getChild(name);
        if (element != null) {
            part.readFrom(element);
        }
    }

    private String toXml() {
        Element element = new Element("settings");
        writeSettings(element);
        return new XMLOutputter().outputString(element);
    }

    /**
     * Settings that only the executables of installers have.
     */
    public static class InstallerSettings {
        private String signatureCheck = "";

        /**
         * The code signing certificate the installer checks updates against.
         */
        public void setSignatureCheck(String signatureCheck) {
            this.signatureCheck = signatureCheck;
        }
    }

    /**
     * The files of an installer executable: those extracted before it starts and those extracted
     * on demand.
     */
    public static class FileSet {
        private List<ExeFileEntry> mainFiles = new ArrayList<ExeFileEntry>();
        private List<ExeFileEntry> extraFiles = new ArrayList<ExeFileEntry>();

        public List<ExeFileEntry> getMainFiles() {
            return mainFiles;
        }

        public List<ExeFileEntry> getExtraFiles() {
            return extraFiles;
        }
    }
}
