/*
 * A configuration entry of type "file" that adds a language id to the inherited path data. The id
 * is written after the base XML, read back with the current id as fallback, and included in
 * equality. convertFiles passes the raw path and both given files to ProjectConfig.resolvePath and
 * stores the result through setPath.
 */
package com.install4j.config.components;

import com.framework.config.ConfigContext;
import com.base.config.entries.ConfigEntry;
import com.install4j.config.ProjectConfig;

import java.io.File;

import org.jdom.Element;

public class FileConfig extends ConfigEntry {
    public static final String FILE_TYPE = "file";
    private static final String LANGUAGE_ID_KEY = "languageId";
    private String languageId;

    public FileConfig(ConfigContext context) {
        super(context, FILE_TYPE);
        languageId = "";
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String s) {
        fireStringChange(LANGUAGE_ID_KEY, languageId, s);
        languageId = s;
    }

    @Override
    protected void writeXml(Element element) {
        super.writeXml(element);
        writeString(element, LANGUAGE_ID_KEY, languageId);
    }

    @Override
    protected void readXml(Element element) {
        super.readXml(element);
        languageId = readString(element, LANGUAGE_ID_KEY, languageId);
    }

    public void convertFiles(File file, File file2) {
        // getPath(false) is used, the same false flag the entries pass for display names, so
        // resolvePath gets the stored path rather than an evaluated one.
        setPath(ProjectConfig.resolvePath(getPath(false), file, file2));
    }

    @Override
    public boolean equals(Object o) {
        // Because && short-circuits, the cast runs only after super.equals has already accepted o.
        return super.equals(o) && languageId.equals(((FileConfig) o).languageId);
    }
}
