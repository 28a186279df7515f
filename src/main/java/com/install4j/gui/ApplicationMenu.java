/*
 * Registers About, Preferences and Quit handlers with the desktop. About and Preferences act on
 * the active project frame, or else on the first registered one, and do nothing if there is no
 * frame. Quit hands closing over to the application.
 */
package com.install4j.gui;

import com.install4j.Install4JApplication;
import com.shared.core.swing.FrameWindow;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.util.List;

/**
 * Connects the items of the macOS application menu (About, Preferences, Quit) to the active
 * project frame.
 */
public class ApplicationMenu {

    /**
     * Only the static methods are used; no instance is made.
     */
    private ApplicationMenu() {
    }

    public static void install() {
        Desktop desktop = Desktop.getDesktop();
        desktop.setAboutHandler(new AboutHandler() {
            public void handleAbout(AboutEvent e) {
                ProjectFrame frame = getActiveProjectFrame();
                if (frame != null) {
                    new AboutDialog(frame).setVisible(true);
                }
            }
        });
        desktop.setPreferencesHandler(new PreferencesHandler() {
            public void handlePreferences(PreferencesEvent e) {
                ProjectFrame frame = getActiveProjectFrame();
                if (frame != null) {
                    // Preferences opens the frame's help dialog.
                    frame.showHelpDialog();
                }
            }
        });
        desktop.setQuitHandler(new QuitHandler() {
            public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
                // The application exits when its last frame closes; a frame that stays open cancels the
                // quit.
                Install4JApplication.getInstance().closeAllFrames();
                response.cancelQuit();
            }
        });
    }

    private static ProjectFrame getActiveProjectFrame() {
        // If the active frame is not a project frame, the earliest shown frame still registered is
        // used; null comes back only when none is registered.
        FrameWindow frame = Install4JApplication.getInstance().getActiveFrame();
        if (frame instanceof ProjectFrame) {
            return (ProjectFrame)frame;
        }
        List<ProjectFrame> frames = WindowRegistry.getFrames();
        return frames.isEmpty() ? null : frames.get(0);
    }
}
