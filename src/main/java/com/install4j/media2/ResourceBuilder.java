package com.install4j.media2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Writes the resources that the native part of the Windows installer shows before the Java part
 * runs: the messages of the installer language and the path of the media file.
 */
public class ResourceBuilder {
    private static final String MEDIA_PATH_KEY = "mediaPath";

    private ResourceBundle messages;
    private String mediaPath;

    public ResourceBuilder(ResourceBundle messages, String mediaPath) {
        this.messages = messages;
        this.mediaPath = mediaPath;
    }

    /**
     * Returns a temporary file in properties format, encoded as UTF-8, that is deleted when the JVM
     * exits.
     */
    public File build() throws IOException {
        Properties properties = new Properties();
        for (Enumeration<String> keys = messages.getKeys(); keys.hasMoreElements();) {
            String key = keys.nextElement();
            properties.setProperty(key, messages.getString(key));
        }
        properties.setProperty(MEDIA_PATH_KEY, mediaPath);

        File resourceFile = File.createTempFile("i4jres", ".properties");
        resourceFile.deleteOnExit();
        Writer writer = new OutputStreamWriter(new FileOutputStream(resourceFile), "UTF-8");
        try {
            properties.store(writer, null);
        } finally {
            writer.close();
        }
        return resourceFile;
    }
}
