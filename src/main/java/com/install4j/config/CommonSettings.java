/*
 * Application-wide settings shared by all projects: proxy, look and feel, icon modes, window
 * behaviour, code completion, known JDKs, shown ids and bean-selector icon settings. One instance
 * lives in a static field. getInstance creates it lazily through load, which checks whether the
 * settings file exists and passes that to prepare before the instance is handed to
 * ConfigHistory.track. ProjectTree drives persistence through the overridden hooks: writeSettings
 * and readSettings handle this class's elements after the inherited ones, in a fixed group order.
 * Setters only change fields; none of them writes the file.
 */
package com.install4j.config;

import com.framework.config.ConfigHistory;
import com.appframe.config.ProjectTree;
import com.framework.config.io.ConfigSerializer;
import com.app.BaseApplication;
import com.toolkit.core.common.IconMode;
import com.common.ui.util.Platform;
import com.toolkit.core.config.ConfigItem;
import com.common.util.io.FileCopier;
import com.install4j.Install4JApplication;
import com.install4j.config.components.ConditionalAction;
import com.install4j.config.components.ExportConfig;
import com.install4j.config.components.JdkConfig;
import com.install4j.config.components.LargeIconsConfig;
import com.install4j.config.components.LogLevel;
import com.install4j.runtime.util.VersionCheck;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.jdom.Element;
import org.jdom.JDOMException;

public class CommonSettings extends ProjectTree {
    public final static String FILE_EXTENSION = ".install4j5";

    /**
     * Look-and-feel codes are written and read as plain ints, so changing a value here changes how
     * existing files are interpreted.
     */
    public final static int LOOK_AND_FEEL_DEFAULT = 1;
    public final static int LOOK_AND_FEEL_SYSTEM = 3;
    public final static int LOOK_AND_FEEL_CROSS_PLATFORM = 2;

    private static final String COMMON_SETTINGS_TAG = "install4JCommon";

    private static final String PROXY_SETTINGS_TAG = "proxySettings";
    private static final String PROXY_SET_TAG = "proxySet";
    private static final String HOST_TAG = "host";
    private static final String PORT_TAG = "port";
    private static final String AUTH_TAG = "auth";
    private static final String AUTH_USER_TAG = "authUser";
    private static final String BROWSER_COMMAND_TAG = "browserCommand";
    private static final String OPEN_LAST_PROJECT_TAG = "openLastProjectOnStartup";
    private static final String LOOK_AND_FEEL_TAG = "lookAndFeel";
    private static final String MAIN_FRAME_ICON_MODE_TAG = "mainFrameIconMode";
    private static final String REMEMBER_WINDOW_SIZES_TAG = "rememberWindowSizes";
    private static final String SHOW_MULTIPLE_TABS_NOTICE_TAG = "showMultipleTabsNotice";
    private static final String FLOATING_MULTI_PLATFORM_TAG = "floatingMultiPlatform";
    private static final String USE_ONLINE_DOCUMENTATION_TAG = "useOnlineDocumentation";

    private static final String CODE_COMPLETION_TAG = "codeCompletionSettings";
    private static final String CODE_COMPLETION_AUTO_POPUP_TAG = "codeCompletionAutoPopup";
    private static final String CODE_COMPLETION_AUTO_POPUP_DELAY_TAG = "codeCompletionAutoPopupDelay";
    private static final String CODE_COMPLETION_LOOKUP_HEIGHT_TAG = "codeCompletionLookupHeight";
    private static final String PROBLEMS_LEVEL_TAG = "problemsLevel";

    private static final String EDITOR_ICON_MODE_TAG = "editorIconMode";
    private static final String JDKS_TAG = "jdks";
    private static final String SHOW_IDS_TAG = "showIds";
    private static final String KEY_TAG = "key";

    private static final String BEAN_SELECTOR_SETTINGS_TAG = "beanSelectorSettings";
    private static final String FORM_COMPONENTS_TAG = "formComponents";
    private static final String APPLICATIONS_TAG = "applications";

