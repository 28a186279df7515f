/*
 * Stores the Java start settings of a launcher: string and flag fields with change notification,
 * plus five lists kept in small holder classes. writeTo puts the fields into attributes and each
 * list into its own child element. readFrom reads them back, but replaces a list only when its
 * child element is present; otherwise the current contents stay, including the default JRE search
 * entries added in the constructor. resolveEntryPaths rewrites the stored class path, data and
 * native library paths in place with variables substituted, after which the original references
 * are gone.
 */
package com.launcher.config;

import com.base.config.classpath.ClasspathEntry;
import com.base.config.entries.ConfigEntry;
import com.common.replacement.VariableReplacer;
import com.framework.config.ConfigContext;
import com.shared.config.settings.JreSearch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.List;

import org.jdom.Element;

/**
 * How a launcher starts Java: the main class, arguments and VM parameters, the class path, the
 * JRE search sequence and version range, native libraries and data files.
 */
public class JavaLaunchConfig extends ConfigPart {
    /**
     * Child element names for the lists; writeTo and readFrom depend on these names matching.
     */
    private static final String CLASS_PATH_ELEMENT = "classPath";
    private static final String SEARCH_SEQUENCE_ELEMENT = "searchSequence";
    private static final String DATA_FILES_ELEMENT = "dataFiles";
    private static final String NATIVE_LIBRARIES_ELEMENT = "nativeLibraryDirectories";
    private static final String EXCLUSIONS_ELEMENT = "exclusions";

    private String mainClass = "";
    private String arguments = "";
    private String vmParameters = "";
    private String vmOptions = "";
    /**
     * Passing VM arguments on is enabled for a new launcher, while the other flags start off and
     * the strings start empty.
     */
    private boolean allowVmPassthroughParameters = true;
    private String preferredVm = "";
    private String minVersion = "";
    private String maxVersion = "";
    private boolean allowBeta = false;
    private boolean jdkOnly = false;
    /**
     * The holders are created in field initializers, which run before the constructor body, so
     * searchConfig already exists when the default entries are added to it.
     */
    private ClassPath classPath = new ClassPath();
    private SearchConfig searchConfig = new SearchConfig();
    private DataConfig dataConfig = new DataConfig();
    private NativeLibraries nativeLibraries = new NativeLibraries();
    private Exclusions exclusions = new Exclusions();

    public JavaLaunchConfig(ConfigContext context, VariableReplacer replacer) {
        super(context, replacer);
        // Fills the search list with the entries of a new project; readFrom replaces them later
        // only if the element has a searchSequence child.
        JreSearch.addDefaultEntries(context, searchConfig.searchEntries);
    }

    /**
     * Returns the same context this part was created with.
     */
    public ConfigContext getOwner() {
        return getContext();
    }

    public String getMainClass(boolean resolve) {
        return resolve(mainClass, resolve);
    }

    public void setMainClass(String mainClass) {
        changed("mainClass", this.mainClass, mainClass);
        this.mainClass = mainClass;
    }

    public String getArguments(boolean resolve) {
        return resolve(arguments, resolve);
    }

    public void setArguments(String arguments) {
        changed("arguments", this.arguments, arguments);
        this.arguments = arguments;
    }

    public String getVmParameters(boolean resolve) {
        return resolve(vmParameters, resolve);
    }

    public void setVmParameters(String vmParameters) {
        changed("vmParameters", this.vmParameters, vmParameters);
        this.vmParameters = vmParameters;
    }

    /**
     * Further VM options of an installer, as given in the project settings.
     */
    public void setVmOptions(String vmOptions) {
        changed("vmOptions", this.vmOptions, vmOptions);
        this.vmOptions = vmOptions;
    }

    /**
     * Whether -J arguments of the launcher are passed on to the VM.
     */
    public boolean isAllowVmPassthroughParameters() {
        return allowVmPassthroughParameters;
    }

    public void setAllowVmPassthroughParameters(boolean allowVmPassthroughParameters) {
        changed("allowVmPassthroughParameters", this.allowVmPassthroughParameters, allowVmPassthroughParameters);
        this.allowVmPassthroughParameters = allowVmPassthroughParameters;
    }

    /**
     * The VM type asked for, such as "client" or "server"; blank for the default.
     */
    public String getPreferredVm() {
        // Unlike most of the string getters, this one has no resolve option and returns the value
        // as stored.
        return preferredVm;
    }

    public void setPreferredVm(String preferredVm) {
        changed("preferredVm", this.preferredVm, preferredVm);
        this.preferredVm = preferredVm;
    }

    public String getMinVersion(boolean resolve) {
        return resolve(minVersion, resolve);
    }

    public void setMinVersion(String minVersion) {
        changed("minVersion", this.minVersion, minVersion);
        this.minVersion = minVersion;
    }

