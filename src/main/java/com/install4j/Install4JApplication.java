/*
 * Acts as the single application object for both the command-line build and the project-editing
 * GUI, supplying the hooks that the base application calls for paths, options, config loading,
 * media building, license states and settings. The one instance is made by createInstance, and
 * then run or the start-up hooks drive it. In the GUI, openFrames holds the project windows in
 * opening order. Opening a project reuses the matching frame or adds a new one, and closing the
 * last frame exits the process. For builds, applyOptions stores the command-line choices in fields
 * that buildMedia later reads to pick and filter media sets and variables before handing them to
 * MediaBuilder.
 */
package com.install4j;

import com.framework.config.ConfigContext;
import com.appframe.config.ProjectTree;
import com.app.AppResources;
import com.launchkit.build.BuildException2;
import com.app.BaseApplication;
import com.app.CommandLineBase;
import com.app.ErrorDialog;
import com.app.HelpSupport;
import com.app.LauncherApplication;
import com.common.ui.util.Platform;
import com.common.util.lang.StringJoiner;
import com.shared.core.swing.FrameWindow;
import com.common.swing.component.LabelledField;
import com.shared.core.ui.FrameListener;
import com.base.commons.util.HtmlEscaper;
import com.shared.core.licensing.LicenseInfo;
import com.shared.core.licensing.LicensingChoice;
import com.shared.core.licensing.LicensingPrompt;
import com.shared.core.licensing.LicensingView;
import com.shared.core.licensing.ShutdownHelper;
import com.shared.core.ServiceRegistry;
import com.install4j.config.BuildSettings;
import com.install4j.config.CommonSettings;
import com.install4j.config.LicenseKeyDialog;
import com.install4j.config.ProjectConfig;
import com.install4j.config.VariableResolver;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.components.ConditionalAction;
import com.install4j.config.components.ConfigDialog;
import com.install4j.config.variables.Variable;
import com.install4j.gui.ApplicationMenu;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.installer.completion.eclipse.EclipseHost;
import com.install4j.media.BuildOptions;
import com.install4j.media.MediaBuilder;
import com.install4j.api.Util;
import com.install4j.api.launcher.ApplicationLauncher;
import com.install4j.api.launcher.StartupNotification;
import com.install4j.runtime.installer.frontend.GUIHelper;

import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.JDOMException;

public class Install4JApplication extends BaseApplication implements FrameListener {
  public static final String PRODUCT_NAME = "install4j";
  public static final String BUILD_DATE = "2010-09-29";
  public static final String BUILD_NUMBER = "5151";
  public static final String VERSION = "5.0.5";
  public static final URL HOMEPAGE_URL = toUrl("http://www.product.example");
  public static final URL SCREENCASTS_URL = toUrl("http://www.vendor.example/redir?product=install4j&target=screencasts");
  public static final URL ORDER_URL = toUrl("http://www.vendor.example/redir?product=install4j&target=order");
  public static final URL TRIAL_URL = toUrl("http://www.vendor.example/redir?product=install4j&target=trial");
  private static final String API_DOC_URL = "http://resources.vendor.example/install4j/help/api/";

  public static final String JRES_DIR_NAME = "jres";
  /**
   * The static block below sets this system property to the product name when the class loads.
   */
  private static final String APP_NAME_PROPERTY = "exe4j.appname";
  private static final String IMAGES_DIR_NAME = "install4j_images";
  private static final String SAMPLES_DIR_NAME = "samples";
  private static final String EXTENSIONS_DIR_NAME = "extensions";
  private static final String JAVADOC_DIR_NAME = "javadoc";

  private static final String LICENSING_PROPERTY = "install4j.licensing";

  /**
   * Set only by createInstance, so getInstance returns null until one of the entry points has run
   * it.
   */
  private static Install4JApplication instance;

  /**
   * These directory fields stay null until initPaths runs. All of them except configJresDir are
   * resolved relative to the application directory and canonicalized.
   */
  private File jreDir = null;
  private File configJresDir = null;
  private File extensionsDir;
  private File javadocDir;
  private File homeDir;

  /**
   * The build settings from here down are filled by applyOptions and read by buildMedia. A null
   * array means that option was not given on the command line.
   */
  private boolean createDebugInstaller = false;
  private boolean skipCompression = false;

  private String mediaDirectory = null;
  private String[] mediaTypes = null;
  private String[] mediaSetIds = null;
  private boolean buildSelected = false;

