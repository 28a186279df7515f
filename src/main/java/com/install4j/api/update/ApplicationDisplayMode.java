package com.install4j.api.update;

/**
 * How the calling application presents itself to the user: with a GUI, on a console or not at all.
 */
public enum ApplicationDisplayMode {
    GUI,
    CONSOLE,
    UNATTENDED
}