    /**
     * Static fallback that getLookAndFeel returns while lookAndFeel is still 0.
     * setDefaultLookAndFeel changes it for every instance.
     */
    private static int defaultLookAndFeel = LOOK_AND_FEEL_DEFAULT;
    private static CommonSettings instance;
    private boolean proxySet = false;
    private String proxyHost = "";
    /**
     * These initial values act as defaults for files or elements that lack an entry, because every
     * reader passes the current field value as its fallback.
     */
    private int proxyPort = 80;
    private boolean proxyAuth = false;
    private String proxyAuthUser = "";
    private int lookAndFeel;
    private IconMode mainFrameIconMode = IconMode.LARGE_WITH_TEXT;
    private IconMode editorIconMode = IconMode.LARGE_WITH_TEXT;
    private boolean rememberWindowSizes = true;
    private boolean showMultipleTabsNotice = true;
    private String browserCommand = "";
    private boolean openLastProjectOnStartup = true;
    private boolean floatingMultiPlatform = true;
    private boolean codeCompletionAutoPopup = true;
    private int codeCompletionAutoPopupDelay = 1000;
    private int codeCompletionLookupHeight = 10;
    private LogLevel problemsLevel = LogLevel.ALL;
    private boolean useOnlineDocumentation = false;
    /**
     * The TreeSet keeps ids sorted and free of duplicates, so writeShowIds emits them in sorted
     * order.
     */
    private TreeSet<String> showIds = new TreeSet<>();
    private List<JdkConfig> jdks = new ArrayList<>();
    private LargeIconsConfig formComponents;
    /**
     * formComponents is created in the private constructor and beanSelectorSettings at
     * declaration, so both exist before load reads a file into them.
     */
    private LargeIconsConfig beanSelectorSettings = new LargeIconsConfig(APPLICATIONS_TAG);

    public static void setDefaultLookAndFeel(int defaultLookAndFeel) {
        CommonSettings.defaultLookAndFeel = defaultLookAndFeel;
    }