  /**
   * Maps a media set id to the variables given for it. buildMedia does not look up a null id, and
   * the same map is passed to loadConfig.
   */
  private Map<String, Map<String, Variable>> mediaVariables = null;

  /**
   * Guards launching, so that at most one launched application is tracked at a time. The launch
   * callback clears the flag when that application exits.
   */
  private final Object launchLock = new Object();
  private boolean launching = false;
  /**
   * Frames are kept in opening order, which onFrameClosed and closeAllFrames depend on.
   * pendingFiles is a queue consumed from its head.
   */
  private List<ProjectFrame> openFrames = new ArrayList<ProjectFrame>();
  private List<String> pendingFiles = new ArrayList<String>();

  static {System.setProperty(APP_NAME_PROPERTY, PRODUCT_NAME);}


  /**
   * Exits with status 1 when checkJdk reports true, before any instance exists. After run returns,
   * System.exit(0) ends the JVM even if other non-daemon threads are still running.
   */
  public static void main(String[] args) {
    if (LabelledField.checkJdk()) {
      System.err.println("Incompatible JDK. Please use a 1.6 JDK or higher.");
      System.exit(1);
    }

    createInstance(false);
    instance.run(args);
    System.exit(0);
  }

  /**
   * Does nothing once an instance exists. Otherwise the order matters: createInstance makes
   * instance non-null, initPaths sets the directories, and only then does initAfterStart set up
   * the UI.
   */
  public static void startWithFile(File projectFile) {
    if (instance == null) {
      createInstance(true);
      instance.initPaths(projectFile);
      instance.initAfterStart();
    }
  }

  public static Install4JApplication getInstance() {
    return instance;
  }

  public static boolean isScreencast() {
    return Boolean.getBoolean("install4j.screencast");
  }

  /**
   * Throws on a second call, so main, the GUI entry point and startWithFile can each create the
   * instance at most once. An Install4JInfo is registered with ServiceRegistry before the instance
   * is built and handed to LauncherApplication.
   */
  static void createInstance(boolean gui) {
    if (instance != null) throw new RuntimeException("Application has already been created");

    ServiceRegistry.register(new Install4JInfo());

    instance = new Install4JApplication(gui);
    LauncherApplication.startWithApplication(gui, instance);
  }

  public Install4JApplication(boolean gui) {
    super(gui);
  }

  public String getImagesDirName() {
    return IMAGES_DIR_NAME;
  }

  /**
   * Searches Install4JUiSetup first and falls back to AppResources only when the first lookup
   * returns null.
   */
  public URL getResourceUrl(String path) {
    URL url = Install4JUiSetup.findImageUrl(path);
    if (url == null) url = AppResources.findImageUrl(path);
    return url;
  }

  public File getJreDir() {
    return jreDir;
  }

  public File getConfigJresDir() {
    return configJresDir;
  }

  public File getExtensionsDir() {
    return extensionsDir;
  }

  /**
   * With online documentation enabled this returns the fixed remote address. Otherwise it returns
   * the local javadoc path, which requires initPaths to have set javadocDir.
   */
  public String getApiDocLocation() {
    if (CommonSettings.getInstance().isUseOnlineDocumentation()) {
      return API_DOC_URL;
    } else {
      return javadocDir.getPath();
    }
  }

  public File getHomeDir() {
    return homeDir;
  }

  /**
   * The runtime jar is resolved inside the base class's runtime directory.
   */
  public File getRuntimeJar() {
    return new File(getRuntimeDir(), "i4jruntime.jar");
  }

  public String getMediaDirectory() {
    return mediaDirectory;
  }

  /**
   * Casts the license to ConditionalAction, and isSelected chooses which edition label goes into
   * the text. The text is URL-encoded as ISO-8859-1 and appended to the query for the sales page.
   * An encoding failure is only printed, and no page opens.
   */
  public void requestNewEvaluationKey() {
    ConditionalAction conditionalAction = (ConditionalAction)CommonSettings.getInstance().getLicense();
    try {
      String num = conditionalAction.getLicenseNumber();
      String edition = conditionalAction.isSelected() ? "Multi-Platform Edition" : "Windows Edition";
      openWebPage("sales", "product=install4j&description=" + URLEncoder.encode("Request for new evaluation key regarding license #" + num + " (" + edition + ")", "ISO-8859-1"));
    } catch (UnsupportedEncodingException ignored) {
      ignored.printStackTrace();
    }
  }

