package com.framework.config;

import com.base.config.AbstractConfig;
import com.base.config.ConfigProvider;
import com.base.config.IdGenerator;
import com.base.config.VariableProvider;
import com.base.config.paths.PathMapping;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The root of a configuration that is stored in one XML file, for example a project. It loads and
 * saves the file, hands out the ids of its objects and tells its listeners about every change of
 * one of its objects.
 */
public abstract class ConfigContext extends AbstractConfig implements IdGenerator, ConfigProvider {
    private static final String VERSION_ATTRIBUTE = "version";
    private static final String FORMAT_VERSION_ATTRIBUTE = "formatVersion";

    private File file;
    private boolean newProject = true;
    private String fileVersion = "";
    private boolean transformed;
    private int lastId;
    private PathMapping pathMapping;
    private final PropertyChangeSupport configListeners = new PropertyChangeSupport(this);

    /**
     * Resolves the variables in the strings of this configuration.
     */
    public abstract VariableProvider getVariableProvider();

    /**
     * The name shown for this configuration, for example in window titles.
     */
    protected abstract String getTitle();

    protected abstract String getRootElementName();

    /**
     * The version of the application that writes the file.
     */
    protected abstract String getVersion();

    /**
     * The version of the file format. A file with another format version is transformed when it
     * is read.
     */
    protected abstract int getFormatVersion();

    /**
     * The directory that relative paths are resolved against while the configuration has not been
     * saved to a file.
     */
    protected abstract File getDefaultDirectory();

    protected abstract PathMapping createPathMapping();

    /**
     * Reads the configuration from the root element.
     */
    protected abstract void readRoot(Element root);

    /**
     * Writes the configuration into the root element.
     */
    protected abstract void writeRoot(Element root);

    @Override
    public ConfigContext getContext() {
        return this;
    }

    /**
     * This configuration, so that it can be passed where a provider of a configuration is
     * expected.
     */
    public ConfigContext getConfig() {
        return this;
    }

    /**
     * Writes the version attributes of the root element.
     */
    protected void writeRootAttributes(Element root) {
        root.setAttribute(VERSION_ATTRIBUTE, getVersion());
        root.setAttribute(FORMAT_VERSION_ATTRIBUTE, String.valueOf(getFormatVersion()));
    }

    /**
     * Reads the configuration from a file.
     *
     * @param isTemplate true if the file is a template for a new configuration: the configuration
     *                   then stays new, and the file serves only as its location until it is saved
     */
    public void load(File file, boolean isTemplate) throws IOException, JDOMException {
        Element root;
        InputStream in = new FileInputStream(file);
        try {
            root = new SAXBuilder().build(in).getRootElement();
        } finally {
            in.close();
        }
        if (!root.getName().equals(getRootElementName())) {
            throw new IOException(file.getPath() + " is not a " + getRootElementName() + " file.");
        }
        String storedVersion = root.getAttributeValue(VERSION_ATTRIBUTE);
        fileVersion = storedVersion == null ? "" : storedVersion;
        transformed = !String.valueOf(getFormatVersion()).equals(root.getAttributeValue(FORMAT_VERSION_ATTRIBUTE));
        readRoot(root);
        if (isTemplate) {
            this.file = file;
            newProject = true;
            fileVersion = getVersion();
            transformed = false;
        } else {
            this.file = file;
            newProject = false;
        }
    }

    /**
     * Writes the configuration to a file, which becomes the file of this configuration.
     */
    public void saveToFile(File file) throws IOException {
        Element root = new Element(getRootElementName());
        writeRootAttributes(root);
        writeRoot(root);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
        } finally {
            out.close();
        }
        this.file = file;
        newProject = false;
        fileVersion = getVersion();
        transformed = false;
    }

    /**
     * True until the configuration has been read from or saved to its own file.
     */
    public boolean isNewProject() {
        return newProject;
    }

    /**
     * The file of the configuration; for a new configuration the template it was read from.
     */
    public File getProjectFile() {
        return file;
    }

    public void setProjectFile(File file) {
        this.file = file;
        newProject = file == null;
    }

    /**
     * The path of the file of the configuration (see getProjectFile).
     */
    public String getFilePath() {
        return file == null ? null : file.getPath();
    }

    /**
     * The name of the configuration: the name of its file without the extension, or the title
     * for a new configuration.
     */
    public String getProjectName() {
        if (file == null || newProject) {
            return getTitle();
        }
        String name = file.getName();
        int index = name.lastIndexOf('.');
        return index > -1 ? name.substring(0, index) : name;
    }

    /**
     * The directory that relative paths in the configuration are resolved against: the directory
     * of the file, or the default directory for a new configuration.
     */
    public File getBaseDirectory() {
        if (file == null || newProject) {
            return getDefaultDirectory();
        }
        File parent = file.getAbsoluteFile().getParentFile();
        return parent != null ? parent : getDefaultDirectory();
    }

    /**
     * The application version stored in the file that was read; the current version for a new
     * configuration.
     */
    public String getFileVersion() {
        return fileVersion;
    }

    /**
     * True if the file that was read had another format and has been transformed.
     */
    public boolean wasTransformed() {
        return transformed;
    }

    public PathMapping getPathMapping() {
        if (pathMapping == null) {
            pathMapping = createPathMapping();
        }
        return pathMapping;
    }

    // ids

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

    // change events

    /**
     * Registers a listener for the changes of all objects of this configuration.
     */
    public void addConfigListener(PropertyChangeListener listener) {
        configListeners.addPropertyChangeListener(listener);
    }

    public void removeConfigListener(PropertyChangeListener listener) {
        configListeners.removePropertyChangeListener(listener);
    }

    /**
     * Called by the objects of this configuration when one of their properties changes.
     */
    public void configChanged(AbstractConfig source, String property, Object oldValue, Object newValue) {
        PropertyChangeListener[] listeners = configListeners.getPropertyChangeListeners();
        if (listeners.length > 0) {
            PropertyChangeEvent event = new PropertyChangeEvent(source, property, oldValue, newValue);
            for (PropertyChangeListener listener : listeners) {
                listener.propertyChange(event);
            }
        }
    }
}
