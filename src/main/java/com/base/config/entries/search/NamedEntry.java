package com.base.config.entries.search;

import com.base.config.entries.ConfigEntry;
import com.framework.config.ConfigContext;

import java.io.File;

import org.jdom.Element;

/**
 * A directory in the JRE search sequence where a JRE is looked for, such as the bundled "jre".
 * The directory is the name of the entry.
 */
public class NamedEntry extends ConfigEntry {
    static final String ELEMENT = "directory";
    private static final String REQUIRED_ATTRIBUTE = "required";

    private boolean required = false;

    public NamedEntry(ConfigContext context) {
        super(context, ELEMENT);
    }

    /**
     * Whether the directory must hold a usable JRE.
     */
    public void setRequired(boolean required) {
        fireBooleanChange(REQUIRED_ATTRIBUTE, this.required, required);
        this.required = required;
    }

    /**
     * The directory as a launcher sees it: relative to the distribution directory when it lies
     * inside it, otherwise unchanged.
     */
    public String resolvePath(File distDir) {
        String name = getName(true);
        File file = new File(name);
        if (file.isAbsolute()) {
            String distPath = distDir.getAbsolutePath();
            String filePath = file.getAbsolutePath();
            if (filePath.startsWith(distPath + File.separator)) {
                return filePath.substring(distPath.length() + 1);
            }
        }
        return name;
    }

    protected void readAttributes(Element element) {
        super.readAttributes(element);
        required = readBoolean(element, REQUIRED_ATTRIBUTE, required);
    }

    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeBoolean(element, REQUIRED_ATTRIBUTE, required);
    }

    public boolean equals(Object other) {
        return other instanceof NamedEntry && ((NamedEntry) other).getName(false).equals(getName(false));
    }

    public int hashCode() {
        return getName(false).hashCode();
    }

    public String toString() {
        return getName(false);
    }
}
