/*
 * Base settings for one file or directory entry in the distribution tree: mount point, source file
 * path, shared flag, and overwrite mode, uninstall mode and Unix file mode, each of the last three
 * paired with an override flag. The effective getters return the local value only when its
 * override flag is set, and otherwise the default from the project's DistributionConfig. write
 * creates an element named by the tag given to the constructor, stores the common fields, calls
 * the writeExtra hook and attaches the element; read mirrors this with readExtra. Setters fire a
 * change event with the old and new value before storing.
 */
package com.install4j.config.files;

import com.framework.config.ConfigContext;
import com.framework.config.ConfigItem;
import com.install4j.api.context.OverwriteMode;
import com.install4j.api.context.UninstallMode;
import com.install4j.config.DistributionConfig;
import com.install4j.config.ProjectConfig;

import org.jdom.Element;

public class Entry extends ConfigItem implements Cloneable {

    public static final String MOUNT_POINT_TAG = "mountPoint";
    public static final String FILE_TAG = "file";
    public static final String SHARED_TAG = "shared";
    public static final String OVERWRITE_MODE_TAG = "overwriteMode";
    public static final String OVERRIDE_OVERWRITE_MODE_TAG = "overrideOverwriteMode";
    public static final String UNINSTALL_MODE_TAG = "uninstallMode";
    public static final String OVERRIDE_UNINSTALL_MODE_TAG = "overrideUninstallMode";
    public static final String FILE_MODE_TAG = "fileMode";
    public static final String OVERRIDE_FILE_MODE_TAG = "overrideFileMode";

    private String mountPoint = "";
    private String file = "";
    private boolean shared = false;
    /**
     * Stored and persisted even when overrideOverwriteMode is false; it then has no effect on
     * getEffectiveOverwriteMode.
     */
    private OverwriteMode overwriteMode = OverwriteMode.ALWAYS_ASK_EXCEPT_FOR_UPDATE;
    private boolean overrideOverwriteMode = false;
    private UninstallMode uninstallMode = UninstallMode.IF_CREATED;
    private boolean overrideUninstallMode = false;
    private String fileMode = "644";
    private boolean overrideFileMode = false;

    /**
     * Chosen by the subclass constructor, e.g. "dirEntry" or "fileEntry"; it names the element
     * that write creates.
     */
    private String tagName;

