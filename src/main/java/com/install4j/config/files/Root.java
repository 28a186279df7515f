/*
 * Holds a source root: a location that may contain variables and an optional file set name, both
 * stored as file paths after the fields handled by IdentifiedConfig. ExcludePattern.getDisplayText
 * uses both to show external patterns. Two roots are equal when their raw location and file set
 * name match.
 */
package com.install4j.config.files;

import com.framework.config.ConfigContext;
import com.install4j.config.IdentifiedConfig;

import org.jdom.Element;

public class Root extends IdentifiedConfig {

    public static final String ROOT_TAG = "root";

    public static final String LOCATION_TAG = "location";
    public static final String FILE_SET_TAG = "fileset";

    private String location = "";
    /**
     * An empty name means the root belongs to no file set; ExcludePattern only looks one up when
     * the length is greater than 0.
     */
    private String fileSetName = "";

    public Root(ConfigContext configContext) {
        super(configContext, ROOT_TAG);
    }

    public Root(ConfigContext configContext, String id) {
        super(configContext, ROOT_TAG, id);
    }

    public String getFileSetName() {
        return fileSetName;
    }

    public void setFileSetName(String fileSetName) {
        this.fileSetName = fileSetName;
    }

    public String getLocation(boolean resolveVariables) {
        return resolveValue(location, resolveVariables);
    }

    public void setLocation(String location) {
        fireStringChange(LOCATION_TAG, this.location, location);
        this.location = location;
    }

    @Override
    protected boolean isNamed() {
        return false;
    }

    @Override
    protected void writeXml(Element parent) {
        super.writeXml(parent);
        // The file set name is written before the location; readXml reads them in the same order
        // and with the same file path methods.
        writeFilePath(parent, FILE_SET_TAG, fileSetName);
        writeFilePath(parent, LOCATION_TAG, location);
    }

    @Override
    protected void readXml(Element parent) {
        super.readXml(parent);
        fileSetName = readFilePath(parent, FILE_SET_TAG, fileSetName);
        location = readFilePath(parent, LOCATION_TAG, location);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Root)) {
            return false;
        }
        Root other = (Root) obj;
        // getLocation(false) returns the unresolved value, so raw strings are compared on both
        // sides.
        return other.getLocation(false).equals(location) && other.getFileSetName().equals(fileSetName);
    }
}