  /**
   * With a key, answer 0 (Yes) saves every open project and retries the license check. Any other
   * answer shows a notice, saves and exits. Without a key, the outage is only logged before
   * exiting.
   */
  public void handleLostLicenseServer() {
    if (hasLicenseKey()) {
      Window activeWindow = HelpSupport.getActiveWindow();
      if (activeWindow != null) activeWindow.toFront();
      if (Install4JUiSetup.chooseFromList(activeWindow, "Contact with the license server has been lost.\n\nWould you like to try to connect again?", new String[]{"Yes", "No"}, 3) == 0) {
        saveAllFrames();
        Install4JApplication.getInstance().retryLicenseCheck();
      } else {
        Install4JUiSetup.showMessage(getActiveFrame(), "Contact with the license server has been lost.\ninstall4j will now save your project and quit.", 0);
        saveAllFrames();
        exit();
      }
    } else {
      getInstance().log("License server is offline.", false);
      exit();
    }
  }

  /**
   * Calls saveProject(true) on each open frame in opening order.
   */
  private void saveAllFrames() {
    for (ProjectFrame projectFrame : openFrames) {
      projectFrame.saveProject(true);
    }
  }

  /**
   * Returns false without launching while an earlier launch is still tracked. An exited callback
   * from another thread blocks on launchLock until this block has set the flag, so it clears the
   * flag afterwards rather than before.
   */
  public boolean launchApplication(String launchAppCommand, String[] applicationArgs) throws IOException {
    synchronized (launchLock) {
      if (launching) return false;
      ApplicationLauncher.launchApplication(launchAppCommand, applicationArgs, false, new ApplicationLauncher.Callback() {
        public void exited(int exitValue) {
          synchronized (launchLock) {
            launching = false;
          }
        }

        // Closes all frames on the event thread: directly when already on it, otherwise by
        // blocking in invokeAndWait. Interruption or a failure inside the task is only printed.
        public void prepareShutdown() {
          final Runnable shutdownTask = new Runnable() {
            public void run() {
              Install4JApplication.getInstance().closeAllFrames();
            }
          };
          if (EventQueue.isDispatchThread()) {
            shutdownTask.run();
          } else {
            try {
              EventQueue.invokeAndWait(shutdownTask);
            } catch (InterruptedException e) {
              e.printStackTrace();
            } catch (InvocationTargetException e) {
              e.printStackTrace();
            }
          }
        }
      });
      launching = true;
      return true;
    }
  }

  /**
   * Returns the first frame that reports isActive, in opening order. If no frame does, it falls
   * back to FrameWindow.empty().
   */
  public FrameWindow getActiveFrame() {
    for (ProjectFrame frame : openFrames) {
      if (frame.isActive()) {
        return frame;
      }
    }
    return FrameWindow.empty();
  }

  @Override
  protected String getSamplesDirName() {
    return SAMPLES_DIR_NAME;
  }

  /**
   * Shuts down in order: the helper, then the settings save, then the host, then the JVM with
   * status 0. saveSettings catches its own exceptions, so a failed save does not stop the exit.
   */
  public void exit() {
    ShutdownHelper.shutdown();
    saveSettings();
    EclipseHost.shutdown();
    System.exit(0);
  }

  @Override
  protected LicenseInfo getLicenseInfo() {
    return CommonSettings.getInstance().getLicense();
  }

  /**
   * Only fills in a missing project. It needs a null argument, a license key, the
   * open-last-project setting and a non-empty list. Example: with stored paths [p1, p2] and no
   * argument it returns p1. An explicit argument is returned unchanged.
   */
  @Override
  protected String getDefaultProject(String defaultProject) {
    CommonSettings commonSettings = CommonSettings.getInstance();
    if (defaultProject == null && hasLicenseKey() && commonSettings.isOpenLastProjectOnStartup() && commonSettings.getOpenProjectPaths().size() > 0) {
      defaultProject = commonSettings.getOpenProjectPaths().get(0);
    }
    return defaultProject;
  }

