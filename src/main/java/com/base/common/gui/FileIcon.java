package com.base.common.gui;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * An image icon that remembers the file name and the URL it was loaded from, so that the image
 * can be copied or referenced later.
 */
public class FileIcon extends ImageIcon {

    private URL url;
    private String fileName;

    public FileIcon(URL url, String fileName) {
        super(url);
        this.url = url;
        this.fileName = fileName;
    }

    public URL getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }
}
