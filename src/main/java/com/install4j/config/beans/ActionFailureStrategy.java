package com.install4j.config.beans;

import com.shared.util.config.PersistentEnum;

/**
 * What the installer does when an action fails. toString gives the display label; the stored key
 * is the number of the strategy, which matches FailureStrategy.getId.
 */
public enum ActionFailureStrategy implements PersistentEnum<ActionFailureStrategy> {
    CONTINUE("Continue on failure", 0),
    QUIT("Quit on failure", 1),
    ASK_QUIT("Ask user whether to continue or quit on failure", 2),
    ASK_RETRY("Ask user whether to retry or quit on failure", 3);

    private String label;
    private int id;

    private ActionFailureStrategy(String label, int id) {
        this.label = label;
        this.id = id;
    }

    /**
     * Returns null for an unknown id.
     */
    public static ActionFailureStrategy fromId(int id) {
        for (ActionFailureStrategy strategy : values()) {
            if (strategy.id == id) {
                return strategy;
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String toString() {
        return label;
    }

    public String getKey() {
        return String.valueOf(id);
    }

    public ActionFailureStrategy[] getValues() {
        return values();
    }
}
