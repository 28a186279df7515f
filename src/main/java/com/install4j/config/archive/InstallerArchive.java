/*
 * Extends the shared media set settings with installer-only data: a content files type, a download
 * URL, a custom install base directory and two lists of component ids. writeXml and readXml call
 * the base versions first and then handle these fields, using the inherited writeStringList and
 * readStringList for both lists.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public abstract class InstallerArchive extends ArchiveConfig {
    private static final String customInstallBaseDirTag = "customInstallBaseDir";
    private static final String contentFilesTypeTag = "contentFilesType";
    private static final String downloadUrlTag = "downloadURL";
    private static final String excludedComponentsTag = "excludedComponents";
    private static final String componentTag = "component";
    private static final String includedDownloadableComponentsTag = "includedDownloadableComponents";

    /**
     * Defaults to INTERNAL, so XML without a contentFilesType tag leaves it at INTERNAL.
     */
    private ContentFilesType contentFilesType;
    private String downloadUrl;

    /**
     * Both id lists use the same component child tag and differ only in their container tag,
     * excludedComponents or includedDownloadableComponents.
     */
    private List<String> excludedComponents;
    private List<String> includedDownloadableComponents;

    private String customInstallBaseDir;

    public InstallerArchive(ConfigContext context, String elementTag) {
        super(context, elementTag);
        this.contentFilesType = ContentFilesType.INTERNAL;
        this.downloadUrl = "";
        this.includedDownloadableComponents = new ArrayList<String>();
        this.excludedComponents = new ArrayList<String>();
        this.customInstallBaseDir = "";
    }

    public ContentFilesType getContentFilesType() {
        return contentFilesType;
    }

    public void setContentFilesType(ContentFilesType contentFilesType) {
        firePropertyChange(contentFilesTypeTag, this.contentFilesType, contentFilesType);
        this.contentFilesType = contentFilesType;
    }

    public String getCustomInstallBaseDir(boolean resolved) {
        return resolveValue(customInstallBaseDir, resolved);
    }

    public void setCustomInstallBaseDir(String customInstallBaseDir) {
        fireStringChange(customInstallBaseDirTag, this.customInstallBaseDir, customInstallBaseDir);
        this.customInstallBaseDir = customInstallBaseDir;
    }

    public String getDownloadUrl(boolean resolved) {
        return resolveValue(downloadUrl, resolved);
    }

    public void setDownloadUrl(String downloadUrl) {
        fireStringChange(downloadUrlTag, this.downloadUrl, downloadUrl);
        this.downloadUrl = downloadUrl;
    }

    public List<String> getExcludedComponents() {
        return excludedComponents;
    }

    /**
     * An event fires only when the new list differs by List.equals, that is, element by element in
     * order. Either way the given list object becomes the stored one, so setting [a, b] over [a,
     * b] fires nothing but still swaps the reference.
     */
    public void setExcludedComponents(List<String> excludedComponents) {
        if (!this.excludedComponents.equals(excludedComponents)) {
            firePropertyChange(excludedComponentsTag, this.excludedComponents, excludedComponents);
        }
        this.excludedComponents = excludedComponents;
    }

    public List<String> getIncludedDownloadableComponents() {
        return includedDownloadableComponents;
    }

    /**
     * Follows the same rule as setExcludedComponents: equal contents fire nothing, but the
     * reference is still replaced.
     */
    public void setIncludedDownloadableComponents(List<String> includedDownloadableComponents) {
        if (!this.includedDownloadableComponents.equals(includedDownloadableComponents)) {
            firePropertyChange(includedDownloadableComponentsTag, this.includedDownloadableComponents, includedDownloadableComponents);
        }
        this.includedDownloadableComponents = includedDownloadableComponents;
    }

    @Override
    protected void writeXml(Element element) {
        // Base fields go first. Both component lists are written even when empty, because
        // writeStringList always emits its container.
        super.writeXml(element);
        writeString(element, customInstallBaseDirTag, customInstallBaseDir);
        writeEnum(element, contentFilesTypeTag, contentFilesType);
        writeString(element, downloadUrlTag, downloadUrl);
        writeStringList(excludedComponents, element, excludedComponentsTag, componentTag);
        writeStringList(includedDownloadableComponents, element, includedDownloadableComponentsTag, componentTag);
    }

    @Override
    protected void readXml(Element element) {
        // readStringList clears and refills the existing list objects rather than replacing them,
        // so lists obtained from the getters before the read show the loaded ids.
        super.readXml(element);
        this.customInstallBaseDir = readString(element, customInstallBaseDirTag, customInstallBaseDir);
        this.contentFilesType = readEnum(element, contentFilesTypeTag, contentFilesType);
        this.downloadUrl = readString(element, downloadUrlTag, downloadUrl);
        readStringList(element, excludedComponentsTag, excludedComponents, componentTag);
        readStringList(element, includedDownloadableComponentsTag, includedDownloadableComponents, componentTag);

    }
}
