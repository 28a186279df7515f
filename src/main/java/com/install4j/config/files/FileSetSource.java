/*
 * A PatternSource stored under an "include" element that adds one boolean, all, to the element
 * through the attribute hooks.
 */
package com.install4j.config.files;

import com.framework.config.ConfigContext;

import org.jdom.Element;

public class FileSetSource extends PatternSource {

    private static final String INCLUDE_TAG = "include";

    private static final String ALL_TAG = "all";

    private boolean all = false;

    public FileSetSource(ConfigContext configContext) {
        super(configContext);
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        fireBooleanChange(ALL_TAG, this.all, all);
        this.all = all;
    }

    @Override
    protected String getTagName() {
        return INCLUDE_TAG;
    }

    @Override
    protected void readAttributes(Element child) {
        super.readAttributes(child);
        // The current value is passed as the fallback argument; read clears the pattern list
        // before this hook runs.
        all = readBoolean(child, ALL_TAG, all);
    }

    @Override
    protected void writeAttributes(Element child) {
        super.writeAttributes(child);
        // writeAttributes runs before the patterns are added, so the flag is written ahead of the
        // entry children.
        writeBoolean(child, ALL_TAG, all);
    }

}
