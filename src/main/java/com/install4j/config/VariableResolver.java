/*
 * Resolves "${compiler:name}" and "${i18n:key}" placeholders in project strings, and holds the
 * documented lists of compiler, installer and launcher variable names. A compiler placeholder is
 * looked up in this order: configured variables (general or media-file ones, possibly replaced by
 * overrides from contextVariables), then built-in values taken from project settings, then
 * environment variables for "env." names; anything else fails with ReplacementException. Each
 * resolved value is expanded again, and replacementStack catches cycles. setMediaFileContext
 * switches to another media file: it rebuilds the variable map and resets the record of which
 * strings have already been reported.
 */
package com.install4j.config;

import com.app.PreferenceStore;
import com.common.replacement.ReplacementException;
import com.common.replacement.VariableReplacer;
import com.install4j.Install4JApplication;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.variables.ConfigLookup;
import com.install4j.config.variables.TypedVariableDescriptor;
import com.install4j.config.variables.Variable;
import com.install4j.config.variables.VariableDescriptor;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.fileset.ConsoleText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Overrides substitute, substituteEscaped, replaceI18nKeys and resolveVariable from
 * VariableReplacer. An instance keeps mutable state for one context (variable map, reported
 * strings, recursion stack), so it works on one media file at a time.
 */
public class VariableResolver extends VariableReplacer {

  /**
   * Launcher variable names used in LAUNCHER_VARIABLES. resolveBuiltIn has no branch for them, so
   * this class resolves them only when a variable of that name is configured or supplied through
   * contextVariables.
   */
  public static final String LAUNCHER_DIRECTORY = "sys.launcherDirectory";
  public static final String JVM_HOME = "sys.jvmHome";
  public static final String PATHLIST_SEPARATOR = "sys.pathlistSeparator";

  /**
   * Each compiler variable name below has its own branch in resolveBuiltIn. That branch is reached
   * only when findVariable finds no configured or overriding variable of the same name, so a
   * defined variable with one of these names wins over the built-in value.
   */
  public static final String VERSION = "sys.version";
  public static final String SHORT_NAME = "sys.shortName";
  public static final String FULL_NAME = "sys.fullName";
  public static final String PUBLISHER = "sys.publisher";
  public static final String PUBLISHER_URL = "sys.publisherUrl";
  public static final String SET_NAME = "sys.setName";
  public static final String PLATFORM = "sys.platform";
  public static final String LANGUAGE_ID = "sys.languageId";
  public static final String WITH_JRE = "sys.withJre";
  public static final String DATE = "sys.date";
  public static final String JAVA_MIN_VERSION = "sys.javaMinVersion";
  public static final String JAVA_MAX_VERSION = "sys.javaMaxVersion";
  public static final String INSTALL4J_HOME = "sys.install4jHome";
  public static final String APPLICATION_ID = "sys.applicationId";
  public static final String UPDATES_URL = "sys.updatesUrl";

  /**
   * Shared first part of both sys.languageId descriptions, the compiler one and the installer one;
   * each appends its own ending.
   */
  private static final String LANGUAGE_ID_DESCRIPTION = "The 2-letter ISO 639 code (see " +
      "<a href=\"http://www.loc.gov/standards/iso639-2/php/code_list.php\">" +
      "http://www.loc.gov/standards/iso639-2/php/code_list.php</a>)";

  /**
   * Immutable documentation entries for the compiler variables. COMPILER_VARIABLE_NAMES keeps
   * their order.
   */
  public static final List<ConfigLookup> COMPILER_VARIABLES = Collections.unmodifiableList(Arrays.asList(
      new VariableDescriptor(VERSION, "The version of your application as configured under General Settings->Application Info."),
      new VariableDescriptor(SHORT_NAME, "The short name of your application as configured under General Settings->Application Info."),
      new VariableDescriptor(FULL_NAME, "The full name of your application as configured under General Settings->Application Info."),
      new VariableDescriptor(PUBLISHER, "The publisher of your application as configured under General Settings->Application Info."),
      new VariableDescriptor(PUBLISHER_URL, "The publisher URL of your application as configured under General Settings->Application Info."),
      new VariableDescriptor(SET_NAME, "The display name in the install4j IDE of the currently compiled media file as configured in the Media section. " +
          "If the default name of the media file is not suitable, you can rename the media file."),
      new VariableDescriptor(PLATFORM, "The platform descriptor of the currently compiled media file. One of \"windows\", \"linux\", \"unix\", \"macos\". " +
          "The value of this variable depends on your choice in the platform step of the media file wizard."),
      new VariableDescriptor(LANGUAGE_ID, LANGUAGE_ID_DESCRIPTION + " for the principal language of the installer. " +
          "This variable can be overridden on the command line or the ant task which is useful if you build different installers for different languages."),
      new VariableDescriptor(WITH_JRE, "A variable that contains \"_with_jre\" if a JRE is statically bundled with a media file and the empty string if not. " +
          "This is useful if media files with and without JRE are built."),
      new VariableDescriptor(DATE, "The current date in the format <tt>YYYYMMDD</tt> (e.g. \"20090910\")"),
      new VariableDescriptor(JAVA_MIN_VERSION, "The minimum Java version as configured under General Settings->Java Version"),
      new VariableDescriptor(JAVA_MAX_VERSION, "The maximum Java version as configured under General Settings->Java Version"),
      new VariableDescriptor(INSTALL4J_HOME, "The installation directory of the install4j IDE."),
      new VariableDescriptor(APPLICATION_ID, "The application ID as configured under Installer->Update Options"),
      new VariableDescriptor(UPDATES_URL, "The URL where auto updaters can download the update descriptor file <tt>updates.xml</tt> " +
          "as configured under Installer->Auto-Update Options. This variable is usually used in the \"Update descriptor URL\" property of a \"Check for update\" action.")
  ));

