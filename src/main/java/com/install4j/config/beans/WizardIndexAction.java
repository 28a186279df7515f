/*
 * Lists what can be done with the wizard index. Each constant carries a display label returned by
 * toString, a persistence key returned by getKey, and a numeric code. getValues exposes every
 * constant through the PersistentEnum interface.
 */
package com.install4j.config.beans;

import com.shared.util.config.PersistentEnum;

public enum WizardIndexAction implements PersistentEnum<WizardIndexAction> {
    UNCHANGED("Leave unchanged", "unchanged", 1),
    NEW("Set a new wizard index", "new", 2),
    STEP("Activate another step", "step", 3),
    REMOVE("Remove the current wizard index", "remove", 4);
    private String label;
    private String key;
    /**
     * The code is separate from the ordinal and is one higher, for example UNCHANGED has ordinal 0
     * and code 1.
     */
    private int code;

    public int getCode() {
        return code;
    }

    WizardIndexAction(String label, String key, int code) {
        this.label = label;
        this.key = key;
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public WizardIndexAction[] getValues() {
        return values();
    }

    @Override
    public String toString() {
        return label;
    }
}
