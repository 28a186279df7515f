/*
 * Converts between a File array and one string of paths joined by semicolons, in both directions.
 */
package com.install4j.gui.views.installer.files;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListConverter implements ObjectConverter {

    public boolean supportToString(Object object, ConverterContext converterContext) {
        return true;
    }

    public String toString(Object object, ConverterContext converterContext) {
        File[] files = (File[]) object;
        // A null array becomes the empty string, and so does an empty array, since the loop
        // appends nothing.
        if (files == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (File file : files) {
            // The separator goes before every path except the first, so files a and b give "a;b".
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(file.getPath());
        }
        return sb.toString();
    }

    public boolean supportFromString(String s, ConverterContext converterContext) {
        return true;
    }

    public Object fromString(String s, ConverterContext converterContext) {
        // Whitespace-only input yields null, not an empty array.
        if (s.trim().length() == 0) {
            return null;
        }
        List<File> fileList = new ArrayList<File>();
        // String.split drops trailing empty pieces, so "a;b;" gives two files, while "a;;b" gives
        // three, the middle one with an empty path.
        for (String path : s.split(";")) {
            fileList.add(new File(path));
        }
        return fileList.toArray(new File[fileList.size()]);
    }
}
