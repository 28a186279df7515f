package com.install4j.api.beaninfo;

/**
 * What the installer does when an action fails, as a default for new actions.
 */
public enum FailureStrategy {
    CONTINUE(0),
    QUIT(1),
    ASK_QUIT(2),
    ASK_RETRY(3);

    private final int id;

    FailureStrategy(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