  /**
   * Static initializers run in textual order, so this line must stay below COMPILER_VARIABLES;
   * placed above it, toNames would get null and class initialization would fail. The same holds
   * for the other name lists.
   */
  public static final List<String> COMPILER_VARIABLE_NAMES = toNames(COMPILER_VARIABLES);

  /**
   * Built-in names whose value an entry in contextVariables may replace; resolveVariable checks
   * this only after findVariable found nothing. Example: built-in sys.languageId "en" with a
   * null-key override "de" resolves to "de".
   */
  public static final List<String> OVERRIDABLE_VARIABLE_NAMES = Collections.unmodifiableList(Arrays.asList(
      LANGUAGE_ID
  ));

  /**
   * Group labels that place each installer variable in a category. PROGRAM_GROUP_CATEGORY nests
   * under the installer state group by joining with a slash, giving "Installer application
   * state/Program group".
   */
  private static final String WINDOWS_GROUP = "Windows-only system properties";
  private static final String CROSS_PLATFORM_GROUP = "Cross-platform system properties";
  private static final String SOURCE_AND_TARGET_GROUP = "Source and Target";
  private static final String INSTALLER_STATE_GROUP = "Installer application state";
  private static final String PROGRAM_GROUP_CATEGORY = INSTALLER_STATE_GROUP + "/Program group";
  /**
   * Shared by the sys.pathlistSeparator entries of both the installer and the launcher lists.
   */
  private static final String PATHLIST_SEPARATOR_DESCRIPTION =
      "The platform-dependent separator for lists of directories. On Windows, this is a semicolon (\";\"), on Unix a colon (\":\").";

