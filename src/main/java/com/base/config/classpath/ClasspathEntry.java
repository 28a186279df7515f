package com.base.config.classpath;

import com.base.config.entries.ConfigEntry;
import com.framework.config.ConfigContext;

import org.jdom.Element;

/**
 * An entry of a launcher's class path or of its data files: an archive, a class directory, a
 * directory whose archives are all added, or an environment variable.
 */
public abstract class ClasspathEntry extends ConfigEntry {
    private static final String FAIL_ON_ERROR_ATTRIBUTE = "failOnError";
    private static final String RECURSIVE_ATTRIBUTE = "recursive";

    private boolean checkExists = true;
    private boolean recursive = true;

    protected ClasspathEntry(ConfigContext context, String elementName) {
        super(context, elementName);
    }

    /**
     * The entry for an element written by writeTo, or null for an unknown element.
     */
    public static ClasspathEntry create(ConfigContext context, Element element) {
        ClasspathEntry entry;
        String name = element.getName();
        if (name.equals(Archive.ELEMENT)) {
            entry = new Archive(context);
        } else if (name.equals(Directory.ELEMENT)) {
            entry = new Directory(context);
        } else if (name.equals(ArchiveDirectory.ELEMENT)) {
            entry = new ArchiveDirectory(context);
        } else if (name.equals(EnvironmentVariable.ELEMENT)) {
            entry = new EnvironmentVariable(context);
        } else {
            return null;
        }
        entry.readFrom(element);
        return entry;
    }

    /**
     * Whether a launcher fails when the entry is missing.
     */
    public boolean isCheckExists() {
        return checkExists;
    }

    public void setRecursive(boolean recursive) {
        fireBooleanChange(RECURSIVE_ATTRIBUTE, this.recursive, recursive);
        this.recursive = recursive;
    }

    protected void readAttributes(Element element) {
        super.readAttributes(element);
        checkExists = readBoolean(element, FAIL_ON_ERROR_ATTRIBUTE, checkExists);
        recursive = readBoolean(element, RECURSIVE_ATTRIBUTE, recursive);
    }

    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeBoolean(element, FAIL_ON_ERROR_ATTRIBUTE, checkExists);
        writeBoolean(element, RECURSIVE_ATTRIBUTE, recursive);
    }

    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((ClasspathEntry) other).getPath(false).equals(getPath(false));
    }

    public int hashCode() {
        return getPath(false).hashCode();
    }

    public String toString() {
        return getPath(false);
    }

    /**
     * A jar or zip file, or several separated by the path separator.
     */
    public static class Archive extends ClasspathEntry {
        static final String ELEMENT = "archive";

        public Archive(ConfigContext context) {
            super(context, ELEMENT);
        }
    }

    /**
     * A directory of classes and resources.
     */
    public static class Directory extends ClasspathEntry {
        static final String ELEMENT = "directory";

        public Directory(ConfigContext context) {
            super(context, ELEMENT);
        }
    }

    /**
     * A directory whose jar and zip files are all put on the class path.
     */
    public static class ArchiveDirectory extends ClasspathEntry {
        static final String ELEMENT = "scanDirectory";

        public ArchiveDirectory(ConfigContext context) {
            super(context, ELEMENT);
        }
    }

    /**
     * An environment variable holding a class path; its name is the path of the entry.
     */
    public static class EnvironmentVariable extends ClasspathEntry {
        static final String ELEMENT = "environmentVariable";

        public EnvironmentVariable(ConfigContext context) {
            super(context, ELEMENT);
        }

        public String getVariableName(boolean resolve) {
            return getPath(resolve);
        }
    }
}
