package com.app;

import com.appframe.config.ProjectTree;
import com.framework.config.ConfigContext;
import com.framework.error.WrappedException;
import com.install4j.runtime.installer.frontend.GUIHelper;
import com.shared.core.licensing.LicenseInfo;
import com.shared.core.licensing.LicensingView;
import com.shared.util.licensing.LicenseCheck;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.SplashScreen;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

import javax.swing.JOptionPane;

import org.jdom.JDOMException;

/**
 * The application object. It runs the program either with its GUI or as a command-line build and
 * knows the directories of the installation.
 * <p>
 * The installation has the jar files in lib/, the launchers in bin/ and the files for builds in
 * resource/. The application directory is the directory of the jar file with the classes of the
 * application (lib/), or the classes directory in a development layout; the system property
 * &lt;application name&gt;.appdir overrides it. The installation directory is its parent.
 * <p>
 * The application also receives the output of builds (see PreferenceStore) and prints it.
 */
public abstract class BaseApplication implements PreferenceStore {
    private static final String RESOURCE_DIR_NAME = "resource";
    private static final String CONFIG_DIR_NAME = "config";
    private static final String WEB_PAGE_URL = "http://www.vendor.example/redir?";

    private static BaseApplication instance;

    /**
     * The version given on the command line, or null.
     */
    protected String versionOverride;
    /**
     * The project to open at start, or null.
     */
    protected String startupFile;
    /**
     * Reports errors that end the program.
     */
    protected final Reporter reporter = new Reporter();

    private final boolean gui;
    private boolean verbose;
    private boolean quiet;
    private boolean testRun;
    private boolean developmentLayout;
    private File appDir;
    private File installationDir;
    private final Stack<String> prefixes = new Stack<String>();
    private final Map<ConfigContext, File> lastDirectories = new WeakHashMap<ConfigContext, File>();

    /**
     * @param gui true to run the GUI, false for a command-line build
     */
    protected BaseApplication(boolean gui) {
        this.gui = gui;
        prefixes.push("");
        instance = this;
    }

    /**
     * The application object of this program, or null before it is created.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * The URL for a constant URL string of the application.
     *
     * @throws IllegalArgumentException if the string is not a URL
     */
    protected static URL toUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // hooks of the application

    protected abstract String getAppName();

    /**
     * The license as found by the check of the stored key.
     */
    protected abstract LicenseInfo getLicenseInfo();

    /**
     * The user settings.
     */
    protected abstract ProjectTree getSettings();

    public abstract void saveSettings();

    protected abstract CommandLineBase createCommandLine();

    /**
     * Takes the application-specific options. Called before the paths are set up and before the
     * license is checked.
     */
    protected abstract void applyOptions(CommandLineBase.Options options);

    protected abstract ConfigContext loadConfig(String projectFile) throws IOException, JDOMException;

    /**
     * Applies the values given on the command line to the loaded configuration.
     */
    protected abstract void applyOverrides(ConfigContext configContext);

    /**
     * Builds the configuration. A failed build is reported with reporter.error.
     */
    protected abstract void buildMedia(ConfigContext configContext);

    /**
     * @param time the duration of the build in seconds
     */
    protected abstract void onBuildCompleted(String time, ConfigContext configContext);

    /**
     * Sets up the user interface. Called for the GUI before the license is checked.
     */
    protected abstract void initAfterStart();

    /**
     * Shows the GUI.
     *
     * @param configContext the configuration to show, or null for project-based applications,
     *                      which open their projects themselves
     */
    protected abstract void startGui(ConfigContext configContext);

    /**
     * The project to open at start.
     *
     * @param defaultProject the project given at start, or null
     */
    protected abstract String getDefaultProject(String defaultProject);

    /**
     * True if the GUI works with project files.
     */
    protected abstract boolean isProjectBased();

    /**
     * Called on the command line when no license key has been entered.
     */
    protected abstract void checkLicense();

    protected abstract void onInvalidLicense();

    protected abstract void onOldRelease();

    protected abstract void onNewerRelease();

    protected abstract void onDifferentProduct();

    protected abstract void onLicenseExpired();

    protected abstract LicensingView createLicensingView();

    protected abstract List<Image> getIcons();

    /**
     * The configuration directory in a development layout, relative to the working directory.
     */
    protected abstract String getTestConfigDir();

    protected abstract String getSamplesDirName();

    /**
     * The message shown on the splash screen while the main window is opened.
     */
    protected abstract String getMainWindowMessage();

