/*
 * Holds the settings of one directory entry: how its files are added (directly or under a
 * subdirectory), suffixes and patterns to exclude, and a Unix permission mode for created
 * directories. It extends Entry, whose write/read call writeExtra/readExtra, so these fields are
 * stored inside the same element as the common entry fields. Each setter fires a change event with
 * the old and new value before storing the new one. getEffectiveDirMode and getAllExcludeSuffixes
 * combine local values with defaults from the project's distribution config.
 */
package com.install4j.config.files;

import com.framework.config.ConfigContext;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.jdom.Element;

public class DirEntry extends Entry {

    public static final String DIR_ENTRY_TAG = "dirEntry";

    private static final String ENTRY_MODE_TAG = "entryMode";
    private static final String SUB_DIRECTORY_TAG = "subDirectory";
    private static final String EXCLUDE_SUFFIXES_TAG = "excludeSuffixes";
    private static final String DIR_MODE_TAG = "dirMode";
    private static final String OVERRIDE_DIR_MODE_TAG = "overrideDirMode";

    private EntryMode entryMode = EntryMode.DIRECT;
    private String subDirectory = "";
    private String excludeSuffixes = "";
    /**
     * Only takes effect when overrideDirMode is true; otherwise getEffectiveDirMode returns the
     * distribution config's default directory mode.
     */
    private String dirMode = "755";
    private boolean overrideDirMode = false;

    /**
     * Field initializers run after the Entry constructor has returned, so getContext() is called
     * only once super(configContext, ...) has completed.
     */
    private ExcludeSource excludes = new ExcludeSource(getContext());

    public DirEntry(ConfigContext configContext) {
        super(configContext, DIR_ENTRY_TAG);
    }

    public EntryMode getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(EntryMode entryMode) {
        // The old value is read from the field before it is assigned; swapping these two lines
        // would report the new value as the old one.
        firePropertyChange(ENTRY_MODE_TAG, this.entryMode, entryMode);
        this.entryMode = entryMode;
    }

    public String getSubDirectory(boolean resolveVariables) {
        return resolveValue(subDirectory, resolveVariables);
    }

    public void setSubDirectory(String subDirectory) {
        fireStringChange(SUB_DIRECTORY_TAG, this.subDirectory, subDirectory);
        this.subDirectory = subDirectory;
    }

    public String getExcludeSuffixes(boolean resolveVars) {
        return resolveValue(excludeSuffixes, resolveVars);
    }

    public void setExcludeSuffixes(String excludeSuffixes) {
        fireStringChange(EXCLUDE_SUFFIXES_TAG, this.excludeSuffixes, excludeSuffixes);
        this.excludeSuffixes = excludeSuffixes;
    }

    public ExcludeSource getExcludes() {
        return excludes;
    }

    public String getDirMode() {
        return dirMode;
    }

    public String getEffectiveDirMode() {
        // Example: with overrideDirMode false and dirMode "700", the distribution default is
        // returned and "700" is ignored.
        return overrideDirMode ? dirMode : getDistributionConfig().getDefaultDirMode();
    }

    public void setDirMode(String fileMode) {
        fireStringChange(DIR_MODE_TAG, this.dirMode, fileMode);
        this.dirMode = fileMode;
    }

    public boolean isOverrideDirMode() {
        return overrideDirMode;
    }

    public void setOverrideDirMode(boolean fixDirMode) {
        fireBooleanChange(OVERRIDE_DIR_MODE_TAG, this.overrideDirMode, fixDirMode);
        this.overrideDirMode = fixDirMode;
    }

    /**
     * The result holds the global suffixes first, then this entry's own, with duplicates dropped
     * and first-seen order kept. Both flags only decide which list is included; each list is
     * always variable-resolved. Example: global "*.bak, *.tmp" and own "*.tmp,.log" give [.bak,
     * .tmp, .log]. With both flags false the set is empty.
     */
    public Set<String> getAllExcludeSuffixes(boolean resolveGlobal, boolean resolve) {
        Set<String> result = new LinkedHashSet<String>();
        if (resolveGlobal) {
            addSuffixes(result, getDistributionConfig().getGlobalExcludeSuffixes(true));
        }
        if (resolve) {
            addSuffixes(result, getExcludeSuffixes(true));
        }
        return result;
    }

    // comma separated list, wildcards are stripped from each suffix
    private void addSuffixes(Set<String> result, String suffixes) {
        // StringTokenizer skips empty tokens, so "a,,b" gives two tokens, but a blank token such
        // as " " in " ,x" is still returned and adds "" to the set.
        StringTokenizer tokenizer = new StringTokenizer(suffixes, ",");
        while (tokenizer.hasMoreElements()) {
            String suffix = tokenizer.nextToken();
            // Each '*' becomes a space and trim then drops the leading and trailing ones only, so
            // "*.txt" gives ".txt" while "a*b" gives "a b".
            result.add(suffix.replace('*', ' ').trim());
        }
    }

    @Override
    protected void writeExtra(Element parent) {
        // The base hook runs first; readExtra keeps the same order, so any change here must be
        // mirrored there.
        super.writeExtra(parent);
        writeEnum(parent, ENTRY_MODE_TAG, entryMode);
        writeString(parent, SUB_DIRECTORY_TAG, subDirectory);
        writeString(parent, EXCLUDE_SUFFIXES_TAG, excludeSuffixes);
        writeString(parent, DIR_MODE_TAG, dirMode);
        writeBoolean(parent, OVERRIDE_DIR_MODE_TAG, overrideDirMode);
        // The exclude patterns are added as their own child element inside this entry's element.
        excludes.write(parent);
    }

    @Override
    protected void readExtra(Element parent) {
        super.readExtra(parent);
        entryMode = readEnum(parent, ENTRY_MODE_TAG, entryMode);
        subDirectory = readString(parent, SUB_DIRECTORY_TAG, subDirectory);
        excludeSuffixes = readString(parent, EXCLUDE_SUFFIXES_TAG, excludeSuffixes);
        dirMode = readString(parent, DIR_MODE_TAG, dirMode);
        overrideDirMode = readBoolean(parent, OVERRIDE_DIR_MODE_TAG, overrideDirMode);
        excludes.read(parent);
    }

}
