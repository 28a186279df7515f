/*
 * Describes the uninstallation success screen to the installer editor, passing a null last
 * argument to the banner screen metadata. A new one is inserted right after the first failure
 * screen, and uninstallation and failure screens are reported as barriers.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.SequenceValidator;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.screens.UninstallFailureScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;
import com.install4j.runtime.beans.screens.UninstallationScreen;

import java.util.List;
import java.util.ListIterator;

public class UninstallSuccessScreenBeanInfo extends BannerScreenBeanInfo implements SequenceValidator {
    private static final Class screenClass = UninstallSuccessScreen.class;

    public UninstallSuccessScreenBeanInfo() {
        super("Uninstallation success", "The screen that is displayed if the uninstallation was completed successfully.",
                "Standard screens", false, false, ScreenSorter.getSortKey(screenClass), screenClass, null);
        // New success screens default to quitting after they are shown.
        setDefaultQuitAfterScreen(true);
    }

    public int getInsertIndex(Bean bean, List screens) {
        ListIterator it = screens.listIterator();
        while (it.hasNext()) {
            Object screen = it.next();
            if (screen instanceof UninstallFailureScreen) {
                // nextIndex() is just past the matched failure screen, so for [Uninstallation,
                // Failure] the result is 2 and success comes after failure.
                return it.nextIndex();
            }
        }
        // Without any failure screen the new screen is appended.
        return screens.size();
    }

    public boolean isBarrier(Bean bean, Bean barrierBean) {
        return barrierBean instanceof UninstallationScreen || barrierBean instanceof UninstallFailureScreen;
    }

}
