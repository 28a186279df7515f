package com.appframe.config;

import com.app.BaseApplication;
import com.base.config.IdGenerator;
import com.base.lib.license.RegistrationInfo;
import com.common.model.settings.DirectorySettings;
import com.toolkit.core.config.ConfigItem;
import com.framework.config.io.ConfigSerializer;
import com.shared.core.licensing.LicenseInfo;
import com.shared.util.licensing.LicenseCheck;
import com.shared.util.licensing.LicenseManager;
import com.toolkit.gui.licensing.LicenseRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The settings of an application that are kept per user, in an XML file in a directory in the
 * user's home directory. Besides the settings of the subclass, the file holds the license, the
 * application settings node, the recently opened projects and the last used directory.
 */
public abstract class ProjectTree implements IdGenerator {

    private static final String VERSION_ATTRIBUTE = "version";
    private static final String LICENSE_ELEMENT = "license";
    private static final String CONFIG_ELEMENT = "config";
    private static final String RECENT_PROJECTS_ELEMENT = "recentProjects";
    private static final String PROJECT_ELEMENT = "project";
    private static final String LAST_DIRECTORY_TAG = "lastDirectory";
    private static final String DEBUG_MODE_TAG = "debugMode";
    private static final int MAX_RECENT_PROJECTS = 10;

    private ConfigItem configItem;
    private ConfigSerializer config;
    private String storedVersion;
    private List<String> recentProjects = new ArrayList<String>();
    private DirectorySettings directorySettings = new DirectorySettings();
    private GlobalSettings globalSettings = new GlobalSettings();
    private int lastId;

    /**
     * Settings that apply to all projects.
     */
    public static class GlobalSettings {
        private boolean debugMode;