    // running

    /**
     * Runs the program: the GUI or a command-line build, as chosen when the application object was
     * created.
     */
    public void run(String[] args) {
        if (gui) {
            runGui(args);
        } else {
            runCommandLine(args);
        }
    }

    private void runCommandLine(String[] args) {
        CommandLineBase commandLine = createCommandLine();
        CommandLineBase.Options options = commandLine.createOptions();
        options.parseArgs(args);
        if (options.isHelp()) {
            commandLine.printHelp();
            System.exit(0);
        }
        if (options.isVersion()) {
            commandLine.printVersion();
            System.exit(0);
        }
        verbose = options.isVerbose();
        quiet = options.isQuiet();
        testRun = options.isTest();
        versionOverride = options.getRelease();
        applyOptions(options);

        String[] projectFiles = options.getRemainingArgs();
        initPaths(projectFiles.length == 1 ? new File(projectFiles[0]) : null);

        String licenseKey = options.getLicenseKey();
        if (licenseKey != null) {
            enterLicenseKey(licenseKey);
            if (projectFiles.length == 0) {
                return;
            }
        }
        if (projectFiles.length != 1) {
            commandLine.failWithUsage(projectFiles.length == 0 ? "no project file has been specified." : "only one project file can be specified.");
        }

        verifyLicense();

        ConfigContext configContext = null;
        try {
            configContext = loadConfig(projectFiles[0]);
        } catch (IOException e) {
            reporter.error("could not read the project file " + projectFiles[0] + ": " + e.getMessage());
        } catch (JDOMException e) {
            reporter.error("the project file " + projectFiles[0] + " is not valid: " + e.getMessage());
        }
        applyOverrides(configContext);
        long startTime = System.currentTimeMillis();
        buildMedia(configContext);
        double seconds = (System.currentTimeMillis() - startTime) / 1000.0;
        onBuildCompleted(new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH)).format(seconds), configContext);
    }

    private void runGui(String[] args) {
        if (args.length > 0) {
            startupFile = args[0];
        }
        initPaths(startupFile == null ? null : new File(startupFile));
        showSplashMessage(getMainWindowMessage());
        initAfterStart();
        verifyLicense();
        ConfigContext configContext = null;
        if (!isProjectBased() && startupFile != null) {
            configContext = createProject(startupFile);
        }
        startGui(configContext);
    }

    /**
     * Stores a license key given on the command line. A key that is not accepted ends the program.
     */
    private void enterLicenseKey(String licenseKey) {
        ProjectTree settings = getSettings();
        LicenseCheck license = settings.getLicenseCheck();
        String error = settings.getLicenseRequest().applyLicense(license.getName(), license.getCompany(), licenseKey);
        if (error != null) {
            showLicenseMessage(error, false);
        }
        saveSettings();
        log("The license key has been stored.", false);
    }

    // license

    /**
     * True if a license key has been entered, whether or not it is valid.
     */
    public boolean hasLicenseKey() {
        return getLicenseInfo().getLicenseKey().length() > 0;
    }

    /**
     * Checks the license again, for example after a new key has been entered.
     */
    public void retryLicenseCheck() {
        verifyLicense();
    }

    /**
     * Lets the license hooks handle a missing or unusable key. Without a usable license the program
     * does not go on: on the command line it ends with status 1, in the GUI the user can enter
     * another key (see showLicenseMessage). Without any key, the GUI asks for one when it starts.
     */
    private void verifyLicense() {
        if (!hasLicenseKey()) {
            if (!gui) {
                checkLicense();
                exitUnlicensed();
            }
            return;
        }
        int status = getLicenseInfo().getStatus();
        if (LicenseCheck.isValidStatus(status)) {
            return;
        }
        switch (status) {
            case LicenseInfo.EXPIRED:
                onLicenseExpired();
                break;
            case LicenseInfo.OLD_RELEASE:
                onOldRelease();
                break;
            case LicenseInfo.NEWER_RELEASE:
                onNewerRelease();
                break;
            case LicenseInfo.DIFFERENT_PRODUCT:
                onDifferentProduct();
                break;
            default:
                onInvalidLicense();
        }
        if (!LicenseCheck.isValidStatus(getLicenseInfo().getStatus())) {
            exitUnlicensed();
        }
    }

    private void exitUnlicensed() {
        if (!hasLicenseKey() || !LicenseCheck.isValidStatus(getLicenseInfo().getStatus())) {
            System.exit(1);
        }
    }

    /**
     * Tells the user about a license problem. On the command line the message is printed and the
     * program ends with status 1. In the GUI the message is shown; with retry the user can then
     * enter a new key, which is checked again, otherwise the program ends.
     *
     * @param message the message, or null to show none
     * @param retry   true to let the user enter another key
     */
    protected void showLicenseMessage(String message, boolean retry) {
        if (!gui || GraphicsEnvironment.isHeadless()) {
            System.err.println(message != null ? message : "A valid license key is required.");
            System.exit(1);
        }
        if (message != null) {
            HelpSupport.showMessage(null, message, JOptionPane.ERROR_MESSAGE);
        }
        if (retry && createLicensingView().showDialog()) {
            retryLicenseCheck();
            return;
        }
        System.exit(1);
    }

    // paths

    /**
     * Finds the directories of the installation.
     *
     * @param projectFile the project given at start, or null
     */
    protected void initPaths(File projectFile) {
        if (projectFile != null && startupFile == null) {
            startupFile = projectFile.getPath();
        }
        String appDirProperty = System.getProperty(getAppName() + ".appdir");
        if (appDirProperty != null && appDirProperty.length() > 0) {
            appDir = new File(appDirProperty);
            developmentLayout = false;
        } else {
            File codeLocation = findCodeLocation();
            developmentLayout = codeLocation.isDirectory();
            appDir = developmentLayout ? codeLocation : codeLocation.getParentFile();
        }
        appDir = canonical(appDir);
        File parent = appDir.getParentFile();
        installationDir = parent != null ? parent : appDir;
    }

    private File findCodeLocation() {
        URL location = getClass().getProtectionDomain().getCodeSource().getLocation();
        try {
            return new File(location.toURI());
        } catch (URISyntaxException e) {
            try {
                return new File(URLDecoder.decode(location.getPath(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                throw new WrappedException(ex);
            }
        }
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }

    /**
     * The directory with the jar files of the application, or the classes directory in a
     * development layout.
     */
    public File getAppDir() {
        return appDir;
    }

    /**
     * True if the application runs from a classes directory instead of a jar file.
     */
    public boolean isDevelopmentLayout() {
        return developmentLayout;
    }

    /**
     * The root directory of the installation.
     */
    public File getInstallationDir() {
        return installationDir;
    }

    /**
     * The directory with the files that builds use: templates, launcher stubs and icons.
     */
    public File getResourceDirectory() {
        return new File(installationDir, RESOURCE_DIR_NAME);
    }

    /**
     * The directory with the native parts of the Windows installers.
     */
    public File getInstallDir() {
        return getResourceDirectory();
    }

    /**
     * The directory with the launcher templates.
     */
    public File getTemplateDir() {
        return getResourceDirectory();
    }

    /**
     * The directory with the application bundles for macOS.
     */
    public File getAppDirectory() {
        return getResourceDirectory();
    }

    /**
     * The directory with the default icons of generated files.
     */
    public File getIconDir() {
        return getResourceDirectory();
    }

    /**
     * The directory with the first-run marker of generated installations.
     */
    public File getFirstRunDir() {
        return getResourceDirectory();
    }

    /**
     * The directory with the runtime library of generated installers.
     */
    public File getRuntimeDir() {
        return appDir;
    }

    /**
     * The directory with the configuration files of the installation, such as templates.
     */
    public File getConfigDirectory() {
        if (developmentLayout) {
            return new File(getTestConfigDir()).getAbsoluteFile();
        }
        return new File(installationDir, CONFIG_DIR_NAME);
    }

    /**
     * The directory that file choosers for projects start in: the samples directory, or the home
     * directory if there is none.
     */
    public File getDefaultProjectDirectory() {
        File samplesDir = new File(installationDir, getSamplesDirName());
        return samplesDir.isDirectory() ? samplesDir : new File(System.getProperty("user.home"));
    }

    /**
     * The URL of an image of the application, or null.
     */
    public URL getResourceUrl(String path) {
        return AppResources.findImageUrl(path);
    }

    // state

    /**
     * True if the application shows its GUI.
     */
    public boolean isGui() {
        return gui;
    }

    public boolean isVerbose() {
        return verbose;
    }

    /**
     * True for a test build, which copies nothing to the output directory.
     */
    protected boolean isTestRun() {
        return testRun;
    }

    /**
     * True on the command line of a terminal, where the output may be formatted.
     */
    public boolean isConsoleMode() {
        return !gui && System.console() != null;
    }

    /**
     * Whether only the stricter license kinds are accepted. This is the case on the command line.
     */
    public boolean isRestrictedMode() {
        return !gui;
    }

    /**
     * True if the build output can point at the created files, which the GUI lets the user open.
     */
    public boolean showExecutableHints() {
        return gui;
    }

    /**
     * True if the GUI checks for updates of an installed application.
     */
    public boolean isUpdateCheckEnabled() {
        return gui && !developmentLayout;
    }

    /**
     * The project to open when the GUI starts, or null.
     */
    public String getStartupProject() {
        return getDefaultProject(startupFile);
    }

    /**
     * The recently opened projects, the most recent first.
     */
    public List<String> getRecentProjects() {
        return getSettings().getOpenProjectPaths();
    }

    /**
     * Loads a project; null loads a new project from the template.
     */
    public ConfigContext createProject(String projectFile) {
        try {
            return loadConfig(projectFile);
        } catch (IOException e) {
            throw new WrappedException(e);
        } catch (JDOMException e) {
            throw new WrappedException(e);
        }
    }

    /**
     * The directory in which the file choosers for a configuration start: the directory last
     * chosen for it, at first the directory of its file.
     */
    public File getProjectFile(ConfigContext configContext) {
        File directory = lastDirectories.get(configContext);
        return directory != null ? directory : configContext.getBaseDirectory();
    }

    public void setProjectFile(File file, ConfigContext configContext) {
        lastDirectories.put(configContext, file);
    }

    /**
     * Called when the configured JDKs have changed, so they are stored.
     */
    public void jdksChanged() {
        saveSettings();
    }

    // web

    /**
     * Opens a page of the web site in the browser.
     *
     * @param target the page, for example "sales"
     * @param query  further URL parameters
     */
    public void openWebPage(String target, String query) {
        browse(WEB_PAGE_URL + "product=" + encode(getAppName()) + "&target=" + encode(target) + (query == null || query.length() == 0 ? "" : "&" + query));
    }

    /**
     * Opens the mail program with a new message.
     */
    public void openMailTo(String address, String subject) {
        try {
            Desktop.getDesktop().mail(new URI("mailto:" + address + "?subject=" + encode(subject).replace("+", "%20")));
        } catch (Exception e) {
            HelpSupport.showMessage(null, "Could not open the mail program: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void browse(String url) {
        try {
            GUIHelper.browse(new URI(url));
        } catch (Exception e) {
            HelpSupport.showMessage(null, "Could not open the browser for " + url + ": " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new WrappedException(e);
        }
    }

    // output

    /**
     * Prints a message, unless the quiet option is set.
     *
     * @param verboseOnly true if the message is printed in verbose mode only
     */
    public void log(String message, boolean verboseOnly) {
        if (quiet || verboseOnly && !verbose) {
            return;
        }
        System.out.println(prefixes.peek() + message);
    }

    public void putBoolean(String message, boolean verbose) {
        log(message, verbose);
    }

    /**
     * Progress is not shown on the command line.
     */
    public void putFloat(String status, float fraction) {
    }

    public void putString(String prefix) {
        prefixes.push(prefix);
    }

    public void remove(String prefix) {
        prefixes.push(prefixes.peek() + prefix);
    }

    public void clear() {
        if (prefixes.size() > 1) {
            prefixes.pop();
        }
    }

    private void showSplashMessage(String message) {
        SplashScreen splashScreen = GraphicsEnvironment.isHeadless() ? null : SplashScreen.getSplashScreen();
        if (splashScreen == null || message == null) {
            return;
        }
        Dimension size = splashScreen.getSize();
        Graphics2D graphics = splashScreen.createGraphics();
        int textTop = size.height - 20;
        graphics.setComposite(java.awt.AlphaComposite.Clear);
        graphics.fillRect(0, textTop, size.width, 20);
        graphics.setPaintMode();
        graphics.setColor(Color.BLACK);
        graphics.drawString(message, 10, size.height - 6);
        graphics.dispose();
        splashScreen.update();
    }

    /**
     * Reports errors that end the program.
     */
    protected class Reporter {

        /**
         * Reports the error and ends the program with status 1.
         */
        public void error(String message) {
            if (gui && !GraphicsEnvironment.isHeadless()) {
                HelpSupport.showMessage(null, message, JOptionPane.ERROR_MESSAGE);
            } else {
                System.err.println(getAppName() + ": " + message);
            }
            System.exit(1);
        }
    }
}
