/*
 * Holds a project's auto-update settings: an optional minimum and an optional maximum updatable
 * version, each with its own enable flag, a list of per-language comment files and a list of
 * name/value attributes. Setters fire a change event with the old and new values before storing
 * the new one. readFrom and writeTo round-trip everything under one autoUpdate child element,
 * handing list items to FileConfig and AttributeConfig. writeSummary turns the same state into
 * label/HTML rows for a report, and replaceFilePaths rewrites comment file paths when a referenced
 * file moves.
 */
package com.install4j.config.components;

import com.base.config.AbstractConfig;
import com.framework.config.ConfigContext;
import com.config.project.LanguageRegistry;
import com.install4j.gui.HtmlReportExporter;
import com.base.commons.util.HtmlEscaper;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class AutoUpdateConfig extends AbstractConfig {

    private static final String AUTO_UPDATE_TAG = "autoUpdate";
    private static final String USE_MIN_UPDATABLE_VERSION_TAG = "useMinUpdatableVersion";
    private static final String MIN_UPDATABLE_VERSION_TAG = "minUpdatableVersion";
    private static final String USE_MAX_UPDATABLE_VERSION_TAG = "useMaxUpdatableVersion";
    private static final String MAX_UPDATABLE_VERSION_TAG = "maxUpdatableVersion";
    private static final String COMMENT_FILES_TAG = "commentFiles";
    private static final String CUSTOM_ATTRIBUTES_TAG = "customAttributes";

    /**
     * The version texts are kept even while their flag is off; writeTo saves both, and
     * writeSummary passes flag and text together to formatOptional.
     */
    private boolean useMinUpdatableVersion = false;
    private String minUpdatableVersion = "";
    private boolean useMaxUpdatableVersion = false;
    private String maxUpdatableVersion = "";
    /**
     * Setters replace these lists, but readFrom clears and refills the current lists in place, so
     * a list handed to a setter or taken from a getter is changed by the next read.
     */
    private List<FileConfig> commentFiles = new ArrayList<>();
    private List<AttributeConfig> customAttributes = new ArrayList<>();

    public AutoUpdateConfig(ConfigContext configContext) {
        super(configContext);
    }

    public boolean isUseMinUpdatableVersion() {
        return useMinUpdatableVersion;
    }

    public void setUseMinUpdatableVersion(boolean useMinUpdatableVersion) {
        // The event is fired before the assignment, so the old value it receives is still the
        // current field value.
        fireBooleanChange(USE_MIN_UPDATABLE_VERSION_TAG, this.useMinUpdatableVersion, useMinUpdatableVersion);
        this.useMinUpdatableVersion = useMinUpdatableVersion;
    }

    /**
     * The stored text and the convert flag are both handed to the inherited resolveValue, which
     * decides the returned form.
     */
    public String getMinUpdatableVersion(boolean convert) {
        return resolveValue(minUpdatableVersion, convert);
    }

    public void setMinUpdatableVersion(String minUpdatableVersion) {
        fireStringChange(MIN_UPDATABLE_VERSION_TAG, this.minUpdatableVersion, minUpdatableVersion);
        this.minUpdatableVersion = minUpdatableVersion;
    }

    public boolean isUseMaxUpdatableVersion() {
        return useMaxUpdatableVersion;
    }

    public void setUseMaxUpdatableVersion(boolean useMaxUpdatableVersion) {
        fireBooleanChange(USE_MAX_UPDATABLE_VERSION_TAG, this.useMaxUpdatableVersion, useMaxUpdatableVersion);
        this.useMaxUpdatableVersion = useMaxUpdatableVersion;
    }

    public String getMaxUpdatableVersion(boolean convert) {
        return resolveValue(maxUpdatableVersion, convert);
    }

    public void setMaxUpdatableVersion(String maxUpdatableVersion) {
        fireStringChange(MAX_UPDATABLE_VERSION_TAG, this.maxUpdatableVersion, maxUpdatableVersion);
        this.maxUpdatableVersion = maxUpdatableVersion;
    }

    public List<FileConfig> getCommentFiles() {
        return commentFiles;
    }

    public void setCommentFiles(List<FileConfig> commentFiles) {
        // Fires only for a new list object; adding to or removing from the current list in place
        // fires nothing here.
        firePropertyChange(COMMENT_FILES_TAG, this.commentFiles, commentFiles);
        this.commentFiles = commentFiles;
    }

    public List<AttributeConfig> getCustomAttributes() {
        return customAttributes;
    }

    public void setCustomAttributes(List<AttributeConfig> customAttributes) {
        firePropertyChange(CUSTOM_ATTRIBUTES_TAG, this.customAttributes, customAttributes);
        this.customAttributes = customAttributes;
    }

    /**
     * Linear search that returns the first entry whose language id equals the argument, or null
     * when none does; later duplicates are never returned. A null argument matches nothing and
     * gives null.
     */
    public FileConfig findCommentFile(String languageId) {
        for (FileConfig commentFile : commentFiles) {
            if (commentFile.getLanguageId().equals(languageId)) {
                return commentFile;
            }
        }
        return null;
    }

    /**
     * A missing autoUpdate element returns at once and leaves every field, both lists included,
     * unchanged. Each read helper is given the current field value as its default.
     */
    @Override
    public void readFrom(Element parentElement) {
        Element autoUpdateElement = parentElement.getChild(AUTO_UPDATE_TAG);
        if (autoUpdateElement == null) {
            return;
        }
        useMinUpdatableVersion = readBoolean(autoUpdateElement, USE_MIN_UPDATABLE_VERSION_TAG, useMinUpdatableVersion);
        minUpdatableVersion = readString(autoUpdateElement, MIN_UPDATABLE_VERSION_TAG, minUpdatableVersion);
        useMaxUpdatableVersion = readBoolean(autoUpdateElement, USE_MAX_UPDATABLE_VERSION_TAG, useMaxUpdatableVersion);
        maxUpdatableVersion = readString(autoUpdateElement, MAX_UPDATABLE_VERSION_TAG, maxUpdatableVersion);
        readCommentFiles(autoUpdateElement);
        readCustomAttributes(autoUpdateElement);
    }

    /**
     * Clears first so a repeated read cannot append duplicates; an autoUpdate element without a
     * commentFiles child leaves the list empty. Only children named file are read, each into a new
     * FileConfig that shares this config's context.
     */
    private void readCommentFiles(Element autoUpdateElement) {
        commentFiles.clear();
        Element commentFilesElement = autoUpdateElement.getChild(COMMENT_FILES_TAG);
        if (commentFilesElement != null) {
            // JDOM's getChildren returns a raw List here, so the cast gives the loop its element
            // type.
            for (Element fileElement : (List<Element>) commentFilesElement.getChildren("file")) {
                FileConfig fileConfig = new FileConfig(getContext());
                fileConfig.readFrom(fileElement);
                commentFiles.add(fileConfig);
            }
        }
    }

    /**
     * Works like readCommentFiles, but reads children named attribute into new AttributeConfig
     * objects.
     */
    private void readCustomAttributes(Element autoUpdateElement) {
        customAttributes.clear();
        Element customAttributesElement = autoUpdateElement.getChild(CUSTOM_ATTRIBUTES_TAG);
        if (customAttributesElement != null) {
            for (Element attributeElement : (List<Element>) customAttributesElement.getChildren("attribute")) {
                AttributeConfig attributeConfig = new AttributeConfig(getContext());
                attributeConfig.readFrom(attributeElement);
                customAttributes.add(attributeConfig);
            }
        }
    }

    /**
     * Builds a new autoUpdate element and appends it to the parent, so writing twice to one parent
     * adds two elements. Both list wrappers are written even when their lists are empty.
     */
    @Override
    public void writeTo(Element parentElement) {
        Element autoUpdateElement = new Element(AUTO_UPDATE_TAG);
        writeBoolean(autoUpdateElement, USE_MIN_UPDATABLE_VERSION_TAG, useMinUpdatableVersion);
        writeString(autoUpdateElement, MIN_UPDATABLE_VERSION_TAG, minUpdatableVersion);
        writeBoolean(autoUpdateElement, USE_MAX_UPDATABLE_VERSION_TAG, useMaxUpdatableVersion);
        writeString(autoUpdateElement, MAX_UPDATABLE_VERSION_TAG, maxUpdatableVersion);
        writeCommentFiles(autoUpdateElement);
        writeCustomAttributes(autoUpdateElement);
        parentElement.addContent(autoUpdateElement);
    }

    /**
     * Each AttributeConfig adds its own child under the wrapper; readCustomAttributes reads back
     * only children named attribute.
     */
    private void writeCustomAttributes(Element autoUpdateElement) {
        Element customAttributesElement = new Element(CUSTOM_ATTRIBUTES_TAG);
        for (AttributeConfig attributeConfig : customAttributes) {
            attributeConfig.writeTo(customAttributesElement);
        }
        autoUpdateElement.addContent(customAttributesElement);
    }

    /**
     * Each FileConfig adds its own child under the wrapper; readCommentFiles reads back only
     * children named file.
     */
    private void writeCommentFiles(Element autoUpdateElement) {
        Element commentFilesElement = new Element(COMMENT_FILES_TAG);
        for (FileConfig commentFile : commentFiles) {
            commentFile.writeTo(commentFilesElement);
        }
        autoUpdateElement.addContent(commentFilesElement);
    }

    /**
     * Only the comment files take part; the version texts and attributes hold no file paths here.
     */
    public void replaceFilePaths(File oldFile, File newFile) {
        for (FileConfig commentFile : commentFiles) {
            commentFile.convertFiles(oldFile, newFile);
        }
    }

    /**
     * Appends four rows to the caller's list and then writes the whole list, so rows the caller
     * added earlier are written first, followed by these four.
     */
    public void writeSummary(PrintWriter p, List<String[]> strings) {
        strings.add(new String[]{"Minimum updatable version", HtmlReportExporter.formatOptional(useMinUpdatableVersion, minUpdatableVersion)});
        strings.add(new String[]{"Maximum updatable version", HtmlReportExporter.formatOptional(useMaxUpdatableVersion, maxUpdatableVersion)});
        strings.add(new String[]{"Files with comments", describeCommentFiles()});
        strings.add(new String[]{"Additional attributes", describeCustomAttributes()});
        HtmlReportExporter.writeStringPairs(p, strings);
    }

    /**
     * Builds one HTML line per comment file in list order, joined by <br>, each in the form
     * language => path; an empty list gives [not set]. The language is its registered name,
     * escaped, or the stored id as is when the registry has no entry. Example: ids resolving to
     * names A and B with paths p1 and p2 give A => p1<br>B => p2.
     */
    private String describeCommentFiles() {
        boolean first = true;
        StringBuilder descBuffer = new StringBuilder();
        if (commentFiles.size() == 0) {
            descBuffer.append("[not set]");
        } else {
            for (FileConfig fileConfig : commentFiles) {
                // The first flag puts the separator before every entry except the first.
                if (!first) {
                    descBuffer.append("<br>");
                } else {
                    first = false;
                }
                String languageId = fileConfig.getLanguageId();
                LanguageRegistry.Language languageClass = LanguageRegistry.getInstance().findById(languageId);
                if (languageClass == null) {
                    descBuffer.append(languageId);
                } else {
                    descBuffer.append(HtmlEscaper.escape(languageClass.getName()));
                }
                descBuffer.append(" => ");
                // getPath(false) gives the path as stored, before any conversion.
                descBuffer.append(HtmlEscaper.escape(fileConfig.getPath(false)));
            }
        }
        return descBuffer.toString();
    }

    /**
     * Same layout as describeCommentFiles, with name=value per line and both sides escaped;
     * attributes a=1 and b=2 give a=1<br>b=2, and an empty list gives [not set].
     */
    private String describeCustomAttributes() {
        boolean first = true;
        StringBuilder descBuffer = new StringBuilder();
        if (customAttributes.size() == 0) {
            descBuffer.append("[not set]");
        } else {
            for (AttributeConfig attributeConfig : customAttributes) {
                if (!first) {
                    descBuffer.append("<br>");
                } else {
                    first = false;
                }
                descBuffer.append(HtmlEscaper.escape(attributeConfig.getName()));
                descBuffer.append("=");
                descBuffer.append(HtmlEscaper.escape(attributeConfig.getValue()));
            }
        }
        return descBuffer.toString();
    }
}