        /**
         * If true, generated launchers print debug output.
         */
        public boolean isDebugMode() {
            return debugMode;
        }

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }
    }

    /**
     * Creates the node with the settings of the application.
     */
    protected abstract ConfigSerializer createSerializer();

    protected abstract String getRootElementName();

    /**
     * The version written to the file.
     */
    protected abstract String getFormatVersion();

    protected abstract BaseApplication getApplication();

    /**
     * Creates the license item.
     */
    protected abstract ConfigItem createConfigItem();

    /**
     * The name of the settings directory in the user's home directory, for example ".app5".
     */
    protected abstract String getFileExtension();

    /**
     * The directory with the settings file and other files of the user, such as downloaded JREs.
     */
    public File getInstallDir() {
        return new File(System.getProperty("user.home"), getFileExtension());
    }

    /**
     * The workspace directory of the code editor.
     */
    public File getWorkspaceDir() {
        return new File(getInstallDir(), "workspace");
    }

    public File getFile() {
        return new File(getInstallDir(), "config.xml");
    }

    /**
     * The version of the file that was read, or null if no file was read.
     */
    public String getStoredVersion() {
        return storedVersion;
    }

    /**
     * Creates the license item and the settings node and reads the file if it exists; a new file
     * is written with the defaults.
     */
    protected void prepare(boolean newFile) throws IOException, JDOMException {
        configItem = createConfigItem();
        config = createSerializer();
        if (newFile) {
            save();
        } else {
            Element root = readRoot();
            storedVersion = root.getAttributeValue(VERSION_ATTRIBUTE);
            readSettings(root);
        }
    }

    private Element readRoot() throws IOException, JDOMException {
        InputStream in = new FileInputStream(getFile());
        try {
            return new SAXBuilder().build(in).getRootElement();
        } finally {
            in.close();
        }
    }

    /**
     * Writes all settings to the file.
     */
    public void save() throws IOException {
        Element root = new Element(getRootElementName());
        root.setAttribute(VERSION_ATTRIBUTE, getFormatVersion());
        writeSettings(root);
        File file = getFile();
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
        } finally {
            out.close();
        }
    }

    /**
     * Reads the license again from the file, for example after another process stored a new key.
     */
    public void reloadLicense() throws IOException, JDOMException {
        if (getFile().exists()) {
            Element licenseElement = readRoot().getChild(LICENSE_ELEMENT);
            if (licenseElement != null) {
                configItem.read(licenseElement);
            }
        }
    }

    protected void writeSettings(Element root) {
        Element licenseElement = new Element(LICENSE_ELEMENT);
        configItem.write(licenseElement);
        root.addContent(licenseElement);

        Element configElement = new Element(CONFIG_ELEMENT);
        config.write(configElement);
        root.addContent(configElement);

        Element recentElement = new Element(RECENT_PROJECTS_ELEMENT);
        for (String path : recentProjects) {
            recentElement.addContent(new Element(PROJECT_ELEMENT).setText(path));
        }
        root.addContent(recentElement);

        writeString(root, LAST_DIRECTORY_TAG, directorySettings.getLastDirectory());
        writeBoolean(root, DEBUG_MODE_TAG, globalSettings.isDebugMode());
    }

    protected void readSettings(Element root) {
        Element licenseElement = root.getChild(LICENSE_ELEMENT);
        if (licenseElement != null) {
            configItem.read(licenseElement);
        }
        Element configElement = root.getChild(CONFIG_ELEMENT);
        if (configElement != null) {
            config.read(configElement);
        }
        recentProjects.clear();
        Element recentElement = root.getChild(RECENT_PROJECTS_ELEMENT);
        if (recentElement != null) {
            for (Object child : recentElement.getChildren(PROJECT_ELEMENT)) {
                String path = ((Element)child).getTextTrim();
                if (path.length() > 0 && !recentProjects.contains(path)) {
                    recentProjects.add(path);
                }
            }
        }
        directorySettings.setLastDirectory(readString(root, LAST_DIRECTORY_TAG, directorySettings.getLastDirectory()));
        globalSettings.setDebugMode(readBoolean(root, DEBUG_MODE_TAG, globalSettings.isDebugMode()));
    }

    /**
     * The license item.
     */
    public ConfigItem getConfigItem() {
        return configItem;
    }

    public LicenseInfo getLicense() {
        return (LicenseInfo)configItem;
    }

    public LicenseCheck getLicenseCheck() {
        return (LicenseCheck)configItem;
    }

    public LicenseRequest getLicenseRequest() {
        return (LicenseRequest)configItem;
    }

    public RegistrationInfo getRegistrationInfo() {
        return (RegistrationInfo)configItem;
    }

    public LicenseManager getLicenseManager() {
        return getLicenseCheck().getLicenseManager();
    }

    /**
     * The node with the settings of the application.
     */
    public ConfigSerializer getConfig() {
        return config;
    }

    public DirectorySettings getDirectorySettings() {
        return directorySettings;
    }

    public GlobalSettings getGlobalSettings() {
        return globalSettings;
    }

    /**
     * Puts a project file at the start of the recently opened projects.
     */
    public void addRecentProject(String path) {
        recentProjects.remove(path);
        recentProjects.add(0, path);
        while (recentProjects.size() > MAX_RECENT_PROJECTS) {
            recentProjects.remove(recentProjects.size() - 1);
        }
    }

    /**
     * The recently opened project files, the most recent first. The list is live.
     */
    public List<String> getOpenProjectPaths() {
        return recentProjects;
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    public synchronized void registerId(String id) {
        if (id == null) {
            return;
        }
        try {
            int value = Integer.parseInt(id.trim());
            if (value > lastId) {
                lastId = value;
            }
        } catch (NumberFormatException e) {
            // ids that are not numbers cannot collide with generated ones
        }
    }

    protected void writeString(Element element, String tag, String value) {
        element.setAttribute(tag, value == null ? "" : value);
    }

    protected String readString(Element element, String tag, String defaultValue) {
        String value = element.getAttributeValue(tag);
        return value == null ? defaultValue : value;
    }

    protected void writeInt(Element element, String tag, int value) {
        writeString(element, tag, String.valueOf(value));
    }

    protected int readInt(Element element, String tag, int defaultValue) {
        try {
            return Integer.parseInt(readString(element, tag, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    protected void writeBoolean(Element element, String tag, boolean value) {
        writeString(element, tag, String.valueOf(value));
    }

    protected boolean readBoolean(Element element, String tag, boolean defaultValue) {
        String value = readString(element, tag, null);
        return value == null ? defaultValue : Boolean.valueOf(value);
    }

    protected void writeEnum(Element element, String tag, Enum<?> value) {
        writeString(element, tag, value == null ? "" : value.name());
    }

    /**
     * Reads the constant with the stored name of the enum of the default value. An unknown name
     * gives the default value.
     */
    protected <E extends Enum<E>> E readEnum(Element element, String tag, E defaultValue) {
        String name = readString(element, tag, null);
        if (name == null) {
            return defaultValue;
        }
        try {
            return Enum.valueOf(defaultValue.getDeclaringClass(), name);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }
}