    public String getMaxVersion(boolean resolve) {
        return resolve(maxVersion, resolve);
    }

    public void setMaxVersion(String maxVersion) {
        changed("maxVersion", this.maxVersion, maxVersion);
        this.maxVersion = maxVersion;
    }

    public boolean isAllowBeta() {
        return allowBeta;
    }

    public void setAllowBeta(boolean allowBeta) {
        changed("allowBeta", this.allowBeta, allowBeta);
        this.allowBeta = allowBeta;
    }

    public boolean isJdkOnly() {
        return jdkOnly;
    }

    public void setJdkOnly(boolean jdkOnly) {
        changed("jdkOnly", this.jdkOnly, jdkOnly);
        this.jdkOnly = jdkOnly;
    }

    public ClassPath getClassPath() {
        return classPath;
    }

    public SearchConfig getSearchConfig() {
        return searchConfig;
    }

    public DataConfig getDataConfig() {
        return dataConfig;
    }

    public NativeLibraries getNativeLibraries() {
        return nativeLibraries;
    }

    public Exclusions getExclusions() {
        return exclusions;
    }

    /**
     * Replaces the compiler variables in the paths of the class path and data entries.
     */
    void resolveEntryPaths() {
        // getPath(false) reads the unresolved path, which is then resolved and written back.
        // Calling this method a second time resolves text that has already been resolved.
        for (ClasspathEntry entry : classPath.entries) {
            entry.setPath(resolve(entry.getPath(false), true));
        }
        for (ClasspathEntry entry : dataConfig.dataEntries) {
            entry.setPath(resolve(entry.getPath(false), true));
        }
        // A ListIterator is used so that set can replace each string in place, and set is valid
        // only right after next. Exclusion names are left untouched.
        for (ListIterator<String> iterator = nativeLibraries.paths.listIterator(); iterator.hasNext(); ) {
            iterator.set(resolve(iterator.next(), true));
        }
    }

    public void writeTo(Element element) {
        setAttribute(element, "mainClass", mainClass);
        setAttribute(element, "arguments", arguments);
        setAttribute(element, "vmParameters", vmParameters);
        setAttribute(element, "vmOptions", vmOptions);
        setAttribute(element, "allowVmPassthroughParameters", allowVmPassthroughParameters);
        setAttribute(element, "preferredVm", preferredVm);
        setAttribute(element, "minVersion", minVersion);
        setAttribute(element, "maxVersion", maxVersion);
        setAttribute(element, "allowBeta", allowBeta);
        setAttribute(element, "jdkOnly", jdkOnly);
        // The class path and data entries write themselves into a new wrapper element, while
        // JreSearch writes the search list.
        element.addContent(writeEntries(CLASS_PATH_ELEMENT, classPath.entries));
        Element searchElement = new Element(SEARCH_SEQUENCE_ELEMENT);
        JreSearch.writeEntries(searchConfig.searchEntries, searchElement);
        element.addContent(searchElement);
        element.addContent(writeEntries(DATA_FILES_ELEMENT, dataConfig.dataEntries));
        element.addContent(writeStrings(NATIVE_LIBRARIES_ELEMENT, "directory", nativeLibraries.paths));
        element.addContent(writeStrings(EXCLUSIONS_ELEMENT, "name", exclusions.names));
    }

    public void readFrom(Element element) {
        mainClass = getAttribute(element, "mainClass", mainClass);
        arguments = getAttribute(element, "arguments", arguments);
        vmParameters = getAttribute(element, "vmParameters", vmParameters);
        vmOptions = getAttribute(element, "vmOptions", vmOptions);
        allowVmPassthroughParameters = getAttribute(element, "allowVmPassthroughParameters", allowVmPassthroughParameters);
        preferredVm = getAttribute(element, "preferredVm", preferredVm);
        minVersion = getAttribute(element, "minVersion", minVersion);
        maxVersion = getAttribute(element, "maxVersion", maxVersion);
        allowBeta = getAttribute(element, "allowBeta", allowBeta);
        jdkOnly = getAttribute(element, "jdkOnly", jdkOnly);
        readEntries(element.getChild(CLASS_PATH_ELEMENT), classPath.entries);
        Element searchElement = element.getChild(SEARCH_SEQUENCE_ELEMENT);
        if (searchElement != null) {
            // The current entries, such as the defaults, are cleared before reading, so the file's
            // sequence replaces them instead of being appended to them.
            searchConfig.searchEntries.clear();
            JreSearch.readEntries(getContext(), searchElement, searchConfig.searchEntries);
        }
        readEntries(element.getChild(DATA_FILES_ELEMENT), dataConfig.dataEntries);
        readStrings(element.getChild(NATIVE_LIBRARIES_ELEMENT), "directory", nativeLibraries.paths);
        readStrings(element.getChild(EXCLUSIONS_ELEMENT), "name", exclusions.names);
    }

