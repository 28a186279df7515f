/*
 * Supplies the application name and window icon images to the help handler base, reusing the icons
 * that Install4JUiSetup loads.
 */
package com.install4j;

import com.app.HelpHandler;

import java.awt.Image;
import java.util.List;

public class Install4JInfo extends HelpHandler {

    @Override
    public String getApplicationName() {
        return "install4j";
    }

    @Override
    public List<? extends Image> getIcons() {
        return Install4JUiSetup.iconImages;
    }

}