  /**
   * Installer variables documented with a group label and, for flag variables, Boolean.class as
   * their type. resolveBuiltIn has no branch for these names except sys.version and
   * sys.languageId, which match compiler variable names. Any other name resolves here only if it
   * is configured or overridden.
   */
  public static final List<TypedVariableDescriptor> INSTALLER_VARIABLES = Collections.unmodifiableList(Arrays.asList(
      new TypedVariableDescriptor("sys.installationDir",
          "The installation directory for the current installation. The value of this variable can change in the installer as the user selects an installation directory " +
          "in the \"Installation directory\" screen or the installation directory is set via <tt>context.setInstallationDirectory(File installationDirectory)</tt>." +
          "<p>Note that for single bundle installers on Mac OS X, the installation directory is usually just <i><tt>/Applications</tt></i>, not a separate subdirectory.</p>",
          SOURCE_AND_TARGET_GROUP),
      new TypedVariableDescriptor("sys.contentDir",
          "The directory that holds the installed files. On Windows, Linux and Unix, this is the same as the installation directory. For single bundle installers on Mac OS X, " +
          "this is <i><tt>[Bundle name].app/Contents/Resources/app/</tt></i>. To reference an installed file in a cross-platform way, use this variable and not sys.installationDir.",
          SOURCE_AND_TARGET_GROUP),
      new TypedVariableDescriptor("sys.mediaFile",
          "The path of your media file. Not available for uninstallers." +
          "<p>On Windows and Unix this is the same as sys.installerFile. On Mac OS X, this is the path to the DMG file. " +
          "If you want to reference the installer file, use sys.installerFile instead.</p>",
          SOURCE_AND_TARGET_GROUP),
      new TypedVariableDescriptor("sys.mediaDir",
          "The path of the directory where your installer file is located. Not available for uninstallers." +
          "<p>On Windows and Unix this is the same as sys.installerDir. On Mac OS X, this is the directory where the DMG file is located. " +
          "If you want to reference files inside the DMG file, use sys.installerDir instead.</p>",
          SOURCE_AND_TARGET_GROUP),
      new TypedVariableDescriptor("sys.installerFile",
          "The path of your installer file. Not available for uninstallers." +
          "<p>On Windows and Unix this is the same as sys.mediaFile" +
          "On Mac OS X, this is the path to the installer inside the mounted DMG. " +
          "If you want to reference the DMG file, use sys.mediaFile instead.</p>",
          SOURCE_AND_TARGET_GROUP),
      new TypedVariableDescriptor("sys.installerDir",
          "The path of the directory where your installer file is located. Not available for uninstallers." +
          "<p>On Windows and Unix this is the same as sys.mediaDir " +
          "On Mac OS X, this is the path into the mounted DMG. " +
          "If you want to reference files in the same directory as the DMG file, use sys.mediaDir instead.</p>",
          SOURCE_AND_TARGET_GROUP),
      new TypedVariableDescriptor("sys.resourceDir",
          "The directory where the resource files are present that have been configured on the Installer->Custom Code &amp; Resources tab.",
          INSTALLER_STATE_GROUP),
      new TypedVariableDescriptor("sys.installationTypeId",
          "The ID of the selected installation type. " +
          "This is only relevant if the \"Installation Type\" screen has been added to the installer. " +
          "The value is <tt>null</tt> as long as no installation type has been selected.",
          INSTALLER_STATE_GROUP),
      new TypedVariableDescriptor("sys.version",
          "For installers, the version of your application as configured under General Settings->Application Info. " +
          "In that case, the variable yields the same value as the compiler variable of the same name. " +
          "For custom installer applications, the installed version," +
          "which might not be the same as the version for which the custom installer application was originally compiled.",
          INSTALLER_STATE_GROUP),
      new TypedVariableDescriptor("sys.logFile",
          "The full path to the currently used log file. This is a path in the <tt>TEMP</tt> directory. " +
          "For installers, this changes after the \"Install Files\" action, when the log file is moved to a path in the installation directory.",
          INSTALLER_STATE_GROUP),
      new TypedVariableDescriptor("sys.responseFile",
          "If a response file is supplied with a <tt>-varfile</tt> command line argument, the full path to the response file. " +
          "If no response file is used, the variable value is <tt>null</tt>.",
          INSTALLER_STATE_GROUP),
      new TypedVariableDescriptor("sys.preferredJre",
          "The home directory of the JRE that will be used by the installed launchers. " +
          "This variable will only be set after the \"Install files\" action has run. " +
          "It will be the same as <tt>System.getProperty(\"java.home\")</tt> or the <tt>sys.javaHome</tt> installer variable " +
          "unless a bundled JRE (shared or non-shared) has been installed. " +
          "This variable is not available in the uninstaller or custom installer applications, use the <tt>sys.javaHome</tt> directory there.",
          INSTALLER_STATE_GROUP),
      new TypedVariableDescriptor("sys.languageId",
          LANGUAGE_ID_DESCRIPTION + " for the actual language of the installer. " +
          "For fixed-language installers, this is the same as the compiler variable of the same same, " +
          "for multi-language installers, the value is determined at runtime.",
          INSTALLER_STATE_GROUP),
      new TypedVariableDescriptor("sys.programGroupDisabled",
          "If the user has disabled program group creation on the \"Standard program group\" screen. This applies to both the Windows program group " +
              "and the Linux/Unix launcher link directory selection. " +
              "If no \"Standard program group\" screen is present, the variable value will be <tt>null</tt>.",
          PROGRAM_GROUP_CATEGORY, Boolean.class),
      new TypedVariableDescriptor("sys.programGroupName",
          "The name of the program group that user has selected on the \"Standard program group\" screen. " +
          "If no program group has been selected, the variable value will be <tt>null</tt>. Only set in Windows installers.",
          PROGRAM_GROUP_CATEGORY),
      new TypedVariableDescriptor("sys.programGroupDir",
          "The directory that has been selected as the program group. " +
          "This is the full path to the actual location of the program group, not just the name of the program group. " +
          "If no program group has been selected, the variable value will be <tt>null</tt>. Only set in Windows installers.",
          PROGRAM_GROUP_CATEGORY),
      new TypedVariableDescriptor("sys.programGroupAllUsers",
          "If the user has selected to create menu entries for all users on the \"Standard program group\" screen. " +
          "If no \"Standard program group\" screen is present, the variable value will be <tt>null</tt>. Only set in Windows installers.",
          PROGRAM_GROUP_CATEGORY, Boolean.class),
      new TypedVariableDescriptor("sys.symlinkDir",
          "The name of the directory for launcher links that user has selected on the \"Standard program group\" screen. " +
          "If no program group has been selected, the variable value will be <tt>null</tt>. Only set in Linux/Unix installers.",
          PROGRAM_GROUP_CATEGORY),
      new TypedVariableDescriptor("sys.fileSeparator",
          "The platform-dependent separator for directories in a file path. On Windows, this is a backslash (\"\\\"), on Unix a forward slash (\"/\").",
          CROSS_PLATFORM_GROUP),
      new TypedVariableDescriptor(PATHLIST_SEPARATOR,
          PATHLIST_SEPARATOR_DESCRIPTION,
          CROSS_PLATFORM_GROUP),
      new TypedVariableDescriptor("sys.userHome",
          "The user home directory, typically something like <i><tt>C:\\Documents and Settings\\$USER</tt></i> on Windows or <i><tt>/home/$USER</tt></i> on Unix platforms.",
          CROSS_PLATFORM_GROUP),
      new TypedVariableDescriptor("sys.userName",
          "The user account name.",
          CROSS_PLATFORM_GROUP),
      new TypedVariableDescriptor("sys.workingDir",
          "The working directory. For the installer, this is the temporary directory that the installer was extracted to.",
          CROSS_PLATFORM_GROUP),
      new TypedVariableDescriptor("sys.tempDir",
          "The temporary directory of the operating system. On all supported platforms, this is the value of the <tt>TEMP</tt> environment variable.",
          CROSS_PLATFORM_GROUP),
      new TypedVariableDescriptor("sys.javaHome",
          "The Java home directory of the currently used JRE.",
          CROSS_PLATFORM_GROUP),
      new TypedVariableDescriptor("sys.javaVersion",
          "The Java version of the currently used JRE.",
          CROSS_PLATFORM_GROUP),
      new TypedVariableDescriptor("sys.confirmedUpdateInstallation",
          "If the user has confirmed an update installation on top of a previous installation. " +
          "If a previous installation is detected, the \"Welcome\" screen asks the user whether to perform an update installation or choose another installation directory. " +
          "The result of that question is saved to this variable. " +
          "If the \"Welcome screen is not shown, this variable is not set and <tt>Context#getBooleanVariable(...)</tt> returns false for this variable.",
          CROSS_PLATFORM_GROUP, Boolean.class),
      new TypedVariableDescriptor("sys.windowsDir",
          "The Windows installation directory, typically <i><tt>C:\\Windows</tt></i>.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.system32Dir",
          "The system32 directory of your Windows installation, typically <i><tt>C:\\Windows\\system32</tt></i>.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.commonDir",
          "The common files directory of your Windows installation, typically <i><tt>C:\\Program Files\\Common Files</tt></i>.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.programFilesDir",
          "The directory in your Windows installation where programs are installed, typically something like <i><tt>C:\\Program Files</tt></i>.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.programDataDir",
          "The directory where applications can save data that is not specific to particular users. " +
          "A typical path is <i><tt>C:\\Documents and Settings\\All Users\\Application Data</i></tt> on Windows XP and earlier or \n" +
          "<i><tt>C:\\ProgramData</i></tt> on Windows Vista and later.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.desktopDir",
          "The directory used to physically store file objects on the desktop. " +
          "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Desktop</i></tt> on Windows XP and earlier " +
          "or <i><tt>C:\\Users\\[user name]\\Desktop</i></tt> on Windows Vista and later.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.startMenuDir",
          "The directory containing Start menu items. " +
          "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Start Menu</i></tt> on Windows XP and earlier " +
          "or <i><tt>C:\\Users\\[user name]\\AppData\\Roaming\\Microsoft\\Windows\\Start Menu</i></tt> on Windows Vista and later.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.programsDir",
          "The directory that contains the user's program groups. The groups are themselves file system directories. " +
          "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Start Menu\\Programs</i></tt> on Windows XP and earlier " +
          "or <i><tt>C:\\Users\\[user name]\\AppData\\Roaming\\Microsoft\\Windows\\Start Menu\\Programs</i></tt> on Windows Vista and later.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.startupDir",
          "The directory that corresponds to the user's Startup program group. " +
          "The system starts these programs whenever any user logs onto Windows NT or starts Windows 95. " +
          "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Start Menu\\Programs\\Startup</i></tt> on Windows XP and earlier " +
          "or <i><tt>C:\\Users\\[user name]\\AppData\\Roaming\\Microsoft\\Windows\\Start Menu\\Programs\\Startup</i></tt> on Windows Vista and later.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.sendToDir",
          "The directory that contains Send To menu items. " +
          "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\SendTo</i></tt> on Windows XP and earlier " +
          "or <i><tt>C:\\Users\\[user name]\\AppData\\Roaming\\Microsoft\\Windows\\SendTo</i></tt> on Windows Vista and later.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.fontsDir",
          "The folder that contains fonts. " +
          "A typical path is <i><tt>C:\\Windows\\Fonts</i></tt>.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.appdataDir",
          "The directory that serves as a common repository for application-specific data. " +
          "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Application Data</i></tt> " +
          "or <i><tt>C:\\Users\\[user name]\\AppData\\Roaming</i></tt> on Windows Vista and later.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.docsDir",
          "The directory used to physically store a user's common repository of documents. " +
          "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\My Documents</i></tt> on Windows XP and earlier " +
          "or <i><tt>C:\\Users\\[user name]\\Documents</i></tt> on Windows Vista and later.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.templatesDir",
          "The directory that serves as a common repository for document templates. " +
          "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Templates</i></tt> on Windows XP and earlier " +
          "or <i><tt>C:\\Users\\[user name]\\AppData\\Roaming\\Microsoft\\Windows\\Templates</i></tt> on Windows Vista and later.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.favoritesDir",
          "The directory that serves as a common repository for the user's favorite items. " +
          "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Favorites</i></tt> on Windows XP and earlier " +
          "or <i><tt>C:\\Users\\[user name]\\Favorites</i></tt> on Windows Vista and later.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.localAppdataDir",
          "The user-specific directory that serves as a data repository for local applications. " +
          "A typical path is <i><tt>C:\\Documents and Settings\\[user name]\\Local Settings\\Application Data</i></tt> on Windows XP and earlier " +
          "or <i><tt>C:\\Users\\[user name]\\AppData\\Local</i></tt> on Windows Vista and later.",
          WINDOWS_GROUP),
      new TypedVariableDescriptor("sys.programGroupDir",
          "The directory of the program group that will be or was created by the \"Create standard program group\" action. If this action is not present, the value will be <tt>null</tt>. " +
          "The value of this variable can change in the installer as the user selects a program group on the \"Create program group\" screen.",
          WINDOWS_GROUP)
  ));

