/*
 * Offers the six overwrite modes in a fixed order; the model starts with the first one,
 * ALWAYS_ASK_EXCEPT_FOR_UPDATE, selected.
 */
package com.install4j.gui.views.files.definition;

import com.install4j.api.context.OverwriteMode;

import javax.swing.JComboBox;

/**
 * Chooses the overwrite policy of installed files.
 */
public class OverwritePolicyBox extends JComboBox {

    public OverwritePolicyBox() {
        super(new OverwriteMode[]{
                OverwriteMode.ALWAYS_ASK_EXCEPT_FOR_UPDATE,
                OverwriteMode.ALWAYS_ASK,
                OverwriteMode.IF_NEWER_OTHERWISE_ASK,
                OverwriteMode.IF_NEWER,
                OverwriteMode.ALWAYS,
                OverwriteMode.NEVER
        });
    }

    /**
     * The cast relies on the model holding only the OverwriteMode values passed in the
     * constructor.
     */
    @Override
    public OverwriteMode getSelectedItem() {
        return (OverwriteMode)super.getSelectedItem();
    }
}
