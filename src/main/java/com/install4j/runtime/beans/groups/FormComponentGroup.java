/*
 * Holds the layout settings shared by form component groups: an optional visibility script, the
 * insets and the anchor. Each one is a plain bean property.
 */
package com.install4j.runtime.beans.groups;

import com.install4j.api.beans.Anchor;
import com.install4j.api.beans.ScriptProperty;

import java.awt.Insets;

/**
 * A group of form components that is laid out together.
 */
public abstract class FormComponentGroup extends Group {

    private ScriptProperty visibilityScript;
    /**
     * Starts with zero insets on all four sides and a northwest anchor. The setter keeps the given
     * Insets object itself, so later changes to that object show through the getter.
     */
    private Insets insets = new Insets(0, 0, 0, 0);
    private Anchor anchor = Anchor.NORTHWEST;

    public ScriptProperty getVisibilityScript() {
        return visibilityScript;
    }

    public void setVisibilityScript(ScriptProperty visibilityScript) {
        this.visibilityScript = visibilityScript;
    }

    public Insets getInsets() {
        return insets;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }
}
