package com.base.config.entries;

import com.base.model.ConfigObject;
import com.base.model.ModelParent;

import java.io.File;

import org.jdom.Element;

/**
 * An entry of a list in a configuration, such as a custom code file or an attribute. It has a
 * path, which may contain variables.
 */
public abstract class ConfigEntry extends ConfigObject {
    private static final String PATH_ATTRIBUTE = "location";

    private String path = "";

    protected ConfigEntry(ModelParent parent, String elementName) {
        super(parent, elementName);
    }

    /**
     * The stored path.
     *
     * @param resolveVariables true to replace the variables in the path
     */
    public String getPath(boolean resolveVariables) {
        return resolveValue(path, resolveVariables);
    }

    public void setPath(String path) {
        fireStringChange(PATH_ATTRIBUTE, this.path, path);
        this.path = path;
    }

    /**
     * The path with its variables replaced. A relative path is resolved against the given
     * directory unless that is ".", in which case it stays relative.
     */
    public String resolvePath(String directory) {
        String resolved = getPath(true);
        if (directory.equals(".") || new File(resolved).isAbsolute()) {
            return resolved;
        }
        return new File(directory, resolved).getPath();
    }

    /**
     * The path with its variables replaced, relative to the given directory when it lies inside
     * it, otherwise unchanged.
     */
    public String resolvePath(File directory) {
        String path = getPath(true);
        File file = new File(path);
        if (file.isAbsolute()) {
            String directoryPath = directory.getAbsolutePath();
            String filePath = file.getAbsolutePath();
            if (filePath.startsWith(directoryPath + File.separator)) {
                return filePath.substring(directoryPath.length() + 1);
            }
        }
        return path;
    }

    /**
     * The file of resolvePath.
     */
    public File resolveFile(String directory) {
        return new File(resolvePath(directory));
    }

    public File resolveFile(File directory) {
        return new File(resolvePath(directory));
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        path = readFilePath(element, PATH_ATTRIBUTE, path);
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeFilePath(element, PATH_ATTRIBUTE, path);
    }

    @Override
    public Object clone() {
        return super.clone();
    }
}