  /**
   * Must stay below INSTALLER_VARIABLES for the same initialization-order reason as
   * COMPILER_VARIABLE_NAMES.
   */
  public static final List<String> INSTALLER_VARIABLE_NAMES = toNames(INSTALLER_VARIABLES);

  /**
   * Descriptors for variables that launchers resolve at runtime, according to their descriptions.
   * The pathlist separator entry reuses the installer description text.
   */
  public static final List<ConfigLookup> LAUNCHER_VARIABLES = Collections.unmodifiableList(Arrays.asList(
      new VariableDescriptor(LAUNCHER_DIRECTORY, "The directory in which your launcher has been installed at runtime."),
      new VariableDescriptor(JVM_HOME, "The home directory of the JVM that your launcher is running with. " +
          "This is useful to put JAR files from the JRE into your boot classpath. " +
          "The \"home directory\" is the directory that contains the \"bin\" directory of the JRE."),
      new VariableDescriptor(PATHLIST_SEPARATOR, PATHLIST_SEPARATOR_DESCRIPTION)
  ));

  /**
   * Copies each descriptor name into an unmodifiable list in list order. A null argument fails at
   * size(). Being a static method, it can be called from initializers placed above it.
   */
  private static List<String> toNames(List<? extends ConfigLookup> variables) {
    List<String> result = new ArrayList<String>(variables.size());
    for (ConfigLookup variable : variables) {
      result.add(variable.getName());
    }
    return Collections.unmodifiableList(result);
  }