    public Entry(ConfigContext configContext, String tagName) {
        super(configContext);
        this.tagName = tagName;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public void setMountPoint(String mountPoint) {
        fireStringChange(MOUNT_POINT_TAG, this.mountPoint, mountPoint);
        this.mountPoint = mountPoint;
    }

    public String getFile(boolean resolveVariables) {
        // The flag is forwarded to resolveValue; the stored string itself is never changed by this
        // call.
        return resolveValue(file, resolveVariables);
    }

    public void setFile(String file) {
        fireStringChange(FILE_TAG, this.file, file);
        this.file = file;
    }

    public OverwriteMode getOverwriteMode() {
        return overwriteMode;
    }

    public OverwriteMode getEffectiveOverwriteMode() {
        // Example: overrideOverwriteMode false returns the distribution default even if
        // overwriteMode was set explicitly.
        return overrideOverwriteMode ? overwriteMode : getDistributionConfig().getDefaultOverwriteMode();
    }

    public void setOverwriteMode(OverwriteMode overwriteMode) {
        firePropertyChange(OVERWRITE_MODE_TAG, this.overwriteMode, overwriteMode);
        this.overwriteMode = overwriteMode;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        fireBooleanChange(SHARED_TAG, this.shared, shared);
        this.shared = shared;
    }

    public String getFileMode() {
        return fileMode;
    }

    public String getEffectiveFileMode() {
        return overrideFileMode ? fileMode : getDistributionConfig().getDefaultFileMode();
    }

    public void setFileMode(String fileMode) {
        fireStringChange(FILE_MODE_TAG, this.fileMode, fileMode);
        this.fileMode = fileMode;
    }

    public UninstallMode getUninstallMode() {
        return uninstallMode;
    }

    public UninstallMode getEffectiveUninstallMode() {
        return overrideUninstallMode ? uninstallMode : getDistributionConfig().getDefaultUninstallMode();
    }

    public void setUninstallMode(UninstallMode uninstallMode) {
        firePropertyChange(UNINSTALL_MODE_TAG, this.uninstallMode, uninstallMode);
        this.uninstallMode = uninstallMode;
    }

    public boolean isOverrideFileMode() {
        return overrideFileMode;
    }

    public void setOverrideFileMode(boolean fixFileMode) {
        fireBooleanChange(OVERRIDE_FILE_MODE_TAG, this.overrideFileMode, fixFileMode);
        this.overrideFileMode = fixFileMode;
    }

    public boolean isOverrideOverwriteMode() {
        return overrideOverwriteMode;
    }

    public void setOverrideOverwriteMode(boolean overwriteMode) {
        fireBooleanChange(OVERRIDE_OVERWRITE_MODE_TAG, this.overrideOverwriteMode, overwriteMode);
        this.overrideOverwriteMode = overwriteMode;
    }

    public boolean isOverrideUninstallMode() {
        return overrideUninstallMode;
    }

    public void setOverrideUninstallMode(boolean uninstallMode) {
        fireBooleanChange(OVERRIDE_UNINSTALL_MODE_TAG, this.overrideUninstallMode, uninstallMode);
        this.overrideUninstallMode = uninstallMode;
    }

    @Override
    public void write(Element parent) {
        // The common fields and the subclass's extra fields all go into this one child element,
        // which is attached to parent only after they are written.
        Element child = new Element(tagName);
        writeString(child, MOUNT_POINT_TAG, mountPoint);
        // The file path uses writeFilePath while the mount point uses writeString, so read must
        // use readFilePath and readString in the same pairing.
        writeFilePath(child, FILE_TAG, file);
        // Modes are stored as integers from getIntValue and turned back with getFromIntValue, so
        // these numbers must stay stable for saved data to read back correctly.
        writeInt(child, OVERWRITE_MODE_TAG, overwriteMode.getIntValue());
        writeBoolean(child, SHARED_TAG, shared);
        writeString(child, FILE_MODE_TAG, fileMode);
        writeInt(child, UNINSTALL_MODE_TAG, uninstallMode.getIntValue());
        writeBoolean(child, OVERRIDE_FILE_MODE_TAG, overrideFileMode);
        writeBoolean(child, OVERRIDE_OVERWRITE_MODE_TAG, overrideOverwriteMode);
        writeBoolean(child, OVERRIDE_UNINSTALL_MODE_TAG, overrideUninstallMode);
        writeExtra(child);
        parent.addContent(child);
    }

    @Override
    public void read(Element element) {
        // read receives the entry's own element, not the parent passed to write. Each call passes
        // the current field value as the fallback argument.
        mountPoint = readString(element, MOUNT_POINT_TAG, mountPoint);
        file = readFilePath(element, FILE_TAG, file);
        overwriteMode = OverwriteMode.getFromIntValue(readInt(element, OVERWRITE_MODE_TAG, overwriteMode.getIntValue()));
        shared = readBoolean(element, SHARED_TAG, shared);
        fileMode = readString(element, FILE_MODE_TAG, fileMode);
        uninstallMode = UninstallMode.getFromIntValue(readInt(element, UNINSTALL_MODE_TAG, uninstallMode.getIntValue()));
        overrideFileMode = readBoolean(element, OVERRIDE_FILE_MODE_TAG, overrideFileMode);
        overrideOverwriteMode = readBoolean(element, OVERRIDE_OVERWRITE_MODE_TAG, overrideOverwriteMode);
        overrideUninstallMode = readBoolean(element, OVERRIDE_UNINSTALL_MODE_TAG, overrideUninstallMode);
        // Called last so subclass fields are read after all common ones, matching the order in
        // write.
        readExtra(element);
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so a subclass's object fields, such as
            // DirEntry's excludes, are shared between the clone and the original.
            Entry clone = (Entry) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // The exception branch returns null rather than throwing, so callers get null in that
            // case.
            return null;
        }
    }

    protected void writeExtra(Element parent) {
    }

    protected void readExtra(Element parent) {
    }

    protected DistributionConfig getDistributionConfig() {
        // The context is cast to ProjectConfig; a context of another type throws
        // ClassCastException here and in every effective getter that calls this.
        return ((ProjectConfig) getContext()).getComponentConfig();
    }

}
