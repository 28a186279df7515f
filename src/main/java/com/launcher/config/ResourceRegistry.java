package com.launcher.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * The message files shipped with the program. They are class path resources under "messages/";
 * resources inside a jar file are copied to a temporary directory so that they can be read as
 * files.
 */
public class ResourceRegistry {
    private static final String RESOURCE_DIR = "/messages/";
    private static final ResourceRegistry INSTANCE = new ResourceRegistry();

    private Localization localization = new Localization();
    private File extractDir;

    private ResourceRegistry() {
    }

    public static ResourceRegistry getInstance() {
        return INSTANCE;
    }

    public Localization getLocalization() {
        return localization;
    }

    /**
     * The file of the named message file. For a name that is not shipped, the returned file does
     * not exist.
     */
    public synchronized File resolve(String name) {
        URL url = ResourceRegistry.class.getResource(RESOURCE_DIR + name);
        if (url != null && "file".equals(url.getProtocol())) {
            try {
                return new File(url.toURI());
            } catch (URISyntaxException e) {
                return new File(url.getPath());
            }
        }
        try {
            if (extractDir == null) {
                extractDir = File.createTempFile("i4jmessages", "");
                extractDir.delete();
                extractDir.mkdirs();
                extractDir.deleteOnExit();
            }
            File file = new File(extractDir, name);
            if (url != null && !file.exists()) {
                InputStream in = url.openStream();
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                file.deleteOnExit();
            }
            return file;
        } catch (IOException e) {
            throw new IllegalStateException("Could not extract the message file " + name, e);
        }
    }

    /**
     * The names of the message files.
     */
    public static class Localization {

        /**
         * The messages used where a language has no message of its own: the English ones.
         */
        public String getDefaultMessages() {
            return getMessageFileName("en");
        }

        public String getMessageFileName(String languageId) {
            return "messages_" + languageId + ".utf8";
        }
    }
}
