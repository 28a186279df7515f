package com.install4j.runtime.installer.frontend.components;

import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.api.context.Context;
import com.install4j.runtime.beans.screens.components.TextSource;
import com.install4j.runtime.installer.InstallerVariables;
import com.install4j.runtime.util.HtmlTextPane;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JScrollPane;

/**
 * A scroll pane that shows the text of a bean: either text entered directly or the content of a
 * file that can differ per language.
 */
public class HtmlDisplay extends JScrollPane {

    /**
     * A bean whose text is shown in an HtmlDisplay.
     */
    public interface HtmlTextProvider {

        TextSource getTextSource();

        String getDisplayedText();

        LocalizedExternalFile getDisplayedTextFile();
    }

    private final HtmlTextProvider textProvider;
    private final Context context;
    private final HtmlTextPane textPane = new HtmlTextPane();

    public HtmlDisplay(HtmlTextProvider textProvider, Context context) {
        this.textProvider = textProvider;
        this.context = context;
        setViewportView(textPane);
    }

    /**
     * Loads the text again, e.g. after the language or the variables have changed.
     */
    public void updateText() throws IOException {
        String text;
        if (textProvider.getTextSource() == TextSource.FILE) {
            text = readFile(textProvider.getDisplayedTextFile());
        } else {
            text = InstallerVariables.replaceVariables(textProvider.getDisplayedText());
        }
        textPane.updateText(text == null ? "" : text);
    }

    private String readFile(LocalizedExternalFile localizedFile) throws IOException {
        if (localizedFile == null) {
            return null;
        }
        File file = context.getExternalFile(localizedFile, false);
        if (file == null) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
