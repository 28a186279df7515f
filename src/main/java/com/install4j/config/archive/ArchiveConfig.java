/*
 * Holds the settings shared by every media set kind, keeps them in sync with an XML element, and
 * notifies property change listeners when a setter changes a value. Subclasses supply the platform
 * name, the JRE settings object, the launcher builder and the default name, and the constructor
 * calls createSettings and getBitType so those choices exist from the start. writeXml and readXml
 * visit the scalar fields, then the excluded launchers and beans, the principal language and the
 * four nested config objects in the same order, and copy reuses that pair to clone an instance.
 * printDetails renders an HTML summary through a media platform object.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;
import com.common.language.config.LanguageEntry;
import com.install4j.config.CustomizedIdItem;
import com.install4j.config.MediaSetList;
import com.install4j.config.ProjectConfig;
import com.install4j.config.components.AutoUpdateConfig;
import com.install4j.config.files.ExcludeSource;
import com.install4j.config.variables.VariableList;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.MediaStep;
import com.install4j.gui.views.media.MediaPlatform;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.media.platforms.MediaPlatformFactory;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.media.MediaBuilder;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public abstract class ArchiveConfig extends CustomizedIdItem {
    /**
     * Public tag names serve two roles: the setters pass them as property names to the fire
     * methods, and writeXml and readXml use them as XML names. Renaming one therefore changes both
     * the change event and the saved file format.
     */
    public static final String mediaFileNameTag = "mediaFileName";
    public static final String installDirTag = "installDir";
    public static final String overridePrincipalLanguageTag = "overridePrincipalLanguage";
    public static final String jreBitTypeTag = "jreBitType";
    public static final String runPostProcessorTag = "runPostProcessor";
    public static final String postProcessorTag = "postProcessor";
    public static final String failOnPostProcessorErrorTag = "failOnPostProcessorError";
    public static final String useLegacyMediaFileIdsTag = "useLegacyMediaFileIds";
    public static final String legacyMediaFileIdsTag = "legacyMediaFileIds";

    /**
     * Private tags name nested XML structures: one container element per list, with one child per
     * entry holding that entry's id.
     */
    private static final String idTag = "id";
    private static final String excludedLaunchersTag = "excludedLaunchers";
    private static final String launcherTag = "launcher";

    private static final String overriddenPrincipalLanguageTag = "overriddenPrincipalLanguage";
    private static final String excludedBeansTag = "excludedBeans";
    private static final String beanTag = "bean";
    private static final String refIdTag = "refId";


    private String mediaFileName;
    private String installDir;
    /**
     * Launcher ids left out of this media set; the list is only serialized when the concrete class
     * is not a LauncherIdHolder.
     */
    private List<String> excludedLaunchers;
    private ExcludeSource jreSettings;
    private VariableList fileSettings;
    /**
     * Bean ids, stored as refId entries of bean children inside an excludedBeans element.
     */
    private List<String> excludedBeans;
    private LanguageEntry principalLanguage;
    private boolean overridePrincipalLanguage;
    /**
     * Created by the subclass's createSettings, so its concrete type depends on the platform, for
     * example NoJreConfig for MacosArchive and JreBundle for WindowsArchive.
     */
    private com.install4j.config.jre.JreConfig platformConfig;
    /**
     * Starts from getBitType, so a new WindowsArchive begins at ONLY_32 while the other shown
     * subclasses begin at ALL; readXml or setJreBitType can change it later.
     */
    private Bitness jreBitType;
    private boolean runPostProcessor;
    private String postProcessor;
    private boolean failOnPostProcessorError;
    private AutoUpdateConfig customActions;
    private boolean useLegacyMediaFileIds;
    private String legacyMediaFileIds;

    /**
     * Java runs this before any subclass field initializer or constructor body, so the
     * createSettings and getBitType overrides see an object whose subclass fields are still unset;
     * the shown overrides use only getContext or constants. Strings start empty and lists start as
     * fresh empty lists, and readXml later passes these current values as fallbacks.
     */
    protected ArchiveConfig(ConfigContext context, String elementTag) {
        super(context, elementTag);
        this.mediaFileName = "";
        this.installDir = "";
        this.excludedBeans = new ArrayList<String>();
        this.overridePrincipalLanguage = false;
        this.runPostProcessor = false;
        this.postProcessor = "";
        this.failOnPostProcessorError = false;
        this.useLegacyMediaFileIds = false;
        this.legacyMediaFileIds = "";
        this.excludedLaunchers = new ArrayList<String>();
        this.jreSettings = new ExcludeSource(getContext());
        this.fileSettings = new VariableList(getContext());
        this.principalLanguage = new LanguageEntry(getContext());
        this.platformConfig = createSettings();
        this.jreBitType = getBitType();
        this.customActions = new AutoUpdateConfig(getContext());
    }

    /**
     * Hooks each concrete media set fills in: which builder produces it, its default display name,
     * its platform string, and which JRE settings object the constructor stores.
     */
    public abstract AbstractLauncherBuilder createBuilder(MediaBuilder mediaBuilder);
	public abstract void initDefaultName();
	public abstract String getPlatform();
	public abstract com.install4j.config.jre.JreConfig createSettings();

	/**
	 * Initial value for jreBitType, read once in the constructor; overriding it changes only the
	 * default, not a value loaded from XML or set later.
	 */
	protected Bitness getBitType() {
		return Bitness.ALL;
	}

	/**
	 * Rewrites stored paths when the project root moves from oldRootDir to newRootDir. The
	 * principal language's raw localization path, fetched with false, is resolved against the two
	 * roots and set back, and the custom actions and platform config relocate their own paths. The
	 * string fields such as installDir and mediaFileName are not touched here.
	 */
	public void moveFiles(File oldRootDir, File newRootDir) {
		principalLanguage.setLocalizationFile(ProjectConfig.resolvePath(principalLanguage.getLocalizationFile(false), oldRootDir, newRootDir));
		customActions.replaceFilePaths(oldRootDir, newRootDir);
		platformConfig.relocatePaths(oldRootDir, newRootDir);
	}

	/**
	 * Registers the listener on this item and on the three nested objects that take listeners, so
	 * a change to the language, the JRE config or the custom actions reaches the same listener;
	 * removeChangeListener undoes exactly the same set.
	 */
	public void addChangeListener(PropertyChangeListener listener) {
		registerListener(listener);
		principalLanguage.registerListener(listener);
		platformConfig.registerListener(listener);
		customActions.registerListener(listener);
	}

	public void removeChangeListener(PropertyChangeListener listener) {
		unregisterListener(listener);
		principalLanguage.unregisterListener(listener);
		platformConfig.unregisterListener(listener);
		customActions.unregisterListener(listener);
	}

	/**
	 * Passes the stored name through resolveValue with the caller's resolved flag; installDir and
	 * postProcessor follow the same pattern.
	 */
	public String getMediaFileName(boolean resolved) {
		return resolveValue(mediaFileName, resolved);
	}

    /**
     * The old value is handed to the event before the field is overwritten; every setter in this
     * class keeps that order.
     */
    public void setMediaFileName(String mediaFileName) {
        fireStringChange(mediaFileNameTag, this.mediaFileName, mediaFileName);
        this.mediaFileName = mediaFileName;
    }

    public String getInstallDir(boolean resolved) {
        return resolveValue(installDir, resolved);
    }

    public void setInstallDir(String installDir) {
		fireStringChange(installDirTag, this.installDir, installDir);
		this.installDir = installDir;
	}

    public boolean isRunPostProcessor() {
        return runPostProcessor;
    }

    public void setRunPostProcessor(boolean runPostProcessor) {
        fireBooleanChange(runPostProcessorTag, this.runPostProcessor, runPostProcessor);
        this.runPostProcessor = runPostProcessor;
    }

    public String getPostProcessor(boolean resolved) {
        return resolveValue(postProcessor, resolved);
    }

    public void setPostProcessor(String postProcessor) {
        fireStringChange(postProcessorTag, this.postProcessor, postProcessor);
        this.postProcessor = postProcessor;
    }

    public boolean isFailOnPostProcessorError() {
        return failOnPostProcessorError;
    }

    public void setFailOnPostProcessorError(boolean failOnPostProcessorError) {
        fireBooleanChange(failOnPostProcessorErrorTag, this.failOnPostProcessorError, failOnPostProcessorError);
        this.failOnPostProcessorError = failOnPostProcessorError;
    }

    /**
     * Returns the live list, not a copy, so callers that edit it change this config directly
     * without any change event from this class.
     */
    public List<String> getExcludedLaunchers() {
        return excludedLaunchers;
    }

    public ExcludeSource getJreSettings() {
        return jreSettings;
    }

    public VariableList getFileSettings() {
        return fileSettings;
    }

    public List<String> getExcludedBeans() {
        return excludedBeans;
    }

    /**
     * Stores the given list reference rather than a copy, and this setter does no equality check
     * of its own, unlike the component list setters in InstallerArchive.
     */
    public void setExcludedBeans(List<String> excludedBeans) {
        firePropertyChange(excludedBeansTag, this.excludedBeans, excludedBeans);
        this.excludedBeans = excludedBeans;
    }

    public boolean isOverridePrincipalLanguage() {
        return overridePrincipalLanguage;
    }

    public void setOverridePrincipalLanguage(boolean overridePrincipalLanguage) {
        fireBooleanChange(overridePrincipalLanguageTag, this.overridePrincipalLanguage, overridePrincipalLanguage);
        this.overridePrincipalLanguage = overridePrincipalLanguage;
    }

    public LanguageEntry getPrincipalLanguage() {
        return principalLanguage;
    }

    public Bitness getJreBitType() {
        return jreBitType;
    }

    public void setJreBitType(Bitness jreBitType) {
        firePropertyChange(jreBitTypeTag, this.jreBitType, jreBitType);
        this.jreBitType = jreBitType;
    }

    public boolean isUseLegacyMediaFileIds() {
        return useLegacyMediaFileIds;
    }    

    public void setUseLegacyMediaFileIds(boolean useLegacyMediaFileIds) {
        fireBooleanChange(useLegacyMediaFileIdsTag, this.useLegacyMediaFileIds, useLegacyMediaFileIds);
        this.useLegacyMediaFileIds = useLegacyMediaFileIds;
    }

    public String getLegacyMediaFileIds() {
        return legacyMediaFileIds;
    }

    public void setLegacyMediaFileIds(String legacyMediaFileIds) {
        fireStringChange(legacyMediaFileIdsTag, this.legacyMediaFileIds, legacyMediaFileIds);
        this.legacyMediaFileIds = legacyMediaFileIds;
    }

    public com.install4j.config.jre.JreConfig getPlatformConfig() {
        return platformConfig;
    }

    public AutoUpdateConfig getCustomActions() {
        return customActions;
    }

    /**
     * The serialized media set is taken as the first child of the temporary parent, and
     * MediaSetList.createMediaSet builds a new instance from it with the same context. When copyId
     * is true, generateId gives the copy a new id; when it is false, nothing runs after the
     * read-back.
     */
    public ArchiveConfig copy(boolean copyId) {
        // clone by writing to a temporary element and reading the result back
        Element element = new Element("temp");
        writeTo(element);
        ArchiveConfig mediaSet = MediaSetList.createMediaSet((Element) element.getChildren().get(0), getContext());
        if (copyId) {
            mediaSet.generateId();
        }
        return mediaSet;
    }

	@Override
	protected void writeXml(Element element) {
		super.writeXml(element);
		writeString(element, mediaFileNameTag, mediaFileName);
		writeString(element, installDirTag, installDir);
		writeBoolean(element, overridePrincipalLanguageTag, overridePrincipalLanguage);
		writeEnum(element, jreBitTypeTag, jreBitType);
		writeBoolean(element, runPostProcessorTag, runPostProcessor);
		writeString(element, postProcessorTag, postProcessor);
		writeBoolean(element, failOnPostProcessorErrorTag, failOnPostProcessorError);
		writeBoolean(element, useLegacyMediaFileIdsTag, useLegacyMediaFileIds);
		writeString(element, legacyMediaFileIdsTag, legacyMediaFileIds);
		// LauncherIdHolder classes such as MacosArchive store a single launcher id instead, so the
		// excluded-launcher list is neither written nor read for them.
		if (!(this instanceof LauncherIdHolder)) {
			writeStringList(excludedLaunchers, element, excludedLaunchersTag, launcherTag);
		}
		// The list and language containers are written even when empty, so a round trip yields an
		// empty container rather than a missing one.
		writeExcludedBeans(element);
        writePrincipalLanguage(element);
        jreSettings.write(element);
		fileSettings.writeTo(element);
		platformConfig.writeTo(element);
        customActions.writeTo(element);
    }

	/**
	 * Wraps the list in one elementTag element, with one childTag child per entry carrying the
	 * entry under the id key. For example, [a, b] with the tags excludedLaunchers and launcher
	 * gives an excludedLaunchers element with two launcher children, and an empty list still gives
	 * the empty container. InstallerArchive reuses this method for its component lists.
	 */
	protected void writeStringList(List<String> list, Element element, String elementTag, String childTag) {
		Element temp = new Element(elementTag);
		for (Iterator it = list.iterator(); it.hasNext();) {
			String o = (String) it.next();
			Element childElement = new Element(childTag);
			writeString(childElement, idTag, o);
			temp.addContent(childElement);
		}
		element.addContent(temp);
	}

	/**
	 * Same shape as writeStringList, but each bean's key is refId, which is the key
	 * readExcludedBeans looks for.
	 */
	private void writeExcludedBeans(Element element) {
		Element temp = new Element(excludedBeansTag);
		for (Iterator it = excludedBeans.iterator(); it.hasNext();) {
			String o = (String) it.next();
			Element childElement = new Element(beanTag);
			writeString(childElement, refIdTag, o);
			temp.addContent(childElement);
		}
		element.addContent(temp);
	}

    /**
     * The language saves itself into its own overriddenPrincipalLanguage element, which keeps its
     * data apart from the media set's other children.
     */
    private void writePrincipalLanguage(Element element) {
        Element temp = new Element(overriddenPrincipalLanguageTag);
        principalLanguage.saveXml(temp);
        element.addContent(temp);
    }

    @Override
    protected void readXml(Element element) {
		super.readXml(element);
		mediaFileName = readString(element, mediaFileNameTag, mediaFileName);
		installDir = readString(element, installDirTag, installDir);
		overridePrincipalLanguage = readBoolean(element, overridePrincipalLanguageTag, overridePrincipalLanguage);
		jreBitType = readEnum(element, jreBitTypeTag, jreBitType);
		runPostProcessor = readBoolean(element, runPostProcessorTag, runPostProcessor);
		postProcessor = readString(element, postProcessorTag, postProcessor);
		failOnPostProcessorError = readBoolean(element, failOnPostProcessorErrorTag, failOnPostProcessorError);
		useLegacyMediaFileIds = readBoolean(element, useLegacyMediaFileIdsTag, useLegacyMediaFileIds);
		legacyMediaFileIds = readString(element, legacyMediaFileIdsTag, legacyMediaFileIds);
		if (!(this instanceof LauncherIdHolder)) {
			readStringList(element, excludedLaunchersTag, excludedLaunchers, launcherTag);
		}
		readExcludedBeans(element);
		readPrincipalLanguage(element);
		jreSettings.read(element);
		fileSettings.readFrom(element);
		platformConfig.readFrom(element);
        customActions.readFrom(element);
    }

	/**
	 * Clears the target first so repeated reads do not accumulate entries; a missing container
	 * leaves the list empty, and children without an id attribute are skipped. The list is
	 * refilled in place, so references handed out earlier by the getters stay current.
	 */
	protected void readStringList(Element element, String elementTag, List<String> list, String childTag) {
		list.clear();
		Element temp = element.getChild(elementTag);
		if (temp == null) {
			return;
		}
		List children = temp.getChildren(childTag);
		for (Iterator it = children.iterator(); it.hasNext();) {
			Element childElement = (Element) it.next();
			String childElementId = childElement.getAttributeValue(idTag);
			if (childElementId != null) {
				list.add(childElementId);
			}
		}
	}

	/**
	 * Mirrors readStringList for the refId key, refilling the existing excludedBeans list object
	 * in place.
	 */
	private void readExcludedBeans(Element element) {
		excludedBeans.clear();
		Element temp = element.getChild(excludedBeansTag);
		if (temp == null) {
			return;
		}
		List children = temp.getChildren(beanTag);
		for (Iterator it = children.iterator(); it.hasNext();) {
			Element childElement = (Element) it.next();
			String childElementId = childElement.getAttributeValue(refIdTag);
			if (childElementId != null) {
				excludedBeans.add(childElementId);
			}
		}
	}

    /**
     * Unlike the lists, a missing element leaves the principal language as it was instead of
     * resetting it.
     */
    private void readPrincipalLanguage(Element element) {
        Element temp = element.getChild(overriddenPrincipalLanguageTag);
        if (temp != null) {
            principalLanguage.loadXml(temp);
        }
    }

    /**
     * Creates a media platform for this config, gives it the config, and calls init with a wizard
     * dialog built on the MediaStep view before anything else is written. The output is one HTML
     * ordered list: its first item shows the platform title and displayed id, and the platform's
     * writeOptionsHtml supplies the rest.
     */
    public void printDetails(PrintWriter writer, ProjectFrame projectFrame) {
        writer.print("<ol>\n");
        MediaPlatform mediaPlatform = MediaPlatformFactory.createPlatform(this);
        mediaPlatform.setConfig(this);
        MediaWizardDialog wizardDialog = new MediaWizardDialog(projectFrame.getViewManager().getView(MediaStep.class), false);
        wizardDialog.setMediaSet(this);
        mediaPlatform.init(wizardDialog);
        writer.print(HtmlReportExporter.listItemStart("Installer type:"));
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {"Media file type", mediaPlatform.getTitle()},
                {"ID", getDisplayedId()}
        });
        writer.print("</li>");
        mediaPlatform.writeOptionsHtml(writer);
        writer.print("</ol>\n");
    }

    /**
     * The base default is true; WindowsArchive overrides it to return false.
     */
    public boolean isWizardIncluded() {
        return true;
    }
}
