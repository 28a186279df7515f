/*
 * Stand-in for com.jidesoft.shortcut.ShortcutPersistenceUtils of the JIDE shortcut framework (not
 * in jide-oss): saves the schemas of a ShortcutSchemaManager to an XML file and loads them back.
 *
 * <shortcutSchemas active="Default">
 *   <schema name="Default" editable="false">
 *     <shortcut key="Find"><keyStroke>ctrl pressed F</keyStroke></shortcut>
 *   </schema>
 * </shortcutSchemas>
 */
package com.jidesoft.shortcut;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ShortcutPersistenceUtils {
    private static final String ROOT = "shortcutSchemas";
    private static final String SCHEMA = "schema";
    private static final String SHORTCUT = "shortcut";
    private static final String KEY_STROKE = "keyStroke";

    private ShortcutPersistenceUtils() {
    }

    /**
     * Writes every schema with all its keys, and the name of the active schema.
     */
    public static void save(ShortcutSchemaManager manager, String fileName) throws IOException, ParserConfigurationException, TransformerException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement(ROOT);
        if (manager.getActiveShortcutSchemaName() != null) {
            root.setAttribute("active", manager.getActiveShortcutSchemaName());
        }
        document.appendChild(root);
        for (String name : manager.getShortcutSchemaNames()) {
            ShortcutSchema schema = manager.getShortcutSchema(name);
            Element schemaElement = document.createElement(SCHEMA);
            schemaElement.setAttribute("name", name);
            schemaElement.setAttribute("editable", String.valueOf(schema.isEditable()));
            root.appendChild(schemaElement);
            for (String key : schema.getLocalShortcutKeys()) {
                Element shortcutElement = document.createElement(SHORTCUT);
                shortcutElement.setAttribute("key", key);
                schemaElement.appendChild(shortcutElement);
                for (Shortcut shortcut : schema.getShortcuts(key)) {
                    if (shortcut instanceof KeyboardShortcut) {
                        Element keyStrokeElement = document.createElement(KEY_STROKE);
                        keyStrokeElement.setTextContent(((KeyboardShortcut) shortcut).getKeyStrokes()[0].toString());
                        shortcutElement.appendChild(keyStrokeElement);
                    }
                }
            }
        }
        File file = new File(fileName);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(document), new StreamResult(file));
    }

    /**
     * Reads a file written by save. A schema of the file that the manager lacks is added; the keys
     * in the file replace the shortcuts of those keys, other keys keep theirs.
     */
    public static void load(ShortcutSchemaManager manager, String fileName) throws IOException, ParserConfigurationException, SAXException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
        Element root = document.getDocumentElement();
        NodeList schemaElements = root.getElementsByTagName(SCHEMA);
        for (int i = 0; i < schemaElements.getLength(); i++) {
            Element schemaElement = (Element) schemaElements.item(i);
            String name = schemaElement.getAttribute("name");
            ShortcutSchema schema = manager.getShortcutSchema(name);
            if (schema == null) {
                schema = new ShortcutSchema(name);
                schema.setEditable(!"false".equals(schemaElement.getAttribute("editable")));
                manager.addShortcutSchema(schema);
            }
            NodeList shortcutElements = schemaElement.getElementsByTagName(SHORTCUT);
            for (int j = 0; j < shortcutElements.getLength(); j++) {
                Element shortcutElement = (Element) shortcutElements.item(j);
                List<Shortcut> shortcuts = new ArrayList<Shortcut>();
                NodeList keyStrokeElements = shortcutElement.getElementsByTagName(KEY_STROKE);
                for (int k = 0; k < keyStrokeElements.getLength(); k++) {
                    KeyStroke keyStroke = KeyStroke.getKeyStroke(keyStrokeElements.item(k).getTextContent().trim());
                    if (keyStroke != null) {
                        shortcuts.add(new KeyboardShortcut(keyStroke));
                    }
                }
                schema.setShortcuts(shortcutElement.getAttribute("key"), shortcuts);
            }
        }
        String active = root.getAttribute("active");
        if (manager.getShortcutSchema(active) != null) {
            manager.setActiveShortcutSchemaName(active);
        }
    }
}
