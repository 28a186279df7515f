/*
 * Maps each standard installer and uninstaller screen class to a numeric sort key taken from its
 * position in one fixed array. The caller uses the key to place new screens and default sequences.
 * Any class that is not listed sorts after all listed ones.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.runtime.beans.screens.AdditionalConfirmationsScreen;
import com.install4j.runtime.beans.screens.ComponentsScreen;
import com.install4j.runtime.beans.screens.FileAssociationsScreen;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.InstallationDirectoryScreen;
import com.install4j.runtime.beans.screens.InstallationScreen;
import com.install4j.runtime.beans.screens.InstallationTypeScreen;
import com.install4j.runtime.beans.screens.StandardProgramGroupScreen;
import com.install4j.runtime.beans.screens.StartupScreen;
import com.install4j.runtime.beans.screens.UninstallFailureScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;
import com.install4j.runtime.beans.screens.UninstallWelcomeScreen;
import com.install4j.runtime.beans.screens.UninstallationScreen;
import com.install4j.runtime.beans.screens.WelcomeScreen;

/**
 * The natural order of the standard screens in an installer or uninstaller. It orders the default
 * screen sequences and the standard screens in the list of new screens.
 */
public class ScreenSorter {

    /**
     * Installer and uninstaller screens share one array, so the keys interleave. StartupScreen
     * gets 0, WelcomeScreen 10, UninstallWelcomeScreen 20 and InstallationDirectoryScreen 30.
     */
    private static final Class[] SCREEN_ORDER = {
            StartupScreen.class,
            WelcomeScreen.class,
            UninstallWelcomeScreen.class,
            InstallationDirectoryScreen.class,
            InstallationTypeScreen.class,
            ComponentsScreen.class,
            FileAssociationsScreen.class,
            StandardProgramGroupScreen.class,
            AdditionalConfirmationsScreen.class,
            InstallationScreen.class,
            UninstallationScreen.class,
            FinishedScreen.class,
            UninstallSuccessScreen.class,
            UninstallFailureScreen.class
    };

    /**
     * Other screen classes come after all standard screens.
     */
    public static Integer getSortKey(Class screenClass) {
        // A linear search by identity. A subclass of a listed screen does not match and falls
        // through to the last key.
        for (int i = 0; i < SCREEN_ORDER.length; i++) {
            if (SCREEN_ORDER[i] == screenClass) {
                // Steps of 10 give 14 keys from 0 to 130, for example index 5, ComponentsScreen,
                // gives 50.
                return Integer.valueOf(i * 10);
            }
        }
        // Every unlisted class gets the same key, so their order among themselves is not decided
        // here.
        return Integer.valueOf(Integer.MAX_VALUE);
    }
}
