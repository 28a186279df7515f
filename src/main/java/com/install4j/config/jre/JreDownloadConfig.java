/*
 * Extends the bundled-JRE settings with a choice between bundling and downloading the JRE, two
 * download URLs, and flags for sharing, direct download and installing only if necessary. Each
 * setter fires a property change with the old and new value and then stores the new one. writeXml
 * and readXml first let the parent handle the included-JRE fields, then process this class's six
 * tags in the same order. Because usesBundledJre depends on bundleType here, it can return false,
 * unlike in the parent.
 */
package com.install4j.config.jre;

import com.framework.config.ConfigContext;

import org.jdom.Element;

public class JreDownloadConfig extends JreBundle {
    /**
     * Stored as a plain int. setBundleType and readXml accept any value without checking it.
     */
    public static final int BUNDLE_TYPE_BUNDLED = 1;
    public static final int BUNDLE_TYPE_DOWNLOAD = 2;

    public static final String BUNDLE_TYPE_TAG = "bundleType";
    public static final String JRE_URL_TAG = "jreURL";
    public static final String JRE_FTP_URL_TAG = "jreFtpURL";
    public static final String JRE_SHARED_TAG = "jreShared";
    public static final String DIRECT_DOWNLOAD_TAG = "directDownload";
    public static final String INSTALL_ONLY_IF_NECESSARY_TAG = "installOnlyIfNecessary";

    private int bundleType = BUNDLE_TYPE_BUNDLED;
    private String jreUrl = "";
    private String jreFtpUrl = "";
    private boolean jreShared = false;
    private boolean directDownload = false;
    /**
     * Has no initializer, so it starts out false under Java's field defaults.
     */
    private boolean installOnlyIfNecessary;

    public JreDownloadConfig(ConfigContext context) {
        super(context);
    }

    @Override
    public boolean isDirectDownload() {
        return directDownload;
    }

    public void setDirectDownload(boolean directDownload) {
        firePropertyChange(DIRECT_DOWNLOAD_TAG, this.directDownload, directDownload);
        this.directDownload = directDownload;
    }

    public int getBundleType() {
        return bundleType;
    }

    public void setBundleType(int bundleType) {
        firePropertyChange(BUNDLE_TYPE_TAG, this.bundleType, bundleType);
        this.bundleType = bundleType;
    }

    /**
     * The stored text is never changed. Resolution happens only on the returned copy, when resolve
     * is true.
     */
    public String getJreUrl(boolean resolve) {
        return resolveValue(jreUrl, resolve);
    }

    public void setJreUrl(String jreUrl) {
        firePropertyChange(JRE_URL_TAG, this.jreUrl, jreUrl);
        this.jreUrl = jreUrl;
    }

    public String getJreFtpUrl(boolean resolve) {
        return resolveValue(jreFtpUrl, resolve);
    }

    public void setJreFtpUrl(String jreFtpUrl) {
        firePropertyChange(JRE_FTP_URL_TAG, this.jreFtpUrl, jreFtpUrl);
        this.jreFtpUrl = jreFtpUrl;
    }

    public boolean isJreShared() {
        return jreShared;
    }

    public void setJreShared(boolean jreShared) {
        firePropertyChange(JRE_SHARED_TAG, this.jreShared, jreShared);
        this.jreShared = jreShared;
    }

    @Override
    public boolean isInstallOnlyIfNecessary() {
        return installOnlyIfNecessary;
    }

    public void setInstallOnlyIfNecessary(boolean installOnlyIfNecessary) {
        firePropertyChange(INSTALL_ONLY_IF_NECESSARY_TAG, this.installOnlyIfNecessary, installOnlyIfNecessary);
        this.installOnlyIfNecessary = installOnlyIfNecessary;
    }

    @Override
    public void writeXml(Element parent) {
        super.writeXml(parent);

        writeInt(parent, BUNDLE_TYPE_TAG, bundleType);
        writeString(parent, JRE_URL_TAG, jreUrl);
        writeString(parent, JRE_FTP_URL_TAG, jreFtpUrl);
        writeBoolean(parent, JRE_SHARED_TAG, jreShared);
        writeBoolean(parent, DIRECT_DOWNLOAD_TAG, directDownload);
        writeBoolean(parent, INSTALL_ONLY_IF_NECESSARY_TAG, installOnlyIfNecessary);
    }

    @Override
    public void readXml(Element parent) {
        super.readXml(parent);

        // Each read falls back to the current field value. Reading XML that lacks a tag therefore
        // keeps either the constructor default or the earlier value.
        bundleType = readInt(parent, BUNDLE_TYPE_TAG, bundleType);
        jreUrl = readString(parent, JRE_URL_TAG, jreUrl);
        jreFtpUrl = readString(parent, JRE_FTP_URL_TAG, jreFtpUrl);
        jreShared = readBoolean(parent, JRE_SHARED_TAG, jreShared);
        directDownload = readBoolean(parent, DIRECT_DOWNLOAD_TAG, directDownload);
        installOnlyIfNecessary = readBoolean(parent, INSTALL_ONLY_IF_NECESSARY_TAG, installOnlyIfNecessary);
    }

    @Override
    public boolean usesBundledJre() {
        // Only BUNDLE_TYPE_BUNDLED returns true. BUNDLE_TYPE_DOWNLOAD, or any unknown number read
        // from XML, returns false.
        return bundleType == BUNDLE_TYPE_BUNDLED;
    }
}
