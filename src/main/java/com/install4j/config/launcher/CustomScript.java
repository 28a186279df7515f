/*
 * Holds a custom script setting: a mode of none, from file or direct entry, a file path and the
 * script text. writeTo puts the mode, the file and a content child holding the text directly into
 * the given parent, and readFrom reads them back from that same parent. describeScript turns the
 * current mode into an HTML fragment for reports.
 */
package com.install4j.config.launcher;

import com.base.config.AbstractConfig;
import com.framework.config.ConfigContext;
import com.install4j.gui.HtmlReportExporter;
import com.base.commons.util.HtmlEscaper;

import org.jdom.Element;

public class CustomScript extends AbstractConfig {

    private static final String MODE_TAG = "mode";
    private static final String FILE_TAG = "file";
    private static final String CONTENT_TAG = "content";

    private CustomScriptMode mode = CustomScriptMode.NONE;
    private String file = "";
    private String content = "";

    public CustomScript(ConfigContext configContext) {
        super(configContext);
    }

    public CustomScriptMode getMode() {
        return mode;
    }

    public void setMode(CustomScriptMode mode) {
        firePropertyChange(MODE_TAG, this.mode, mode);
        this.mode = mode;
    }

    public String getFile(boolean convert) {
        return resolveValue(file, convert);
    }

    public void setFile(String file) {
        fireStringChange(FILE_TAG, this.file, file);
        this.file = file;
    }

    public String getContent(boolean convert) {
        return resolveValue(content, convert);
    }

    public void setContent(String content) {
        fireStringChange(CONTENT_TAG, this.content, content);
        this.content = content;
    }

    /**
     * Writes into parentElement itself rather than into a wrapper, so the caller's element
     * receives all three values; the content is always written, even when empty.
     */
    @Override
    public void writeTo(Element parentElement) {
        writeEnum(parentElement, MODE_TAG, mode);
        writeString(parentElement, FILE_TAG, String.valueOf(file));
        Element contentElement = new Element(CONTENT_TAG);
        contentElement.setText(content);
        parentElement.addContent(contentElement);
    }

    /**
     * Content is read first because it decides the default mode. Example: stored text with no mode
     * child reads as DIRECT, and no text and no mode reads as NONE. A missing content child keeps
     * the current content.
     */
    @Override
    public void readFrom(Element parentElement) {
        Element contentElement = parentElement.getChild(CONTENT_TAG);
        if (contentElement != null)
            content = contentElement.getText();
        // without a stored mode, existing content selects direct entry
        mode = readEnum(parentElement, MODE_TAG, content.length() > 0 ? CustomScriptMode.DIRECT : CustomScriptMode.NONE);
        file = readString(parentElement, FILE_TAG, file);
    }

    /**
     * NONE gives an unchecked mark from checkMarkHtml(false), FILE the escaped stored path in
     * quotes, DIRECT the escaped script text; any other value throws a RuntimeException carrying
     * the mode's text.
     */
    public String describeScript() {
        switch (mode) {
            case NONE:
                return HtmlReportExporter.checkMarkHtml(false);
            case FILE:
                return "from file '" + HtmlEscaper.escape(getFile(false)) + "'";
            case DIRECT:
                return HtmlEscaper.escape(content);
            default:
                throw new RuntimeException(mode.toString());
        }
    }
}
