/*
 * Renders a localized file value as multi-line text with one line per language mapping, for
 * display in a property grid. Conversion back from text is not supported, so typed text never
 * becomes a value.
 */
package com.install4j.gui.views.installer.localizedfiles;

import com.config.project.LanguageRegistry;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.LocalizedExternalFile;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.util.Map;

public class LocalizedFileConverter implements ObjectConverter {
    public String toString(Object o, ConverterContext converterContext) {
        LocalizedExternalFile localizedExternalFile = (LocalizedExternalFile) o;
        if (localizedExternalFile == null) {
            return "";
        } else {
            StringBuilder b = new StringBuilder();
            Map<String, ExternalFile> localizedFiles = localizedExternalFile.getLanguageIdToExternalFile();
            // An empty map yields a placeholder rather than an empty string, so a value with no
            // files looks different from a null value, which yields "".
            if (localizedFiles.size() == 0) {
                b.append("[No files defined]");
            } else {
                for (Map.Entry<String, ExternalFile> entry : localizedFiles.entrySet()) {
                    String id = entry.getKey();
                    // An id the registry does not know falls back to the raw id. For example, a
                    // map {en -> a.txt} gives "<name of en> => " followed by the ExternalFile's
                    // toString and "\n". Every line, including the last, ends with a newline.
                    LanguageRegistry.Language language = LanguageRegistry.getInstance().findById(id);
                    if (language == null) {
                        b.append(id);
                    } else {
                        b.append(language.getName());
                    }
                    b.append(" => ");
                    b.append(entry.getValue());
                    b.append("\n");
                }
            }
            return b.toString();
        }
    }

    public boolean supportToString(Object o, ConverterContext converterContext) {
        return true;
    }

    /**
     * Always returns null, and supportFromString reports false, so text typed in a grid cell is
     * never parsed.
     */
    public Object fromString(String s, ConverterContext converterContext) {
        return null;
    }

    public boolean supportFromString(String s, ConverterContext converterContext) {
        return false;
    }
}