    private static Element writeEntries(String name, List<ClasspathEntry> entries) {
        Element element = new Element(name);
        for (ClasspathEntry entry : entries) {
            entry.writeTo(element);
        }
        return element;
    }

    private void readEntries(Element element, List<ClasspathEntry> entries) {
        // A missing element leaves the list as it was, so a file without this child keeps the
        // current entries.
        if (element == null) {
            return;
        }
        entries.clear();
        for (Object child : element.getChildren()) {
            // Each child is handed to ClasspathEntry.create, and children for which it returns
            // null are dropped, so the list read back can be shorter than the one written.
            ClasspathEntry entry = ClasspathEntry.create(getContext(), (Element) child);
            if (entry != null) {
                entries.add(entry);
            }
        }
    }

    private static Element writeStrings(String name, String childName, List<String> values) {
        Element element = new Element(name);
        for (String value : values) {
            Element child = new Element(childName);
            // Each value becomes one child element that holds it in a "value" attribute; for
            // example, directory "lib" becomes a directory element with value "lib".
            child.setAttribute("value", value);
            element.addContent(child);
        }
        return element;
    }

    private static void readStrings(Element element, String childName, List<String> values) {
        if (element == null) {
            return;
        }
        values.clear();
        // Only children with the given name are read, and a child without a value attribute yields
        // an empty string.
        for (Iterator iterator = element.getChildren(childName).iterator(); iterator.hasNext(); ) {
            values.add(((Element) iterator.next()).getAttributeValue("value", ""));
        }
    }

    /**
     * The class path entries, in order.
     */
    public class ClassPath {
        /**
         * The class is an inner, not static, class because setEntries needs the enclosing part's
         * context. The getter hands out this live list, so callers can edit the class path
         * directly.
         */
        private List<ClasspathEntry> entries = new ArrayList<ClasspathEntry>();

        public List<ClasspathEntry> getEntries() {
            return entries;
        }

        /**
         * Makes the class path the jar and zip files of the given directories.
         */
        public void setEntries(List<String> directories) {
            entries.clear();
            for (String directory : directories) {
                // Every directory becomes an archive directory entry whose path is stored as
                // given, unresolved; all previous entries, of any type, are removed first.
                ClasspathEntry entry = new ClasspathEntry.ArchiveDirectory(getContext());
                entry.setPath(directory);
                entries.add(entry);
            }
        }
    }

    /**
     * The places searched for a JRE, in order; at first those of a new project.
     */
    public static class SearchConfig {
        /**
         * This is a live list that the constructor and readFrom fill in place, so a list obtained
         * from getSearchEntries still holds the current entries after reading.
         */
        private List<ConfigEntry> searchEntries = new ArrayList<ConfigEntry>();

        public List<ConfigEntry> getSearchEntries() {
            return searchEntries;
        }
    }

    /**
     * Files and directories a launcher reads at run time, such as user.jar.
     */
    public static class DataConfig {
        private List<ClasspathEntry> dataEntries = new ArrayList<ClasspathEntry>();

        public List<ClasspathEntry> getDataEntries() {
            return dataEntries;
        }
    }

    /**
     * The directories added to the native library path.
     */
    public class NativeLibraries {
        /**
         * The class is an inner, not static, class because getPaths resolves through the enclosing
         * part's replacer.
         */
        private List<String> paths = new ArrayList<String>();

        public List<String> getPaths(boolean resolve) {
            // Builds a new list, so changing the result does not change the stored paths.
            List<String> result = new ArrayList<String>(paths.size());
            for (String path : paths) {
                result.add(resolve(path, resolve));
            }
            return result;
        }

        public void setPaths(List<String> paths) {
            // Stores a copy, so later changes to the caller's list have no effect here; readFrom
            // and resolveEntryPaths then work on that copy.
            this.paths = new ArrayList<String>(paths);
        }

        public String joinPaths(String separator) {
            StringBuilder result = new StringBuilder();
            // Paths are resolved before joining; for example, "lib" and "native" joined with ";"
            // give "lib;native", and no paths give an empty string.
            for (String path : getPaths(true)) {
                if (result.length() > 0) {
                    result.append(separator);
                }
                result.append(path);
            }
            return result.toString();
        }
    }

    /**
     * Names of distribution directories that are kept out of the launcher's data files.
     */
    public static class Exclusions {
        /**
         * The enclosing part reads and writes this list directly, and setNames stores a copy of
         * the given list.
         */
        private List<String> names = new ArrayList<String>();

        public void setNames(List<String> names) {
            this.names = new ArrayList<String>(names);
        }
    }
}
