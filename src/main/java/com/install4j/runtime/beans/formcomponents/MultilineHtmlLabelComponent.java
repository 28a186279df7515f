/*
 * Renders the HTML property in a read-only, transparent, borderless JEditorPane that uses the
 * look-and-feel label font. Activated links are opened through ComponentUtil.showUrl.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A label that shows simple HTML wrapped over several lines. Clicked links are opened in the browser.
 */
public class MultilineHtmlLabelComponent extends AbstractFormComponent implements FormEnvironmentContainer, SystemLoaded {

    private String labelHtml = "";

    public JComponent createCenterComponent() {
        // Variables are replaced before the HTML is parsed, so variable values may add markup.
        JEditorPane editorPane = new JEditorPane("text/html", ComponentUtil.replaceVariables(labelHtml));
        editorPane.setEditable(false);
        editorPane.setOpaque(false);
        editorPane.setBorder(null);
        // Without this client property the HTML view ignores the component font, and the setFont
        // call below would not change how the text looks.
        editorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        editorPane.setFont(UIManager.getFont("Label.font"));
        editorPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only ACTIVATED events open a URL; entering and leaving a link do not. The href
                // text is passed on unchanged, so a relative or malformed href ends in the error
                // message.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    ComponentUtil.showUrl(e.getDescription());
                }
            }
        });
        return editorPane;
    }

    public String getLabelHtml() {
        return labelHtml;
    }

    public void setLabelHtml(String labelHtml) {
        this.labelHtml = labelHtml;
    }
}