    /**
     * Synchronized so that concurrent first calls through getInstance load only once. Any
     * IOException or JDOMException from load surfaces as an unchecked RuntimeException.
     */
    public static synchronized CommonSettings getInstance() {
        if (instance == null) {
            try {
                load();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public static CommonSettings load() throws IOException, JDOMException {
        // Replaces the singleton unconditionally: a later call to load installs a fresh instance,
        // and getInstance returns that one from then on.
        instance = new CommonSettings();
        // Existence is checked before prepare runs because prepare handles a missing file
        // differently.
        boolean newFile = !instance.getFile().exists();
        instance.prepare(newFile);
        ConfigHistory.track(instance);
        return instance;
    }

    private CommonSettings() {
        formComponents = new LargeIconsConfig(FORM_COMPONENTS_TAG);
    }

    public void setShowId(boolean show, String id) {
        if (show) {
            showIds.add(id);
        } else {
            showIds.remove(id);
        }
    }

    public List<JdkConfig> getJdks() {
        return jdks;
    }

    /**
     * Stores the caller's list itself, not a copy. getJdks hands out that same list, and readJdks
     * later clears and refills it.
     */
    public void setJdks(List<JdkConfig> jdks) {
        this.jdks = jdks;
    }

    public boolean isShowId(String id) {
        return showIds.contains(id);
    }

    /**
     * Example: with nothing stored and a default of 1 the result is 1, and after
     * setDefaultLookAndFeel(3) it becomes 3. This holds until an explicit value is set or read.
     */
    public int getLookAndFeel() {
        // 0 means no explicit choice was stored
        return lookAndFeel == 0 ? defaultLookAndFeel : lookAndFeel;
    }

    public void setLookAndFeel(int lookAndFeel) {
        this.lookAndFeel = lookAndFeel;
    }

    public IconMode getMainFrameIconMode() {
        return mainFrameIconMode;
    }

    public void setMainFrameIconMode(IconMode mainFrameIconMode) {
        this.mainFrameIconMode = mainFrameIconMode;
    }

    public IconMode getEditorIconMode() {
        return editorIconMode;
    }

    public void setEditorIconMode(IconMode editorIconMode) {
        this.editorIconMode = editorIconMode;
    }

    public boolean isRememberWindowSizes() {
        // Screencast mode forces false without touching the stored flag. writeSettings saves the
        // field itself, so the override never reaches the file.
        return !Install4JApplication.isScreencast() && rememberWindowSizes;
    }

    public void setRememberWindowSizes(boolean rememberWindowSizes) {
        this.rememberWindowSizes = rememberWindowSizes;
    }

    public boolean isShowMultipleTabsNotice() {
        return showMultipleTabsNotice;
    }

    public void setShowMultipleTabsNotice(boolean showMultipleTabsNotice) {
        this.showMultipleTabsNotice = showMultipleTabsNotice;
    }

    public String getBrowserCommand() {
        return browserCommand;
    }

    public void setBrowserCommand(String browserCommand) {
        this.browserCommand = browserCommand;
    }

    public boolean isOpenLastProjectOnStartup() {
        return openLastProjectOnStartup;
    }

    public void setOpenLastProjectOnStartup(boolean openLastProjectOnStartup) {
        this.openLastProjectOnStartup = openLastProjectOnStartup;
    }

    public boolean isLicensed() {
        // createConfigItem supplies a ConditionalAction, and this cast relies on getConfigItem
        // returning that object.
        return ((ConditionalAction) getConfigItem()).isSelected();
    }

    public boolean isProxySet() {
        return proxySet;
    }

    public void setProxySet(boolean proxySet) {
        this.proxySet = proxySet;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    public boolean isProxyAuth() {
        return proxyAuth;
    }

    public void setProxyAuth(boolean proxyAuth) {
        this.proxyAuth = proxyAuth;
    }

    public String getProxyAuthUser() {
        return proxyAuthUser;
    }

    public void setProxyAuthUser(String proxyAuthUser) {
        this.proxyAuthUser = proxyAuthUser;
    }

    @Override
    protected ConfigSerializer createSerializer() {
        return new ExportConfig();
    }

    @Override
    protected String getRootElementName() {
        return COMMON_SETTINGS_TAG;
    }

    @Override
    protected String getFormatVersion() {
        return "5.0.5";
    }

    @Override
    protected BaseApplication getApplication() {
        return Install4JApplication.getInstance();
    }

    @Override
    protected ConfigItem createConfigItem() {
        return new ConditionalAction();
    }

    @Override
    protected String getFileExtension() {
        return FILE_EXTENSION;
    }

    public boolean isFloatingMultiPlatform() {
        return floatingMultiPlatform;
    }

    public void setFloatingMultiPlatform(boolean floatingMultiPlatform) {
        this.floatingMultiPlatform = floatingMultiPlatform;
    }

    public boolean isCodeCompletionAutoPopup() {
        return codeCompletionAutoPopup;
    }

    public void setCodeCompletionAutoPopup(boolean codeCompletionAutoPopup) {
        this.codeCompletionAutoPopup = codeCompletionAutoPopup;
    }

    public int getCodeCompletionAutoPopupDelay() {
        return codeCompletionAutoPopupDelay;
    }

    public void setCodeCompletionAutoPopupDelay(int codeCompletionAutoPopupDelay) {
        this.codeCompletionAutoPopupDelay = codeCompletionAutoPopupDelay;
    }

    public int getCodeCompletionLookupHeight() {
        return codeCompletionLookupHeight;
    }

    public void setCodeCompletionLookupHeight(int codeCompletionLookupHeight) {
        this.codeCompletionLookupHeight = codeCompletionLookupHeight;
    }

    public LogLevel getProblemsLevel() {
        return problemsLevel;
    }

    public void setProblemsLevel(LogLevel problemsLevel) {
        this.problemsLevel = problemsLevel;
    }

    public boolean isUseOnlineDocumentation() {
        return useOnlineDocumentation;
    }

    public void setUseOnlineDocumentation(boolean useOnlineDocumentation) {
        this.useOnlineDocumentation = useOnlineDocumentation;
    }

    public LargeIconsConfig getFormComponents() {
        return formComponents;
    }

    public LargeIconsConfig getBeanSelectorSettings() {
        return beanSelectorSettings;
    }

    @Override
    protected void prepare(boolean newFile) throws IOException, JDOMException {
        if (newFile) {
            // Boolean.getBoolean is true only when the named system property holds the text true,
            // ignoring case. In that case a missing file returns here before super.prepare, so
            // nothing is prepared.
            if (Boolean.getBoolean("install4j.installer")) {
                // the common config should not be changed during an install4j installer run!
                return;
            }
        }

        super.prepare(newFile);

        // Version text recorded in the stored file. A null value skips the cleanup, as do values
        // beginning with @.
        String storedVer = getStoredVersion();
        // settings stored by an incompatible older version: drop the eclipse folder
        if (Platform.isEclipseInstalled() && storedVer != null && !storedVer.startsWith("@") && !VersionCheck.checkCompatible("4.2", storedVer)) {
            // The path is resolved against the user.home system property, and the folder is
            // removed together with everything beneath it. This happens only when VersionCheck
            // judges the stored version not compatible with 4.2.
            File eclipsePluginsDir = new File(System.getProperty("user.home"), ".install4j5/eclipse");
            FileCopier.deleteRecursively(eclipsePluginsDir);
        }
    }

    @Override
    protected void writeSettings(Element root) {
        // Inherited settings come first, then the grouped elements, then the single values
        // directly under root. readSettings follows the same order.
        super.writeSettings(root);
        writeProxySettings(root);
        writeCodeCompletionSettings(root);
        writeJdks(root);
        writeShowIds(root);
        writeBeanSelectorSettings(root);

        // Writes the resolved value, not the raw field. With nothing chosen and a default of 1 the
        // file records 1, so later reads treat it as an explicit choice even if the default
        // becomes 3.
        writeInt(root, LOOK_AND_FEEL_TAG, getLookAndFeel());
        writeEnum(root, MAIN_FRAME_ICON_MODE_TAG, mainFrameIconMode);
        writeEnum(root, EDITOR_ICON_MODE_TAG, editorIconMode);
        writeBoolean(root, REMEMBER_WINDOW_SIZES_TAG, rememberWindowSizes);
        writeBoolean(root, SHOW_MULTIPLE_TABS_NOTICE_TAG, showMultipleTabsNotice);
        writeString(root, BROWSER_COMMAND_TAG, browserCommand);
        writeBoolean(root, OPEN_LAST_PROJECT_TAG, openLastProjectOnStartup);
        writeBoolean(root, FLOATING_MULTI_PLATFORM_TAG, floatingMultiPlatform);
        writeBoolean(root, USE_ONLINE_DOCUMENTATION_TAG, useOnlineDocumentation);
    }

    @Override
    protected void readSettings(Element root) {
        super.readSettings(root);
        readProxySettings(root);
        readCodeCompletionSettings(root);
        readJdks(root);
        readShowIds(root);
        readBeanSelectorSettings(root);

        // Each single value keeps its current field value when root has no entry for it.
        lookAndFeel = readInt(root, LOOK_AND_FEEL_TAG, lookAndFeel);
        mainFrameIconMode = readEnum(root, MAIN_FRAME_ICON_MODE_TAG, mainFrameIconMode);
        editorIconMode = readEnum(root, EDITOR_ICON_MODE_TAG, editorIconMode);
        rememberWindowSizes = readBoolean(root, REMEMBER_WINDOW_SIZES_TAG, rememberWindowSizes);
        showMultipleTabsNotice = readBoolean(root, SHOW_MULTIPLE_TABS_NOTICE_TAG, showMultipleTabsNotice);
        browserCommand = readString(root, BROWSER_COMMAND_TAG, browserCommand);
        openLastProjectOnStartup = readBoolean(root, OPEN_LAST_PROJECT_TAG, openLastProjectOnStartup);
        floatingMultiPlatform = readBoolean(root, FLOATING_MULTI_PLATFORM_TAG, floatingMultiPlatform);
        useOnlineDocumentation = readBoolean(root, USE_ONLINE_DOCUMENTATION_TAG, useOnlineDocumentation);
    }

    private void writeCodeCompletionSettings(Element root) {
        Element ele = new Element(CODE_COMPLETION_TAG);
        writeBoolean(ele, CODE_COMPLETION_AUTO_POPUP_TAG, codeCompletionAutoPopup);
        writeInt(ele, CODE_COMPLETION_AUTO_POPUP_DELAY_TAG, codeCompletionAutoPopupDelay);
        writeInt(ele, CODE_COMPLETION_LOOKUP_HEIGHT_TAG, codeCompletionLookupHeight);
        writeEnum(ele, PROBLEMS_LEVEL_TAG, problemsLevel);
        root.addContent(ele);
    }

    private void readCodeCompletionSettings(Element root) {
        Element ele = root.getChild(CODE_COMPLETION_TAG);
        // Without the element, all four code-completion values keep their current values.
        if (ele == null) {
            return;
        }
        codeCompletionAutoPopup = readBoolean(ele, CODE_COMPLETION_AUTO_POPUP_TAG, codeCompletionAutoPopup);
        codeCompletionAutoPopupDelay = readInt(ele, CODE_COMPLETION_AUTO_POPUP_DELAY_TAG, codeCompletionAutoPopupDelay);
        codeCompletionLookupHeight = readInt(ele, CODE_COMPLETION_LOOKUP_HEIGHT_TAG, codeCompletionLookupHeight);
        problemsLevel = readEnum(ele, PROBLEMS_LEVEL_TAG, problemsLevel);
    }

    private void writeProxySettings(Element root) {
        Element ele = new Element(PROXY_SETTINGS_TAG);
        writeBoolean(ele, PROXY_SET_TAG, proxySet);
        writeString(ele, HOST_TAG, proxyHost);
        writeInt(ele, PORT_TAG, proxyPort);
        writeBoolean(ele, AUTH_TAG, proxyAuth);
        writeString(ele, AUTH_USER_TAG, String.valueOf(proxyAuthUser));
        root.addContent(ele);
    }

    private void readProxySettings(Element root) {
        Element ele = root.getChild(PROXY_SETTINGS_TAG);
        // Without the element, all five proxy values keep their current values.
        if (ele == null) {
            return;
        }
        proxySet = readBoolean(ele, PROXY_SET_TAG, proxySet);
        proxyHost = readString(ele, HOST_TAG, proxyHost);
        proxyPort = readInt(ele, PORT_TAG, proxyPort);
        proxyAuth = readBoolean(ele, AUTH_TAG, proxyAuth);
        proxyAuthUser = readString(ele, AUTH_USER_TAG, proxyAuthUser);
    }

    private void writeJdks(Element root) {
        Element jdkEle = new Element(JDKS_TAG);
        for (JdkConfig jdkConfig : jdks) {
            jdkConfig.writeTo(jdkEle);
        }
        root.addContent(jdkEle);
    }

    private void readJdks(Element root) {
        // Cleared before the element is looked up, so a file without a jdks element leaves the
        // list empty. This differs from the proxy and code-completion groups, which keep their
        // values.
        jdks.clear();
        Element jdkEle = root.getChild(JDKS_TAG);
        if (jdkEle != null) {
            // Only children named jdk are read. Each one becomes a new JdkConfig filled by
            // readFrom and appended in document order.
            for (Element ele : (List<Element>) jdkEle.getChildren("jdk")) {
                JdkConfig jdkConfig = new JdkConfig();
                jdkConfig.readFrom(ele);
                jdks.add(jdkConfig);
            }
        }
    }

    private void writeShowIds(Element root) {
        Element showIdsEle = new Element(SHOW_IDS_TAG);
        for (String key : showIds) {
            Element ele = new Element(KEY_TAG);
            ele.setText(key);
            showIdsEle.addContent(ele);
        }
        root.addContent(showIdsEle);
    }

    private void readShowIds(Element root) {
        // Cleared first, like the JDK list, so a missing showIds element leaves no shown ids.
        showIds.clear();
        Element showIdsEle = root.getChild(SHOW_IDS_TAG);
        if (showIdsEle != null) {
            for (Element ele : (List<Element>) showIdsEle.getChildren(KEY_TAG)) {
                String textTrim = ele.getTextTrim();
                // getTextTrim already strips surrounding whitespace, so this check only skips keys
                // that are empty. Blank keys never enter the set.
                if (textTrim != null && textTrim.trim().length() > 0) {
                    showIds.add(textTrim);
                }
            }
        }
    }

    private void writeBeanSelectorSettings(Element root) {
        Element beanSelectorSettingsEle = new Element(BEAN_SELECTOR_SETTINGS_TAG);
        // Both icon configs write into the one beanSelectorSettings element. They were created
        // with different tag names, and readBeanSelectorSettings reads both back from that same
        // element.
        beanSelectorSettings.writeTo(beanSelectorSettingsEle);
        formComponents.writeTo(beanSelectorSettingsEle);
        root.addContent(beanSelectorSettingsEle);
    }

    private void readBeanSelectorSettings(Element root) {
        Element ele = root.getChild(BEAN_SELECTOR_SETTINGS_TAG);
        // If the element is missing, both icon configs keep their current state.
        if (ele == null) {
            return;
        }
        beanSelectorSettings.readFrom(ele);
        formComponents.readFrom(ele);
    }
}
