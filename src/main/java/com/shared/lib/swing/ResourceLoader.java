package com.shared.lib.swing;

import com.base.common.gui.FileIcon;

import java.awt.Insets;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Loads the shared images of the user interface and styles tool bar buttons.
 */
public class ResourceLoader {

    private static final String IMAGE_PATH = "/com/install4j/images/";

    public static final Icon ADD_ICON = getIcon("add_16.png");
    public static final Icon DELETE_ICON = getIcon("delete_16.png");
    public static final Icon CONFIGURE_ICON = getIcon("configure_16.png");

    private ResourceLoader() {
    }

    /**
     * Returns the image with the given file name, or null if there is no such image.
     */
    public static FileIcon getIcon(String name) {
        URL url = ResourceLoader.class.getResource(IMAGE_PATH + name);
        if (url == null) {
            return null;
        }
        return new FileIcon(url, name);
    }

    /**
     * Makes a button look like a tool bar button: no focus, a small margin and, if the button has
     * an icon, no text from its action.
     */
    public static void styleToolBarButton(AbstractButton button) {
        button.setFocusable(false);
        button.setRolloverEnabled(true);
        button.setMargin(new Insets(2, 2, 2, 2));
        if (button.getIcon() != null) {
            button.setHideActionText(true);
        }
    }
}