  public static final List<String> LAUNCHER_VARIABLE_NAMES = toNames(LAUNCHER_VARIABLES);

  /**
   * Marks environment lookups: "env.PATH", when nothing else defines it, resolves to
   * System.getenv("PATH").
   */
  private static final String ENV_PREFIX = "env.";

  /**
   * Captures everything between "${compiler:" and the first closing brace. "${compiler:a}" yields
   * "a"; "${compiler:}" has nothing to capture, so it does not match and stays in the text
   * unchanged.
   */
  private static Pattern COMPILER_VARIABLE_PATTERN = Pattern.compile("\\$\\{compiler:([^\\}]+)\\}");
  /**
   * Same shape for "${i18n:key}" placeholders, used by replaceI18nKeys.
   */
  private static Pattern I18N_VARIABLE_PATTERN = Pattern.compile("\\$\\{i18n:([^\\}]+)\\}");
  /**
   * Overrides keyed by the displayed id of a media file; the null key holds overrides for every
   * media file. While this field is null, all override lookups are skipped.
   */
  private Map<String, Map<String, Variable>> contextVariables;

  /**
   * Project whose general settings supply configured variables, the principal language and most
   * built-in values.
   */
  private ProjectConfig context;

  /**
   * Current media file builder. Null means there is no media-file context: PLATFORM, WITH_JRE and
   * SET_NAME then throw, and findVariable searches the general settings list instead of
   * mediaVariables.
   */
  private AbstractLauncherBuilder mediaContext;
  /**
   * Name-to-variable map for the current context, filled by setMediaFileContext. findVariable
   * reads it only when mediaContext is non-null; getVariableValues always reads it.
   */
  private Map<String, Variable> mediaVariables = new HashMap<String, Variable>();
  /**
   * Input strings whose replacements were already reported in this context, so each string is
   * reported once per context; cleared whenever the context changes.
   */
  private Set<String> loggedStrings = new HashSet<String>();

