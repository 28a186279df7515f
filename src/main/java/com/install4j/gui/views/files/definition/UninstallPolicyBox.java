/*
 * Offers three uninstall modes, with IF_CREATED selected at first because it leads the array.
 */
package com.install4j.gui.views.files.definition;

import com.install4j.api.context.UninstallMode;

import javax.swing.JComboBox;

/**
 * Chooses the uninstall policy of installed files.
 */
public class UninstallPolicyBox extends JComboBox {

    public UninstallPolicyBox() {
        super(new UninstallMode[]{
                UninstallMode.IF_CREATED,
                UninstallMode.ALWAYS,
                UninstallMode.NEVER
        });
    }

    /**
     * The cast relies on only UninstallMode values being in the model.
     */
    @Override
    public UninstallMode getSelectedItem() {
        return (UninstallMode)super.getSelectedItem();
    }
}
