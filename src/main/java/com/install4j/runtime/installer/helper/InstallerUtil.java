package com.install4j.runtime.installer.helper;

import com.install4j.runtime.installer.config.ScriptClassOrigin;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Helpers shared by the installer runtime and the compiler.
 */
public class InstallerUtil {

    private static final String RUNTIME_DIRECTORY = ".install4j";
    private static final String CONFIG_FILE_NAME = "i4jparams.conf";

    /**
     * Replaces the names of generated script classes in compiler output (also as source file paths)
     * with the beans and properties the scripts come from.
     */
    public static String insertBeanNames(String text, Map<String, ScriptClassOrigin> scriptClassOrigins) {
        for (Map.Entry<String, ScriptClassOrigin> entry : scriptClassOrigins.entrySet()) {
            Pattern pattern = Pattern.compile("[^\\s\"']*\\b" + Pattern.quote(entry.getKey()) + "\\b(\\.java)?");
            text = pattern.matcher(text).replaceAll(Matcher.quoteReplacement(entry.getValue().getDescription()));
        }
        return text;
    }

    /**
     * The installation this runtime belongs to: the parent of the ".install4j" directory that holds
     * the runtime jar. Null if the runtime is not running from an installation, e.g. in the IDE.
     */
    public static File getInstallationDirectory() {
        CodeSource codeSource = InstallerUtil.class.getProtectionDomain().getCodeSource();
        if (codeSource == null) {
            return null;
        }
        URL location = codeSource.getLocation();
        try {
            File runtimeDirectory = new File(location.toURI()).getParentFile();
            if (runtimeDirectory != null && runtimeDirectory.getName().equals(RUNTIME_DIRECTORY)
                    && new File(runtimeDirectory, CONFIG_FILE_NAME).isFile()) {
                return runtimeDirectory.getParentFile();
            }
        } catch (URISyntaxException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    /**
     * The root element of the installation's configuration file, or null if there is no
     * installation.
     */
    public static Element readInstallationConfig() throws IOException {
        File installationDirectory = getInstallationDirectory();
        if (installationDirectory == null) {
            return null;
        }
        File configFile = new File(new File(installationDirectory, RUNTIME_DIRECTORY), CONFIG_FILE_NAME);
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configFile);
            return document.getDocumentElement();
        } catch (ParserConfigurationException e) {
            throw new IOException(e);
        } catch (SAXException e) {
            throw new IOException("invalid " + configFile + ": " + e.getMessage());
        }
    }

    /**
     * An attribute of the "general" section of the installation's configuration, or null if there
     * is no installation.
     */
    public static String getGeneralAttribute(String name) throws IOException {
        Element config = readInstallationConfig();
        if (config == null) {
            return null;
        }
        Element general = (Element)config.getElementsByTagName("general").item(0);
        return general == null ? null : general.getAttribute(name);
    }
}