  /**
   * Each "../" path is canonicalized so that the ".." is resolved. Example: app dir /a/b/c/bin
   * gives jres /a/b/c/jres and home /a/b/c. If canonicalization fails, a RuntimeException ends
   * start-up.
   */
  @Override
  protected void initPaths(File projectFile) {
    super.initPaths(projectFile);
    File appDir = getAppDir();

    jreDir = new File(appDir, "../" + JRES_DIR_NAME);
    try {
      jreDir = jreDir.getCanonicalFile();
    } catch (IOException e) {
      throw new RuntimeException("Cannot find jre directory " + jreDir.toString());
    }

    // Unlike the others, this directory comes from the install directory stored in the settings
    // and is not canonicalized.
    configJresDir = new File(CommonSettings.getInstance().getInstallDir(), JRES_DIR_NAME);

    extensionsDir = new File(appDir, "../" + EXTENSIONS_DIR_NAME);
    try {
      extensionsDir = extensionsDir.getCanonicalFile();
    } catch (IOException e) {
      throw new RuntimeException("Cannot find resource directory " + extensionsDir.toString());
    }

    if (isDevelopmentLayout()) {
      javadocDir = new File(appDir, "../" + JAVADOC_DIR_NAME);
    } else {
      // Outside the development layout, javadoc is looked up three levels up. Example: /a/b/c/bin
      // gives /a/javadoc/install4j/standalone.
      javadocDir = new File(appDir, "../../../" + JAVADOC_DIR_NAME + "/install4j/standalone");
    }

    try {
      javadocDir = javadocDir.getCanonicalFile();
    } catch (IOException e) {
      throw new RuntimeException("Cannot find javadoc directory " + javadocDir.toString());
    }

    homeDir = new File(appDir, "..");
    try {
      homeDir = homeDir.getCanonicalFile();
    } catch (IOException e) {
      throw new RuntimeException("Cannot find home directory " + homeDir.toString());
    }
  }

  @Override
  protected void applyOverrides(ConfigContext configContext) {
    // versionOverride comes from the base class. It is written into the project's general settings
    // and logged, while the media directory override is only logged here.
    if (versionOverride != null) {
      ((ProjectConfig)configContext).getGeneralSettings().setVersion(versionOverride);
      log("Overriding application version with " + versionOverride, true);
    }
    if (mediaDirectory != null) {
      log("Overriding media directory with " + mediaDirectory, true);
    }
  }

  @Override
  protected void buildMedia(ConfigContext configContext) {
    ProjectConfig project = (ProjectConfig)configContext;

    // Precedence: the media sets selected in the build step, then explicit ids, then media types.
    // When none applies the list stays null when passed to MediaBuilder.
    List<ArchiveConfig> mediasToBuild = null;
    if (buildSelected) {
      BuildSettings buildSettings = project.getExtraConfig();
      // With build-all this is a new list of every media set. Otherwise it is the selected builds
      // from the project's build settings.
      mediasToBuild = buildSettings.isBuildAll() ? new ArrayList<ArchiveConfig>(project.getMediaSetList().getMediaSets()) : buildSettings.getSelectedBuilds();
    } else if (mediaSetIds != null) {
      mediasToBuild = new ArrayList<ArchiveConfig>();
      // Unknown ids only produce a warning. If none of the ids match, the list ends up empty
      // rather than null.
      for (String mediaSetId : mediaSetIds) {
        ArchiveConfig mediaSet = project.getMediaSetList().findMediaSet(mediaSetId);
        if (mediaSet == null) {
          log("[WARNING] Could not find media set with id " + mediaSetId, false);
        } else {
          mediasToBuild.add(mediaSet);
        }
      }
    } else if (mediaTypes != null) {
      // With only media types given, the list starts from every media set, and filterMediaSets
      // below keeps the matching ones.
      mediasToBuild = new ArrayList<ArchiveConfig>(project.getMediaSetList().getMediaSets());
    }
    if (mediasToBuild != null) {
      // Applied after any of the branches, so the media types narrow the other selections. Example:
      // ids a,b where only b is a windows media set, with -m windows, builds only b.
      filterMediaSets(mediasToBuild);
    }

    if (mediaVariables != null) {
      for (String mediaSetId : mediaVariables.keySet()) {
        // Unknown ids only produce a warning here. System variables are still stripped from their
        // maps, and a null id is never looked up.
        if (mediaSetId != null && project.getMediaSetList().findMediaSet(mediaSetId) == null) {
          log("[WARNING] Variables were specified for unknown media set id " + mediaSetId, false);
        }
        removeSystemVariables(mediaVariables.get(mediaSetId));
      }
    }

    // BuildOptions takes its arguments by position: test run, verbose, a fixed false,
    // skipCompression and the debug-installer flag.
    MediaBuilder mediaBuilder = new MediaBuilder(project, this, new BuildOptions(isTestRun(), isVerbose(), false, skipCompression, createDebugInstaller), mediasToBuild);
    try {
      mediaBuilder.build();
    } catch (BuildException2 e) {
      if (isVerbose()) e.printStackTrace(System.err);
      reporter.error("compilation failed. Reason: " + e.getMessage());
    } catch (InterruptedException e) {
      reporter.error("compilation was interrupted.");
    }
  }

