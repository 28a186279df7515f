/*
 * Converts between text and ExternalFile values. toString casts the value to File and returns its
 * path, or an empty string for null. fromString turns null or blank text into null and any other
 * text into an ExternalFile. Both support checks accept every input.
 */
package com.install4j.gui.views.installer.editors;

import com.install4j.api.beans.ExternalFile;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.io.File;

public class ExternalFileConverter implements ObjectConverter {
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
            return new ExternalFile(string);
        }
    }
}