  /**
   * Pattern for sys.date: four-digit year, two-digit month and two-digit day, with no separators.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
  /**
   * Names currently being resolved, innermost last. resolveVariable pushes before its lookup and
   * pops in finally, so the stack is empty again after a top-level call, even one that threw.
   */
  private Stack<String> replacementStack = new Stack<String>();

  /**
   * context must be non-null. mediaContext and contextVariables start as null, so until they are
   * set, lookups use the general settings and apply no overrides.
   */
  public VariableResolver(ProjectConfig context) {
    this.context = context;
  }

  /**
   * Call this before resolving for another media file, or with null for the general context.
   * General compiler variables are added first and media-file variables second; because the map
   * put replaces entries, a media-file variable overrides a general one of the same name.
   */
  public void setMediaFileContext(AbstractLauncherBuilder mediaContext) {
    this.mediaContext = mediaContext;
    // Clearing both collections drops the previous media file's variables and lets every string be
    // reported again for the new context.
    mediaVariables.clear();
    loggedStrings.clear();
    addVariables(context.getGeneralSettings().getCompilerVariables().getVariables());
    if (mediaContext != null) {
      addVariables(mediaContext.getMediaFile().getFileSettings().getVariables());
    }

  }

  /**
   * Lookups made after this call use these overrides; passing null disables all overrides.
   */
  public void setContextVariables(Map<String, Map<String, Variable>> contextVariables) {
    this.contextVariables = contextVariables;
  }

  @Override
  public String substitute(String s) throws ReplacementException {
    return replaceCompilerVariables(s, false);
  }

  @Override
  public String replaceI18nKeys(String s) throws ReplacementException {
    Matcher matcher = I18N_VARIABLE_PATTERN.matcher(s);
    StringBuffer buf = new StringBuffer();
    while (matcher.find()) {
      String key = matcher.group(1);
      ResourceBundle bundle = context.getGeneralSettings().getLanguageSettings().getPrincipalLanguage().getBundle();
      // getString on a missing key would throw MissingResourceException; the containsKey guard
      // turns that case into a ReplacementException that names the key.
      String value = bundle.containsKey(key) ? bundle.getString(key) : null;
      if (value == null) {
        throw new ReplacementException("The i18n key '" + key + "' has not been defined.");

      }
      // quoteReplacement is needed because appendReplacement treats "$" and "\" specially; a value
      // such as "$1" would otherwise be read as a group reference.
      matcher.appendReplacement(buf, Matcher.quoteReplacement(value));
    }
    // Copies the text after the last match. With no match at all, the input comes back unchanged.
    matcher.appendTail(buf);
    return buf.toString();
  }

  @Override
  public String substituteEscaped(String s) throws ReplacementException {
    return replaceCompilerVariables(s, true);
  }

  /**
   * Each match is resolved through resolveVariable with the whole input string as context for
   * error messages, and the value comes back already fully expanded. Example:
   * "dir=${compiler:home}" with home set to "C:\x" gives "dir=C:\x", or "dir=C:\\x" when
   * backslashEscape is true.
   */
  public String replaceCompilerVariables(String s, boolean backslashEscape) throws ReplacementException {
    Matcher matcher = COMPILER_VARIABLE_PATTERN.matcher(s);
    StringBuffer buf = new StringBuffer();
    // This local set shadows the field. Strings reported during this call are collected here and
    // merged only after the loop, so every placeholder in a string is reported on its first
    // processing, not only the first placeholder.
    Set<String> loggedStrings = null;
    while (matcher.find()) {
      String variable = matcher.group(1);
      String value = resolveVariable(s, variable);
      if (backslashEscape) {
        // Escaping happens after the nested expansion, so backslashes that come from inner
        // variables are doubled exactly once, at this outer level.
        value = escapeBackslashes(value);

      }
      if (value != null) {
        // Reporting happens only when there is a media-file context. The message naming the
        // variable, the value and the source string is formatted by ConsoleText and stored as a
        // true flag in the preference store.
        PreferenceStore preferences = getPreferenceStore();
        // each string's replacements are reported only once per media file context
        if (mediaContext != null && !this.loggedStrings.contains(s)) {
          preferences.putBoolean(ConsoleText.formatPlainAltCopy("replaced variable '" + variable + "' with '" + value + "' in string '" + s + "'"), true);
          if (loggedStrings == null) {
            loggedStrings = new HashSet<String>();

          }
          loggedStrings.add(s);
        }
        matcher.appendReplacement(buf, Matcher.quoteReplacement(value));
      }
    }
    // Merging after the loop marks the string as reported for later calls in the same context.
    if (loggedStrings != null) {
      this.loggedStrings.addAll(loggedStrings);
    }
    matcher.appendTail(buf);
    return buf.toString();
  }