  /**
   * Edits the list in place. Does nothing when no media types were given.
   */
  private void filterMediaSets(List<ArchiveConfig> mediaSets) {
    if (mediaTypes != null) {
      Iterator<ArchiveConfig> it = mediaSets.iterator();
      while (it.hasNext()) {
        // Each set's type is found by serializing it. A set is kept only when that type equals one
        // of the given types exactly, including case.
        if (!isSelectedMediaType(getMediaType(it.next()))) {
          it.remove();
        }
      }
    }
  }

  /**
   * A linear scan with case-sensitive equals. mediaTypes must be non-null, which filterMediaSets
   * checks before calling.
   */
  private boolean isSelectedMediaType(String type) {
    for (String mediaType : mediaTypes) {
      if (type.equals(mediaType)) return true;
    }
    return false;
  }

  /**
   * The type name of a media set is the name of the element it is stored under, one of
   * MediaSetList.getTypeNames().
   */
  private static String getMediaType(ArchiveConfig mediaSet) {
    // Writes the set into a throwaway parent element and reads the name of its first child. This
    // relies on writeConfig adding at least one child.
    Element parent = new Element("mediaSets");
    mediaSet.writeConfig(parent);
    return ((Element)parent.getChildren().get(0)).getName();
  }

  /**
   * Removes, in place and with a warning each, every key that is a compiler variable but not on
   * the overridable list. A key on both lists is kept. Removal goes through the iterator to avoid
   * a ConcurrentModificationException.
   */
  private void removeSystemVariables(Map<String, Variable> variables) {
    for (Iterator<String> it = variables.keySet().iterator(); it.hasNext();) {
      String key = it.next();
      if (VariableResolver.COMPILER_VARIABLE_NAMES.contains(key) && !VariableResolver.OVERRIDABLE_VARIABLE_NAMES.contains(key)) {
        log("[WARNING] The variable '" + key + "' is a system variable that cannot be overridden.", false);
        it.remove();
      }
    }
  }

  @Override
  protected String getMainWindowMessage() {
    return "Opening main window ...";
  }

