package com.install4j.api.events;

import java.util.EventObject;

/**
 * An event of the installer or uninstaller, e.g. a file that is installed or an action that runs.
 */
public class InstallerEvent extends EventObject {

    private final EventType type;

    public InstallerEvent(Object source, EventType type) {
        super(source);
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
