package com.install4j.runtime.util;

import com.install4j.api.Util;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A read-only text pane that shows HTML if the text starts with &lt;html&gt; and plain text
 * otherwise. Activated links are opened in the browser.
 */
public class HtmlTextPane extends JEditorPane {

    public HtmlTextPane() {
        setEditable(false);
        addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                    Util.showUrl(e.getURL());
                }
            }
        });
    }

    public void updateText(String text) {
        boolean html = text.trim().toLowerCase().startsWith("<html>");
        setContentType(html ? "text/html" : "text/plain");
        setText(text);
        setCaretPosition(0);
    }
}
