/*
 * Shows a hyperlink label that does not fill the row, and runs the configured action script when
 * the label is clicked. The script gets the form environment as its single argument.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ScriptProperty;

import javax.swing.JComponent;

/**
 * A hyperlink label that runs a script when the user clicks it.
 */
public class HyperlinkActionLabelComponent extends AbstractLeadingLabelComponent {

    private String hyperlinkText = "";
    private ScriptProperty actionScript;

    public JComponent createCenterComponent() {
        // actionScript is read at click time, not when the label is built, so a later
        // setActionScript also affects the existing label. A missing or blank script does nothing,
        // and a failing script is reported to the context.
        return ComponentUtil.createHyperlinkLabel(hyperlinkText, new Runnable() {
            public void run() {
                ComponentUtil.runScript(HyperlinkActionLabelComponent.this, actionScript, new Object[] {getFormEnvironment()});
            }
        });
    }

    /**
     * Returning false keeps the link from being stretched across the free width.
     */
    public boolean isFillCenterHorizontal() {
        return false;
    }

    public String getHyperlinkText() {
        return hyperlinkText;
    }

    public void setHyperlinkText(String hyperlinkText) {
        this.hyperlinkText = hyperlinkText;
    }

    public ScriptProperty getActionScript() {
        return actionScript;
    }

    public void setActionScript(ScriptProperty actionScript) {
        this.actionScript = actionScript;
    }
}
