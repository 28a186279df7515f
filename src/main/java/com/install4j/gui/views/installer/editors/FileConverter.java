/*
 * Converts between text and File values: null becomes an empty string and a file becomes its path,
 * while null or whitespace-only text becomes null.
 */
package com.install4j.gui.views.installer.editors;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.io.File;

public class FileConverter implements ObjectConverter {
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    public String toString(Object object, ConverterContext context) {
        if (object != null) {
            return ((File)object).getPath();
        } else {
            return "";
        }
    }

    public boolean supportFromString(String string, ConverterContext context) {
        return true;
    }

    public Object fromString(String string, ConverterContext context) {
        if (string == null || string.trim().length() == 0) {
            return null;
        } else {
            // The text is not trimmed, so " a.txt" keeps its leading space in the path.
            return new File(string);
        }
    }
}
