/*
 * Holds one mount point: a root reference, a location that may contain variables, and a Unix mode
 * defaulting to "755". writeXml and readXml add these three values after the fields handled by
 * IdentifiedConfig, with the location stored as a file path. Two mount points are equal when their
 * raw location and root strings match, regardless of id or mode.
 */
package com.install4j.config.files;

import com.framework.config.ConfigContext;
import com.install4j.config.IdentifiedConfig;

import org.jdom.Element;

public class MountPoint extends IdentifiedConfig {

    public static final String MOUNT_POINT_TAG = "mountPoint";

    public static final String ROOT_TAG = "root";
    public static final String LOCATION_TAG = "location";
    public static final String MODE_TAG = "mode";

    private String root = "";
    private String location = "";
    private String mode = "755";

    public MountPoint(ConfigContext configContext) {
        super(configContext, MOUNT_POINT_TAG);
    }

    public MountPoint(ConfigContext configContext, String id) {
        super(configContext, MOUNT_POINT_TAG, id);
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        fireStringChange(ROOT_TAG, this.root, root);
        this.root = root;
    }

    public String getLocation(boolean resolveVariables) {
        // The flag is forwarded to resolveValue; the stored location is not changed.
        return resolveValue(location, resolveVariables);
    }

    public void setLocation(String location) {
        fireStringChange(LOCATION_TAG, this.location, location);
        this.location = location;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        fireStringChange(MODE_TAG, this.mode, mode);
        this.mode = mode;
    }

    @Override
    protected boolean isNamed() {
        return false;
    }

    @Override
    protected void writeXml(Element parent) {
        super.writeXml(parent);
        writeString(parent, ROOT_TAG, root);
        // The location is written with writeFilePath and the others with writeString; readXml must
        // keep the same pairing and order.
        writeFilePath(parent, LOCATION_TAG, location);
        writeString(parent, MODE_TAG, mode);
    }

    @Override
    protected void readXml(Element parent) {
        super.readXml(parent);
        root = readString(parent, ROOT_TAG, root);
        location = readFilePath(parent, LOCATION_TAG, location);
        mode = readString(parent, MODE_TAG, mode);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof makes null and any non-MountPoint return false, while subclass instances can
        // still compare equal.
        if (!(obj instanceof MountPoint)) {
            return false;
        }
        MountPoint other = (MountPoint) obj;
        // Compares raw, unresolved strings. Example: root "r", location "/opt" with modes "755"
        // and "700" are equal.
        return other.location.equals(location) && other.root.equals(root);
    }

}