  @Override
  protected void initAfterStart() {
    Install4JUiSetup.initialize();

    HtmlEscaper.install(this);

    StartupNotification.registerStartupListener(new StartupNotification.Listener() {
      boolean firstStartup = true;

      public void startupPerformed(final String startupFile) {
        // On macOS with no frame open yet, the file is stored in the inherited startupFile field
        // instead of opening a window.
        if (Util.isMacOS() && openFrames.size() == 0) {
          Install4JApplication.this.startupFile = startupFile;
        } else {
          // Otherwise the opening is deferred to the event thread. On macOS the string is treated
          // as a single path, while other platforms split it into several paths.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              if (Util.isMacOS()) {
                openProject(startupFile);
              } else {
                // the notification may carry several space-separated paths
                List<String> pathAndArgs = new ArrayList<String>();
                StringJoiner.splitInto(pathAndArgs, startupFile);
                for (String arg : pathAndArgs) {
                  openProject(arg);
                }
              }
            }
          });
        }
      }
    });
    StartupNotification.setHandleQuit(false);

    if (Platform.isMacOs()) {
      ApplicationMenu.install();
    }
  }

  @Override
  protected void startGui(ConfigContext configContext) {
    CommonSettings commonSettings = CommonSettings.getInstance();
    GUIHelper.setBrowserExecutable(commonSettings.getBrowserCommand());
    // An empty key shows the key dialog, and if the dialog reports it was cancelled, exit ends the
    // process before any project opens. The browser command is applied to GUIHelper first.
    if (commonSettings.getLicense().getLicenseKey().equals("")) {
      LicenseKeyDialog licenseKeyDialog = new LicenseKeyDialog();
      licenseKeyDialog.setVisible(true);
      if (licenseKeyDialog.isCancelled()) {
        exit();
      }
    }
    // The startup project opens on the event thread. Any exception is printed, shown in an error
    // dialog with its stack trace, and ends the process with status 1.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          openProject(Install4JApplication.getInstance().getStartupProject());
        } catch (Exception e) {
          e.printStackTrace();
          ErrorDialog errorDialog = ErrorDialog.create(null);
          errorDialog.setDetailText(StringJoiner.stackTraceOf(e));
          errorDialog.setMessage("An error occurred while starting the install4j IDE:");
          errorDialog.setVisible(true);
          System.exit(1);
        }
      }
    });
  }

  /**
   * Appends all the names but schedules only one open. openNextPending opens a single file per
   * call, so the others stay queued until it is called again.
   */
  public void queueFiles(List<String> fileNames) {
    this.pendingFiles.addAll(fileNames);
    openNextPending();
  }

  public void openNextPending() {
    // The remove(0) happens later on the event thread, so it takes whatever is at the head of the
    // queue at that moment.
    if (pendingFiles.size() == 0) return;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        openProject(pendingFiles.remove(0));
      }
    });
  }

  public void openProject(String projectFile) {
    openProjectWithListener(projectFile, null);
  }

  /**
   * A null path never matches an open frame, so it always opens a new one. A new frame receives
   * the callback through its constructor, and its flag is true only when no other frame is open.
   * An existing frame is brought to the front and passed to the callback directly.
   */
  public void openProjectWithListener(String projectFile, ProjectFrame.ProjectOpenCallback callback) {
    ProjectFrame projectFrame = findFrame(projectFile);
    if (projectFrame == null) {
      projectFrame = new ProjectFrame(projectFile, callback, openFrames.size() == 0);
      projectFrame.setVisible(true);
      openFrames.add(projectFrame);
    } else {
      projectFrame.toFront();
      if (callback != null) {
        callback.accept(projectFrame);
      }
    }
  }

  @Override
  protected void checkLicense() {
    // Only reports a missing key here. Other license states arrive through the on... hooks below.
    if (!hasLicenseKey()) {
      showLicenseMessage("Please run the command line executable with the -L [license key] option or open the install4j IDE to enter a license key.", false);
    }
  }

  private void showLicenseError(String message) {
    // The advice appended to the message depends on whether a key is present: check the key, or
    // enter one in the GUI.
    showLicenseMessage(hasLicenseKey() ? message + " Please check your key." : message + " Please run the " + PRODUCT_NAME + " GUI to enter a valid license key.", true);
  }

  @Override
  protected void onInvalidLicense() {
    showLicenseError("Your license key is invalid.");
  }

  @Override
  protected void onOldRelease() {
    showLicenseError("Your license key is only valid for a previous major release of install4j.");
  }

  @Override
  protected void onNewerRelease() {
    showLicenseError("Your license key is only valid for a more recent major release of install4j.");
  }

  @Override
  protected void onDifferentProduct() {
    showLicenseError("Your license key is only valid for a different product.");
  }

  @Override
  protected void onLicenseExpired() {
    if (hasLicenseKey()) {
      // Purchase and new-key requests open a web page and then exit. ENTER_KEY shows the license
      // message with no text. Any other choice exits.
      final LicensingChoice licensingChoice = LicensingPrompt.choose(getIcons(), LICENSING_PROPERTY);
      switch (licensingChoice) {
        case PURCHASE:
          openPurchasePage();
          exit();
          break;
        case REQUEST_NEW_KEY:
          requestNewEvaluationKey();
          exit();
          break;
        case ENTER_KEY:
          showLicenseMessage(null, true);
          break;
        default:
          exit();
      }
    } else {
      showLicenseMessage("The license key has expired. Please run the install4j GUI to enter a new license key.", false);
    }
  }

  public void openPurchasePage() {
    Util.showUrl(ORDER_URL);
  }

  @Override
  protected void onBuildCompleted(String time, ConfigContext configContext) {
    // time arrives already formatted as text and is logged as-is.
    log("Build completed in " + time + " seconds.", false);
  }

  @Override
  public void saveSettings() {
    try {
      CommonSettings settings = CommonSettings.getInstance();
      // The browser command is copied back from GUIHelper before saving, which mirrors what
      // startGui applied. Exceptions are printed, not rethrown.
      settings.setBrowserCommand(GUIHelper.getBrowserExecutable());
      settings.save();
    } catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
  }

  @Override
  protected ProjectTree getSettings() {
    return CommonSettings.getInstance();
  }

  @Override
  protected String getTestConfigDir() {
    return "test/install4j/config";
  }

  @Override
  protected List<Image> getIcons() {
    return Install4JUiSetup.iconImages;
  }

  @Override
  protected LicensingView createLicensingView() {
    return new ConfigDialog(null);
  }

  @Override
  protected String getAppName() {
    return PRODUCT_NAME;
  }

  @Override
  protected boolean isProjectBased() {
    return true;
  }

  @Override
  protected ConfigContext loadConfig(String projectFile) throws IOException, JDOMException {
    // Passes the command-line variable map, which stays null unless applyOptions has set it.
    return ProjectConfig.loadProjectWithMapping(projectFile, mediaVariables);
  }

  @Override
  protected CommandLineBase createCommandLine() {
    return new Install4JCompiler();
  }

  @Override
  protected void applyOptions(CommandLineBase.Options options) {
    // The destination is stored before anything else. Listing media types prints them and exits
    // with 0 before any other option is stored. The cast expects the options of the
    // Install4JCompiler made by createCommandLine.
    mediaDirectory = options.getDestination();
    Install4JCompiler.CompilerOptions cmpilerOptions = (Install4JCompiler.CompilerOptions)options;
    if (cmpilerOptions.isListMediaTypes()) {
      Install4JCompiler.printMediaTypes();
      System.exit(0);
    }
    createDebugInstaller = cmpilerOptions.isDebug();
    skipCompression = cmpilerOptions.isFaster();
    mediaTypes = cmpilerOptions.getMediaTypes();
    mediaSetIds = cmpilerOptions.getBuildIds();
    buildSelected = cmpilerOptions.isBuildSelected();
    mediaVariables = cmpilerOptions.getVariables();
  }

  /**
   * Returns the instance already held by an open frame, so that edits are shared, and otherwise
   * loads the project from disk. Paths are compared with File.equals as given, while findFrame
   * compares canonical paths.
   */
  public synchronized ProjectConfig loadProject(String projectFile) throws IOException, JDOMException {
    File aProjectFile = new File(projectFile);
    for (ProjectFrame frame : openFrames) {
      ProjectConfig project = frame.getProject();
      if (project.getProjectFile().equals(aProjectFile)) {
        return project;
      }
    }
    return ProjectConfig.loadProject(projectFile);
  }

  public ProjectConfig findOpenProject(String projectFile) {
    // Uses the same as-given path comparison as loadProject, but returns null instead of loading
    // the project.
    File aProjectFile = new File(projectFile);
    for (ProjectFrame frame : openFrames) {
      ProjectConfig project = frame.getProject();
      if (project.getProjectFile().equals(aProjectFile)) {
        return project;
      }
    }
    return null;
  }

  public ProjectFrame findFrame(String projectFile) {
    if (projectFile == null) return null;
    for (ProjectFrame projectFrame : openFrames) {
      try {
        // Both sides are canonicalized for each frame. A frame whose path cannot be canonicalized
        // is skipped rather than ending the search.
        File aProjectFile = new File(projectFile).getCanonicalFile();
        if (projectFrame.getProject().getProjectFile().getCanonicalFile().equals(aProjectFile)) {
          return projectFrame;
        }
      } catch (IOException e) {
        // ignored
      }
    }
    return null;
  }

  public void closeAllFrames() {
    // Iterates over a reversed copy, so frames close newest first and the loop is unaffected if
    // openFrames changes while frames close.
    List<ProjectFrame> frames = new ArrayList<ProjectFrame>(openFrames);
    Collections.reverse(frames);
    for (ProjectFrame projectFrame : frames) {
      projectFrame.exitApplication();
    }
  }

  public void onFrameClosed(ProjectFrame frame) {
    frame.setVisible(false);
    openFrames.remove(frame);
    List<String> paths = CommonSettings.getInstance().getOpenProjectPaths();
    // Each still-open frame whose path lies after the closed one is moved to the closed one's
    // index, and the closed path stays in the list. Example: [A,B,C] with A closed gives [B,A,C]
    // and then [C,B,A].
    int i = paths.indexOf(frame.getProject().getFilePath());
    if (i >= 0) {
      for (ProjectFrame openFrame : openFrames) {
        int j = paths.indexOf(openFrame.getProject().getFilePath());
        if (j > i) {
          paths.add(i, paths.remove(j));
        }
      }
    }
    // Closing the last frame exits, which also saves the settings.
    if (openFrames.size() == 0) {
      exit();
    }
  }
}
