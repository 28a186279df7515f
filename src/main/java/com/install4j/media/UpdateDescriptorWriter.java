/*
 * Writes an auto-update descriptor as pretty-printed XML: a root updateDescriptor element with the
 * base URL and one entry element per descriptor entry. Each entry must be a
 * LocalizedDescriptorEntry, which merges two AutoUpdateConfig settings when it is built: a primary
 * config and a security-impact fallback. From them it takes the updatable version bounds, the
 * comment texts per language read from files, and the custom attributes. createEntryElement writes
 * the fixed fields, then each custom property as an element named after the property, then one
 * comment element per project language.
 */
package com.install4j.media;

import com.launchkit.build.BuildException2;
import com.base.util.ConfigPaths;
import com.common.language.config.LanguageEntry;
import com.base.i18n.config.LanguageSettings;
import com.common.util.core.XmlElements;
import com.common.util.io.FileCopier;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.install4j.config.ProjectConfig;
import com.install4j.config.components.AttributeConfig;
import com.install4j.config.components.AutoUpdateConfig;
import com.install4j.config.components.FileConfig;
import com.install4j.runtime.installer.config.update.UpdateDescriptorEntryImpl;
import com.install4j.runtime.installer.config.update.UpdateDescriptorImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class UpdateDescriptorWriter {
  /**
   * The cast in the loop throws ClassCastException for an entry of any other type; the stream is
   * closed by try-with-resources even if output fails.
   */
  public static void writeUpdateDescriptor(UpdateDescriptorImpl updateDescriptor, File outputFile, ProjectConfig project) throws IOException, BuildException2 {
    Element root = new Element("updateDescriptor");
    XmlElements.addTextElement(root, "baseUrl", updateDescriptor.getBaseUrl());
    for (UpdateDescriptorEntry entryImpl : updateDescriptor.getEntries()) {
      Element element = createEntryElement((LocalizedDescriptorEntry) entryImpl, project);
      root.addContent(element);
    }
    Format format = Format.getPrettyFormat();
    format.setTextMode(Format.TextMode.TRIM_FULL_WHITE);
    XMLOutputter outp = new XMLOutputter(format);
    try (FileOutputStream fos = new FileOutputStream(outputFile)) {
      outp.output(new Document(root), fos);
    }
  }

  private static Element createEntryElement(LocalizedDescriptorEntry ude, ProjectConfig project) {
    Element entryElement = new Element("entry");
    XmlElements.addTextElement(entryElement, "targetMediaFileId", ude.getTargetMediaFileId());
    XmlElements.addTextElement(entryElement, "updatableVersionMin", ude.getUpdatableVersionMin());
    XmlElements.addTextElement(entryElement, "updatableVersionMax", ude.getUpdatableVersionMax());
    XmlElements.addTextElement(entryElement, "fileName", ude.getFileName());
    XmlElements.addTextElement(entryElement, "newVersion", ude.getNewVersion());
    XmlElements.addTextElement(entryElement, "newMediaFileId", ude.getNewMediaFileId());
    XmlElements.addLongElement(entryElement, "fileSize", ude.getFileSize());
    XmlElements.addTextElement(entryElement, "bundledJre", ude.getBundledJre());
    XmlElements.addBooleanElement(entryElement, "archive", ude.isArchive());
    // Each property name is used as an XML element name, and each value as its text.
    for (Map.Entry<String, String> entry : ude.properties.entrySet()) {
      XmlElements.addTextElement(entryElement, entry.getKey(), entry.getValue());
    }

    LanguageSettings languageSettings = project.getGeneralSettings().getLanguageSettings();
    // Comments are written in the order of the principal language, then the project's language
    // list.
    addComments(ude, entryElement, languageSettings.getPrincipalLanguage());
    for (LanguageEntry le : languageSettings.getLanguages()) {
      addComments(ude, entryElement, le);
    }

    return entryElement;
  }

  /**
   * A comment element with a language attribute is written for every language passed in, and it
   * stays empty when that language has no comment text.
   */
  private static void addComments(LocalizedDescriptorEntry ude, Element entryElement, LanguageEntry le) {
    Element commentElement = new Element("comment");
    commentElement.setAttribute("language", le.getLanguageId());
    String text = ude.comments.get(le.getLanguageId());
    if (text != null) {
      commentElement.addContent(text);
    }
    entryElement.addContent(commentElement);
  }

  /**
   * Descriptor entry that also carries comment text per language id and custom name/value
   * properties; both maps keep insertion order.
   */
  public static class LocalizedDescriptorEntry extends UpdateDescriptorEntryImpl implements Cloneable {
    private Map<String, String> comments;
    private Map<String, String> properties;

    /**
     * The version bounds go to the superclass through selectValue; comments and properties are
     * collected only after the super call.
     */
    public LocalizedDescriptorEntry(String fileName, String newVersion, String newMediaFileId, long fileSize, String bundledJre, boolean archive, AutoUpdateConfig config, AutoUpdateConfig securityImpactConfig, ProjectConfig project) throws IOException {
      super(fileName,
              newVersion,
              newMediaFileId,
              fileSize,
              bundledJre,
              archive,
              selectValue(config.isUseMinUpdatableVersion(), config.getMinUpdatableVersion(true), securityImpactConfig.isUseMinUpdatableVersion(), securityImpactConfig.getMinUpdatableVersion(true)),
              selectValue(config.isUseMaxUpdatableVersion(), config.getMaxUpdatableVersion(true), securityImpactConfig.isUseMaxUpdatableVersion(), securityImpactConfig.getMaxUpdatableVersion(true)));
      this.comments = collectLocalizedStrings(config, securityImpactConfig, project);
      this.properties = collectCustomProperties(config, securityImpactConfig);
    }

    // the value of the primary config wins over the one of the fallback config
    private static String selectValue(boolean useMinUpdatableVersion, String minUpdatableVersion, boolean useSecurity, String securityMinUpdatableVersion) {
      // For example, with both flags set, primary "2.0" beats fallback "1.5"; only the fallback
      // flag set gives "1.5"; neither set gives "".
      String sec = "";
      if (useSecurity) {
        sec = securityMinUpdatableVersion;
      }
      if (useMinUpdatableVersion) {
        sec = minUpdatableVersion;
      }
      return sec;
    }

    /**
     * Keyed by language id, principal language first, so addComments can look the text up by id
     * later.
     */
    private Map<String, String> collectLocalizedStrings(AutoUpdateConfig config, AutoUpdateConfig securityImpactConfig, ProjectConfig project) throws IOException {
      LanguageSettings languageSettings = project.getGeneralSettings().getLanguageSettings();
      final Map<String, String> localizedStringMap = new LinkedHashMap<>();
      putLocalizedString(languageSettings.getPrincipalLanguage(), localizedStringMap, config, securityImpactConfig);
      for (LanguageEntry languageEntry : languageSettings.getLanguages()) {
        putLocalizedString(languageEntry, localizedStringMap, config, securityImpactConfig);
      }
      return localizedStringMap;
    }

    /**
     * Looks for a comment file for this language in the primary config, then in the fallback. Text
     * that is null or empty is not stored, so addComments writes an empty element for that
     * language.
     */
    private void putLocalizedString(LanguageEntry languageEntry, Map<String, String> localizedString, AutoUpdateConfig config, AutoUpdateConfig securityImpactConfig) throws IOException {
      String langId = languageEntry.getLanguageId();
      FileConfig commentFile = config.findCommentFile(langId);
      if (commentFile == null) {
        commentFile = securityImpactConfig.findCommentFile(langId);
      }
      if (commentFile != null) {
        String path = commentFile.resolvePath(".");
        String text = FileCopier.readText(ConfigPaths.resolveFile(path, commentFile));
        if (text != null && !text.isEmpty()) {
          localizedString.put(langId, text);
        }
      }
    }

    // attributes of the primary config overwrite those of the fallback config
    private Map<String, String> collectCustomProperties(AutoUpdateConfig config, AutoUpdateConfig securityImpactConfig) {
      Map<String, String> result = new LinkedHashMap<>();
      // The fallback goes in first, so a name present in both, say "channel", ends up with the
      // primary config's value.
      putCustomProperties(result, securityImpactConfig);
      putCustomProperties(result, config);
      return result;
    }

    private void putCustomProperties(Map<String, String> customPropertiesMap, AutoUpdateConfig config) {
      for (AttributeConfig customAttribute : config.getCustomAttributes()) {
        customPropertiesMap.put(customAttribute.getName(true), customAttribute.getEvaluatedValue(true));
      }
    }

    /**
     * Returns a clone that differs only in its target media file id; null is returned if cloning
     * is not supported.
     */
    public LocalizedDescriptorEntry withTargetMediaFileId(String targetMediaFileId) {
      try {
        LocalizedDescriptorEntry clone = (LocalizedDescriptorEntry) super.clone();
        clone.setTargetMediaFileId(targetMediaFileId);
        return clone;
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
        return null;
      }
    }
  }
}
