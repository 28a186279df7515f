package com.install4j.api.launcher;

import java.awt.Desktop;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.io.File;

/**
 * Notifies a running application of files that the user opens with it, e.g. through a file
 * association, where the desktop delivers such requests to the running application.
 */
public class StartupNotification {

    /**
     * Receives the path of a file the application should open.
     */
    public interface Listener {
        void startupPerformed(String parameters);
    }

    public static void registerStartupListener(final Listener listener) {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_OPEN_FILE)) {
            Desktop.getDesktop().setOpenFileHandler(new OpenFilesHandler() {
                public void openFiles(OpenFilesEvent e) {
                    for (File file : e.getFiles()) {
                        listener.startupPerformed(file.getPath());
                    }
                }
            });
        }
    }

    /**
     * Whether the runtime quits the application when the desktop asks it to quit (the macOS
     * application menu). With false, the application installs its own quit handling.
     */
    public static void setHandleQuit(boolean handleQuit) {
        if (handleQuit && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
            Desktop.getDesktop().setQuitHandler(new QuitHandler() {
                public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
                    response.performQuit();
                }
            });
        }
    }
}