  /**
   * Doubles each backslash, so "C:\a\b" becomes "C:\\a\\b". Input without a backslash is returned
   * as is. s must not be null.
   */
  public static String escapeBackslashes(String s) {
    if (s.indexOf('\\') == -1) {
      return s;
    }
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if (ch == '\\') {
        result.append('\\').append('\\');
      } else {
        result.append(ch);
      }
    }
    return result.toString();
  }

  /**
   * Resolves every variable in mediaVariables by name, using the name as the error context. Values
   * are fully expanded and include overrides. The map is empty before setMediaFileContext has been
   * called, and one failing variable aborts the whole call with ReplacementException.
   */
  public Map<String, String> getVariableValues() {
    HashMap<String, String> result = new HashMap<String, String>();
    for (Variable variable : mediaVariables.values()) {
      result.put(variable.getName(), resolveVariable(variable.getName(), variable.getName()));
    }
    return result;
  }

  @Override
  public String resolveVariable(String s, String variable) throws ReplacementException {
    // Cycle check. If a = "${compiler:b}" and b = "${compiler:a}", resolving a pushes a, then b,
    // then meets a again and throws with "Replacement stack: a,b".
    if (replacementStack.contains(variable)) {
      StringBuffer message = new StringBuffer(errorPrefix(s) + "recursive replacement of variable '" + variable + "'. Replacement stack: ");
      for (Iterator<String> it = replacementStack.iterator(); it.hasNext(); ) {
        message.append(it.next());
        if (it.hasNext()) {
          message.append(",");

        }
      }
      throw new ReplacementException(message.toString());
    }
    try {
      // The push sits inside try, so the pop in finally always matches it, including when the
      // lookup or the nested expansion throws.
      replacementStack.push(variable);
      String value;
      Variable var = findVariable(variable);
      if (var != null) {
        // A found variable's value is used as it is. If it is null, resolution falls through to
        // the environment lookup and then to the error below.
        value = var.getValue();
      } else {
        value = resolveBuiltIn(s, variable);
        // The override replaces the built-in value even when the built-in produced one; the other
        // built-ins cannot be overridden this way.
        if (OVERRIDABLE_VARIABLE_NAMES.contains(variable)) {
          var = findContextOverride(variable);
          if (var != null) {
            value = var.getValue();
          }
        }
      }
      if (value == null) {
        // The environment is consulted only as a last resort. "env.HOME" becomes
        // System.getenv("HOME"), and an unset environment variable leads to the error below.
        if (variable.startsWith(ENV_PREFIX)) {
          value = System.getenv(variable.substring(ENV_PREFIX.length()));
        }
      }
      if (value == null) {
        throw new ReplacementException(errorPrefix(s) + "the variable '" + variable + "' has not been defined.");
      }
      // The value is expanded while this variable is still on the stack, so a direct or indirect
      // self-reference is caught. It is expanded without escaping; only the outermost
      // substituteEscaped call escapes.
      return substitute(value);
    } finally {
      replacementStack.pop();
    }
  }

  /**
   * Without a media context, this searches the general compiler variable list; with one, it
   * searches mediaVariables. Both apply overrides. If nothing is configured, it falls back to
   * null-key override entries, so an override can define a variable that the project does not
   * configure; media-specific override entries are not checked in this fallback.
   */
  private Variable findVariable(String name) {
    Variable var;
    if (mediaContext == null) {
      var = findInstallerVariable(name);
    } else {
      var = findMediaVariable(name);
    }
    if (var == null && contextVariables != null) {
      Map<String, Variable> installerVariables = contextVariables.get(null);
      if (installerVariables != null) {
        var = installerVariables.get(name);
      }
    }
    return var;
  }

  /**
   * Linear scan of the general settings list; the first variable with a matching name wins.
   */
  private Variable findInstallerVariable(String name) {
    List<Variable> compilerVariables = context.getGeneralSettings().getCompilerVariables().getVariables();
    for (Variable variable : compilerVariables) {
      if (variable.getName().equals(name)) {
        return overrideWithContextValue(variable, name);
      }
    }
    return null;
  }

  /**
   * The map may return null, which overrideWithContextValue passes through unchanged.
   */
  private Variable findMediaVariable(String name) {
    return overrideWithContextValue(mediaVariables.get(name), name);
  }

  /**
   * Replaces only a variable that was found. For a null var it returns null even if an override
   * exists; findVariable handles that case separately.
   */
  private Variable overrideWithContextValue(Variable var, String name) {
    if (var != null && contextVariables != null) {
      Variable override = findContextOverride(name);
      if (override != null) {
        var = override;
      }
    }
    return var;
  }

  /**
   * The value a command line override gives the variable for the current media file, or null.
   */
  public String getOverrideValue(String name) {
    // Same precedence as findContextOverride, so a media-specific override beats a null-key one.
    Variable var = findContextOverride(name);
    return var != null ? var.getValue() : null;
  }

  // overrides under the null key apply to all media files; media-file specific overrides win
  private Variable findContextOverride(String name) {
    // Example: the null key maps sys.languageId to "de" and the current media file's map has "en",
    // so the result is "en". If the media file's map lacks the name, the null-key value stands.
    Variable var = null;
    if (contextVariables != null) {
      Map<String, Variable> installerVariables = contextVariables.get(null);
      if (installerVariables != null && installerVariables.containsKey(name)) {
        var = installerVariables.get(name);
      }
      if (mediaContext != null) {
        // The media file's displayed id is the key for its own overrides.
        Map<String, Variable> variables = contextVariables.get(mediaContext.getMediaFile().getDisplayedId());
        if (variables != null && variables.containsKey(name)) {
          var = variables.get(name);
        }
      }
    }
    return var;
  }

  /**
   * Returns null for names without a branch; resolveVariable then treats the name as undefined
   * unless it starts with "env.". Three names require a media context and throw without one.
   * sys.date reflects the current time at each call.
   */
  private String resolveBuiltIn(String s, String variable) throws ReplacementException {
    ApplicationConfig applicationConfig = context.getGeneralSettings();
    if (variable.equals(PLATFORM)) {
      requireMediaFile(s, PLATFORM);
      return mediaContext.getFormatName();
    } else if (variable.equals(LANGUAGE_ID)) {
      // Without a media context this is the project's principal language; with one, it is the
      // language of the media file being built.
      if (mediaContext == null) {
        return context.getGeneralSettings().getLanguageSettings().getPrincipalLanguage().getLanguageId();
      } else {
        return mediaContext.getLanguage().getLanguageId();
      }
    } else if (variable.equals(WITH_JRE)) {
      requireMediaFile(s, WITH_JRE);
      ArchiveConfig archive = mediaContext.getMediaFile();
      // Both conditions are needed for "_with_jre". Otherwise the result is the empty string,
      // which counts as a defined value, not an undefined one.
      boolean bundledJre = archive.getPlatformConfig().hasIncludedJre() && archive.getPlatformConfig().usesBundledJre();
      return bundledJre ? "_with_jre" : "";
    } else if (variable.equals(VERSION)) {
      return applicationConfig.getVersion(false);
    } else if (variable.equals(SHORT_NAME)) {
      return applicationConfig.getShortName(false);
    } else if (variable.equals(FULL_NAME)) {
      return applicationConfig.getFullName(false);
    } else if (variable.equals(PUBLISHER)) {
      return applicationConfig.getPublisher(false);
    } else if (variable.equals(PUBLISHER_URL)) {
      return applicationConfig.getPublisherWeb(false);
    } else if (variable.equals(SET_NAME)) {
      requireMediaFile(s, SET_NAME);
      return mediaContext.getMediaFile().getDisplayName(false);
    } else if (variable.equals(DATE)) {
      return dateFormat.format(new Date());
    } else if (variable.equals(JAVA_MIN_VERSION)) {
      return applicationConfig.getJavaMinVersion(false);
    } else if (variable.equals(JAVA_MAX_VERSION)) {
      return applicationConfig.getJavaMaxVersion(false);
    } else if (variable.equals(INSTALL4J_HOME)) {
      // Taken from the running application singleton, not from the project.
      return Install4JApplication.getInstance().getHomeDir().getPath();
    } else if (variable.equals(APPLICATION_ID)) {
      return applicationConfig.getApplicationId(false);
    } else if (variable.equals(UPDATES_URL)) {
      return context.getActionConfig().getAutoUpdateDescriptorUrl(false);
    }
    return null;
  }

  /**
   * Throws when mediaContext is null, naming the variable; the callers check this before they
   * dereference mediaContext.
   */
  private void requireMediaFile(String s, String variable) throws ReplacementException {
    if (mediaContext == null) {
      throw new ReplacementException(errorPrefix(s) + "the variable " + variable + " can only be used in a media-file specific context.");

    }
  }

  /**
   * Example message: "When trying to process 'x${compiler:y}': the variable 'y' has not been
   * defined." For nested expansion, s is the inner value being expanded, not the outermost string.
   */
  private String errorPrefix(String s) {
    return "When trying to process '" + s + "': ";
  }

  /**
   * Later entries with the same name replace earlier ones, which is why the call order in
   * setMediaFileContext gives media-file variables precedence.
   */
  private void addVariables(List<Variable> variables) {
    for (Variable vars : variables) {
      mediaVariables.put(vars.getName(), vars);
    }
  }

}
