/*
 * Represents one exclusion pattern: a path held by ConfigEntry plus the file type it applies to,
 * stored by adding fileType to ConfigEntry's XML. getDisplayText turns the internal
 * ".i4j_external_" and ".i4j_fileset_" path prefixes into readable text by looking up roots and
 * file sets in the project's DistributionConfig, then HTML-escapes the result.
 */
package com.install4j.config.files;

import com.framework.config.ConfigContext;
import com.base.config.entries.ConfigEntry;
import com.install4j.config.DistributionConfig;
import com.install4j.config.ProjectConfig;
import com.base.commons.util.HtmlEscaper;

import java.io.File;

import org.jdom.Element;

public class ExcludePattern extends ConfigEntry {

    public static final String ENTRY_TAG = "entry";

    public static String FILE_TYPE_TAG = "fileType";

    private FileType fileType = FileType.REGULAR;

    public ExcludePattern(ConfigContext configContext) {
        super(configContext, ENTRY_TAG);
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        firePropertyChange(FILE_TYPE_TAG, this.fileType, fileType);
        this.fileType = fileType;
    }

    @Override
    protected void writeXml(Element child) {
        super.writeXml(child);
        writeEnum(child, FILE_TYPE_TAG, fileType);
    }

    @Override
    protected void readXml(Element element) {
        super.readXml(element);
        fileType = readEnum(element, FILE_TYPE_TAG, fileType);
    }

    // resolves root and file set references in the pattern for display
    public String getDisplayText() {
        String pattern = getPath(false);
        DistributionConfig distributionConfig = ((ProjectConfig) getContext()).getComponentConfig();
        // For the external prefix, the text between the prefix and the first '/' (or, if none, the
        // first '\') names a root and the rest is a path inside it. Example:
        // ".i4j_external_r1/lib/a.jar" with root r1 at "/opt/app/" on a '/' system shows
        // "/opt/app/lib/a.jar".
        if (pattern.startsWith(".i4j_external_")) {
            int separatorIndex = pattern.indexOf('/');
            boolean withPattern = true;
            if (separatorIndex == -1) {
                separatorIndex = pattern.indexOf('\\');
            }
            // With no separator the whole remainder is the root name, and the pattern becomes just
            // the root's location.
            if (separatorIndex == -1) {
                withPattern = false;
                separatorIndex = pattern.length();
            }
            String rootName = pattern.substring(".i4j_external_".length(), separatorIndex);
            Root root = distributionConfig.getRoot(rootName);
            // An unknown root name leaves the pattern as its raw internal text.
            if (root != null) {
                String location = root.getLocation(false);
                if (withPattern) {
                    // Only File.separator is stripped, so on Windows a trailing '/' in the
                    // location stays in the result.
                    if (location.endsWith(File.separator)) {
                        location = location.substring(0, location.length() - 1);
                    }
                    location += pattern.substring(separatorIndex);
                }
                pattern = location;
                // An empty root location is shown as ".".
                if (pattern.length() == 0) {
                    pattern = ".";
                }
                String fileSetName = root.getFileSetName();
                // An empty file set name means the root has no file set; a name with no matching
                // file set leaves the text without a prefix.
                if (fileSetName.length() > 0) {
                    FileSet fileSet = distributionConfig.getFileSet(fileSetName);
                    if (fileSet != null) {
                        pattern = "File set \"" + fileSet.getName(false) + "\" : " + pattern;
                    }
                }
            }
        } else if (pattern.startsWith(".i4j_fileset_")) {
            String fileSetName = pattern.substring(".i4j_fileset_".length());
            // An empty name after the prefix stands for the default file set; an unknown non-empty
            // name leaves the raw pattern text.
            if (fileSetName.length() == 0) {
                pattern = "File set \"Default fileset\"";
            } else {
                FileSet fileSet = distributionConfig.getFileSet(fileSetName);
                if (fileSet != null) {
                    pattern = "File set \"" + fileSet.getName(false) + "\"";
                }
            }
        }
        // Escaped so characters such as '<' and '&' in paths render literally in an HTML label.
        return HtmlEscaper.escape(pattern);
    }

}
