/*
 * Form component whose center is a button. Variables in the button text are replaced when the
 * button is created, an optional icon is loaded through ComponentUtil, and each click runs the
 * action script with the form environment as its only argument.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A button that runs a script when the user clicks it.
 */
public class ButtonComponent extends AbstractLeadingLabelComponent {

    private String buttonText = "";
    private ExternalFile buttonIconFile;
    private ScriptProperty actionScript;

    public JComponent createCenterComponent() {
        // Variables in the text are replaced once, when the button is created; later changes to
        // those variables do not update the button.
        JButton button = new JButton(ComponentUtil.replaceVariables(buttonText));
        if (buttonIconFile != null) {
            button.setIcon(ComponentUtil.createIcon(this, buttonIconFile));
        }
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The script's result is ignored, because the button has no variable binding.
                ComponentUtil.runScript(ButtonComponent.this, actionScript, new Object[] {getFormEnvironment()});
            }
        });
        return button;
    }

    /**
     * Returns false for every instance, whatever the configuration.
     */
    public boolean isFillCenterHorizontal() {
        return false;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public ExternalFile getButtonIconFile() {
        return buttonIconFile;
    }

    public void setButtonIconFile(ExternalFile buttonIconFile) {
        this.buttonIconFile = buttonIconFile;
    }

    public ScriptProperty getActionScript() {
        return actionScript;
    }

    public void setActionScript(ScriptProperty actionScript) {
        this.actionScript = actionScript;
    }
}
