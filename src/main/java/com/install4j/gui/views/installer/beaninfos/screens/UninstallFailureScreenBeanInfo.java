/*
 * Describes the uninstallation failure screen to the installer editor and picks where a new one
 * goes in a screen list. getInsertIndex places it right after the first uninstallation screen.
 * isBarrier reports uninstallation and success screens as barriers for it.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.ScreenBeanInfo;
import com.install4j.api.beaninfo.SequenceValidator;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.screens.UninstallFailureScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;
import com.install4j.runtime.beans.screens.UninstallationScreen;

import java.util.List;
import java.util.ListIterator;

public class UninstallFailureScreenBeanInfo extends ScreenBeanInfo implements SequenceValidator {
    private static final Class screenClass = UninstallFailureScreen.class;

    public UninstallFailureScreenBeanInfo() {
        super("Uninstallation failure", "The screen that is displayed if the uninstallation was not completed successfully. " +
                "Further information regarding the uninstallation problems is displayed to the user. This screen is not shown if the " +
                "uninstallation was completed successfully or if it is placed before the uninstallation screen. The uninstaller will " +
                "terminate after showing this screen in case of failure.", "Standard screens", false, false,
                ScreenSorter.getSortKey(screenClass), screenClass);
        // New failure screens default to quitting after they are shown.
        setDefaultQuitAfterScreen(true);
    }

    public int getInsertIndex(Bean bean, List screens) {
        ListIterator it = screens.listIterator();
        while (it.hasNext()) {
            Object screen = it.next();
            if (screen instanceof UninstallationScreen) {
                // After next() has returned the match, nextIndex() is the position just past it.
                // For [Welcome, Uninstallation, Finish] the match is at 1 and 2 is returned, so
                // the new screen follows it; only the first match counts.
                return it.nextIndex();
            }
        }
        // With no uninstallation screen, or an empty list, the screen is appended at the end.
        return screens.size();
    }

    public boolean isBarrier(Bean bean, Bean barrierBean) {
        return barrierBean instanceof UninstallationScreen || barrierBean instanceof UninstallSuccessScreen;
    }
}
