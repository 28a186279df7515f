/*
 * Describes the uninstallation progress screen to the installer editor, with action screen
 * settings applied through BeanInfoHelper. Unlike the success and failure screens, a new one is
 * inserted in front of the first failure screen. Success and failure screens are reported as
 * barriers.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.ScreenBeanInfo;
import com.install4j.api.beaninfo.SequenceValidator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.screens.UninstallFailureScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;
import com.install4j.runtime.beans.screens.UninstallationScreen;

import java.util.List;
import java.util.ListIterator;

public class UninstallationScreenBeanInfo extends ScreenBeanInfo implements SequenceValidator {
    private static final Class screenClass = UninstallationScreen.class;

    public UninstallationScreenBeanInfo() {
        super("Uninstallation", "The screen that displays displays the uninstallation progress. Where possible, uninstallation " +
                "actions should be added to this screen.", "Standard screens", false, false, ScreenSorter.getSortKey(screenClass), screenClass);
        BeanInfoHelper.configureActionScreen(this);
    }

    public int getInsertIndex(Bean bean, List screens) {
        ListIterator it = screens.listIterator();
        while (it.hasNext()) {
            Object screen = it.next();
            // Because next() has already moved past the match, nextIndex() minus one is the
            // failure screen's own index. For [Welcome, Failure, Success] that is 2 - 1 = 1.
            if (screen instanceof UninstallFailureScreen) {
                // insert directly before the failure screen
                return it.nextIndex() - 1;
            }
        }
        // Without a failure screen, including an empty list, the screen goes at the end.
        return screens.size();
    }

    public boolean isBarrier(Bean bean, Bean barrierBean) {
        return barrierBean instanceof UninstallSuccessScreen || barrierBean instanceof UninstallFailureScreen;
    }
}
