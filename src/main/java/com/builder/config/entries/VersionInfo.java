/*
 * Holds the settings for a Windows version information resource: a generate flag and six text
 * fields, all starting as false or empty. Each setter passes the property name, the old value and
 * the new value to the inherited changed call before storing the new value. Text getters hand the
 * stored text and the caller's flag to the inherited resolve. writeTo and readFrom store every
 * field as an attribute of one given element and must use the same attribute names for values to
 * survive a write followed by a read.
 */
package com.builder.config.entries;

import com.common.replacement.VariableReplacer;
import com.framework.config.ConfigContext;
import com.launcher.config.ConfigPart;

import org.jdom.Element;

/**
 * The version information resource of a Windows executable.
 */
public class VersionInfo extends ConfigPart {
    /**
     * Kept under the attribute name "generate" in the element, while the change notice uses
     * "generateVersionInfo".
     */
    private boolean generateVersionInfo = false;
    private String fileVersion = "";
    private String internalName = "";
    private String fileDescription = "";
    private String legalCopyright = "";
    private String companyName = "";
    private String productName = "";

    public VersionInfo(ConfigContext context, VariableReplacer replacer) {
        super(context, replacer);
    }

    public boolean isGenerateVersionInfo() {
        return generateVersionInfo;
    }

    public void setGenerateVersionInfo(boolean generateVersionInfo) {
        // changed runs before the assignment, so it still sees the old value in the field.
        changed("generateVersionInfo", this.generateVersionInfo, generateVersionInfo);
        this.generateVersionInfo = generateVersionInfo;
    }

    public String getFileVersion(boolean resolve) {
        // The flag is passed through unchanged; the stored text itself is never modified here.
        return resolve(fileVersion, resolve);
    }

    public void setFileVersion(String fileVersion) {
        changed("fileVersion", this.fileVersion, fileVersion);
        this.fileVersion = fileVersion;
    }

    public String getInternalName(boolean resolve) {
        return resolve(internalName, resolve);
    }

    public void setInternalName(String internalName) {
        changed("internalName", this.internalName, internalName);
        this.internalName = internalName;
    }

    public String getFileDescription(boolean resolve) {
        return resolve(fileDescription, resolve);
    }

    public void setFileDescription(String fileDescription) {
        changed("fileDescription", this.fileDescription, fileDescription);
        this.fileDescription = fileDescription;
    }

    public String getLegalCopyright(boolean resolve) {
        return resolve(legalCopyright, resolve);
    }

    public void setLegalCopyright(String legalCopyright) {
        changed("legalCopyright", this.legalCopyright, legalCopyright);
        this.legalCopyright = legalCopyright;
    }

    public void setCompanyName(String companyName) {
        changed("companyName", this.companyName, companyName);
        this.companyName = companyName;
    }

    public String getProductName(boolean resolve) {
        return resolve(productName, resolve);
    }

    public void setProductName(String productName) {
        changed("productName", this.productName, productName);
        this.productName = productName;
    }

    /**
     * Writes all seven fields, including empty strings and a false flag, so the element always
     * carries every attribute.
     */
    public void writeTo(Element element) {
        setAttribute(element, "generate", generateVersionInfo);
        setAttribute(element, "fileVersion", fileVersion);
        setAttribute(element, "internalName", internalName);
        setAttribute(element, "fileDescription", fileDescription);
        setAttribute(element, "legalCopyright", legalCopyright);
        setAttribute(element, "companyName", companyName);
        setAttribute(element, "productName", productName);
    }

    public void readFrom(Element element) {
        // The current field value is passed as the third argument to each read.
        generateVersionInfo = getAttribute(element, "generate", generateVersionInfo);
        fileVersion = getAttribute(element, "fileVersion", fileVersion);
        internalName = getAttribute(element, "internalName", internalName);
        fileDescription = getAttribute(element, "fileDescription", fileDescription);
        legalCopyright = getAttribute(element, "legalCopyright", legalCopyright);
        companyName = getAttribute(element, "companyName", companyName);
        productName = getAttribute(element, "productName", productName);
    }
}
