package com.install4j.api.events;

import java.util.EventListener;

/**
 * Listener for events of the installer or uninstaller.
 */
public interface InstallerEventListener extends EventListener {

    void installerEvent(InstallerEvent event);
}
