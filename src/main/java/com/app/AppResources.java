package com.app;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The images that the framework itself ships, in the images folder next to this class.
 */
public class AppResources {

    private AppResources() {
    }

    /**
     * The URL of a framework image, or null if there is no such image.
     */
    public static URL findImageUrl(String name) {
        return AppResources.class.getResource("images/" + name);
    }

    /**
     * A framework image; a blank placeholder if there is no such image.
     */
    public static ImageIcon loadIcon(String name) {
        URL url = findImageUrl(name);
        if (url == null) {
            return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), name);
        }
        return new ImageIcon(url, name);
    }
}
