/*
 * Stores a URL, the link file to write, an optional icon and a favicon flag, all as plain bean
 * properties.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ExternalFile;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Creates a Windows URL link file.
 */
public class CreateUrlLinkAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * Kept as a raw string; no parsing or URL validation happens in the setter, so malformed text
     * is stored as given.
     */
    private String url = "";
    private File file;
    private ExternalFile icon;
    private boolean useFavicon = false;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public ExternalFile getIcon() {
        return icon;
    }

    public void setIcon(ExternalFile icon) {
        this.icon = icon;
    }

    public boolean isUseFavicon() {
        return useFavicon;
    }

    public void setUseFavicon(boolean useFavicon) {
        this.useFavicon = useFavicon;
    }
}
