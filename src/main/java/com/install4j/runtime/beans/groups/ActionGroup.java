/*
 * Extends a control-flow group with two bean properties: a flag defaulting to false and an error
 * message defaulting to the empty string. This class stores and returns them and does nothing
 * more.
 */
package com.install4j.runtime.beans.groups;

/**
 * A group of actions.
 */
public class ActionGroup extends ControlFlowGroup {

    private boolean onErrorBreakGroup = false;
    private String defaultErrorMessage = "";

    public boolean isOnErrorBreakGroup() {
        return onErrorBreakGroup;
    }

    public void setOnErrorBreakGroup(boolean onErrorBreakGroup) {
        this.onErrorBreakGroup = onErrorBreakGroup;
    }

    public String getDefaultErrorMessage() {
        return defaultErrorMessage;
    }

    public void setDefaultErrorMessage(String defaultErrorMessage) {
        this.defaultErrorMessage = defaultErrorMessage;
    }
}
