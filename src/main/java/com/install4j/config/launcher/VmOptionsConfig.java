/*
 * Holds how a launcher's VM options file is produced: a mode, its content, an overwrite mode and a
 * file mode string, with defaults TEMPLATE, empty, NEVER and 644. All four live under one
 * vmOptionsFile element; the overwrite mode is stored as its int value and turned back with
 * OverwriteMode.getFromIntValue, and the content is the text of its own child. Setters fire a
 * change event before storing.
 */
package com.install4j.config.launcher;

import com.base.config.AbstractConfig;
import com.framework.config.ConfigContext;
import com.install4j.api.context.OverwriteMode;

import org.jdom.Element;

public class VmOptionsConfig extends AbstractConfig {

    private static final String VM_OPTIONS_FILE_TAG = "vmOptionsFile";
    private static final String MODE_TAG = "mode";
    private static final String OVERWRITE_MODE_TAG = "overwriteMode";
    private static final String FILE_MODE_TAG = "fileMode";
    private static final String CONTENT_TAG = "content";

    private VmOptionsMode mode = VmOptionsMode.TEMPLATE;
    private String content = "";
    private OverwriteMode overwriteMode = OverwriteMode.NEVER;
    private String fileMode = "644";

    public VmOptionsConfig(ConfigContext configContext) {
        super(configContext);
    }

    public VmOptionsMode getMode() {
        return mode;
    }

    public void setMode(VmOptionsMode mode) {
        firePropertyChange(MODE_TAG, this.mode, mode);
        this.mode = mode;
    }

    public String getContent(boolean convert) {
        return resolveValue(content, convert);
    }

    public void setContent(String content) {
        fireStringChange(CONTENT_TAG, this.content, content);
        this.content = content;
    }

    public OverwriteMode getOverwriteMode() {
        return overwriteMode;
    }

    public void setOverwriteMode(OverwriteMode overwriteMode) {
        firePropertyChange(OVERWRITE_MODE_TAG, this.overwriteMode, overwriteMode);
        this.overwriteMode = overwriteMode;
    }

    public String getFileMode() {
        return fileMode;
    }

    public void setFileMode(String fileMode) {
        fireStringChange(FILE_MODE_TAG, this.fileMode, fileMode);
        this.fileMode = fileMode;
    }

    /**
     * A missing vmOptionsFile element returns at once with every field unchanged; a missing
     * content child keeps the current content.
     */
    @Override
    public void readFrom(Element parentElement) {
        Element vmOptionsFileElement = parentElement.getChild(VM_OPTIONS_FILE_TAG);
        if (vmOptionsFileElement == null) {
            return;
        }
        mode = readEnum(vmOptionsFileElement, MODE_TAG, mode);
        // The current mode's int value is the default, so an absent value passes that int through
        // getFromIntValue again.
        overwriteMode = OverwriteMode.getFromIntValue(readInt(vmOptionsFileElement, OVERWRITE_MODE_TAG, overwriteMode.getIntValue()));
        fileMode = readString(vmOptionsFileElement, FILE_MODE_TAG, fileMode);

        Element contentElement = vmOptionsFileElement.getChild(CONTENT_TAG);
        if (contentElement != null) {
            content = contentElement.getText();
        }
    }

    /**
     * Always appends a new vmOptionsFile element with the content child included even when empty,
     * in the order readFrom reads the values.
     */
    @Override
    public void writeTo(Element parentElement) {
        Element vmOptionsFileElement = new Element(VM_OPTIONS_FILE_TAG);
        writeEnum(vmOptionsFileElement, MODE_TAG, mode);
        writeInt(vmOptionsFileElement, OVERWRITE_MODE_TAG, overwriteMode.getIntValue());
        writeString(vmOptionsFileElement, FILE_MODE_TAG, fileMode);

        Element contentElement = new Element(CONTENT_TAG);
        contentElement.setText(content);
        vmOptionsFileElement.addContent(contentElement);

        parentElement.addContent(vmOptionsFileElement);
    }
}
