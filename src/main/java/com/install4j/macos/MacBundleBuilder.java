/*
 * Lays out a macOS application bundle named after appName under a target directory. It places the
 * launcher stub under Contents/MacOS, PkgInfo and Info.plist under Contents, and the launcher
 * properties and app.icns under Contents/Resources. build stores the target and base directories
 * that every path helper reads, so the private writers work only once it has run. Paths inside
 * Info.plist are relative to $APP_PACKAGE, and the appBundle flag decides whether they point into
 * Contents/Resources/app or into the folder beside the bundle. Several plist values are followed
 * by I4J_INSERT_ marker comments, written out unchanged.
 */
package com.install4j.macos;

import com.launcher.config.ConfigFile;
import com.launcher.config.JavaLaunchConfig;
import com.launcher.config.ExeConfig;
import com.launcher.config.ExternalResource;
import com.base.config.classpath.ClasspathEntry;
import com.common.language.config.LanguageEntry;
import com.launchkit.build.BuildException2;
import com.base.util.ConfigPaths;
import com.common.util.lang.StringJoiner;
import com.common.util.io.FileCopier;
import com.common.util.io.TextPrintWriter;
import com.install4j.Install4JApplication;
import com.install4j.config.ApplicationConfig;
import com.install4j.config.CommonSettings;
import com.install4j.config.launcher.Launcher2;
import com.install4j.config.launcher.VmOptionsConfig;
import com.install4j.config.launcher.VmOptionsMode;
import com.install4j.config.variables.VariableType;
import com.install4j.media.MediaBuilder;
import com.install4j.runtime.launcher.MacLauncher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class MacBundleBuilder {
    /**
     * Names the subfolder of the install4j resource directory that holds the stub variants and the
     * default icon.
     */
    private static final String MACOS_DIR = "macos";
    private static final String RESOURCES_DIR_NAME = "Resources";

    private static final String ICON_FILE_NAME = "app.icns";
    private static final String PKG_INFO_NAME = "PkgInfo";
    private static final String LAUNCHER_CONFIG_NAME = "i4jlauncher.config";

    private String appName;
    /**
     * Switches the plist, appPath and packagePrefix between paths inside the bundle and paths
     * relative to the bundle's parent folder.
     */
    private boolean appBundle;
    private Launcher2 config;
    private boolean use32Bit;

    /**
     * Both directories stay null until build assigns them.
     */
    private File targetDir;
    private File baseDir;
    private MediaBuilder context;

    public MacBundleBuilder(String appName, boolean appBundle, Launcher2 config, MediaBuilder context, boolean use32Bit) {
        this.appName = appName;
        this.config = config;
        this.context = context;
        this.appBundle = appBundle;
        this.use32Bit = use32Bit;
    }

    /**
     * Directories are created before the steps that write into them, and the base path is set on
     * the launcher settings before writeLauncherConfig reads them. A directory that cannot be
     * created shows up as an IOException from the first write into it.
     */
    public void build(File targetDir, File baseDir) throws IOException, BuildException2 {
        this.baseDir = baseDir;
        this.targetDir = targetDir;
        config.getLauncherSettings().setBasePath(context.getDistDir().getPath());
        resourcesDir().mkdirs();
        macOsDir().mkdirs();
        copyLauncherStub();
        writePkgInfo();
        writeLauncherConfig();
        writeInfoPlist();
        copyIcon();
    }

    private void writeLauncherConfig() throws BuildException2, IOException {
        // The properties are stored in java.util.Properties text form under Contents/Resources,
        // and the stream is closed even when store fails.
        LauncherConfig launcherConfig = new LauncherConfig(config, CommonSettings.getInstance(), context.getProject().getGeneralSettings().getVersion(true), appBundle);
        File launcherConfigFile = new File(resourcesDir(), LAUNCHER_CONFIG_NAME);
        OutputStream oos = new FileOutputStream(launcherConfigFile);
        try {
            launcherConfig.getProperties().store(oos, "install4j launcher config");
        } finally {
            oos.close();
        }
    }

    private void copyLauncherStub() throws IOException {
        File launcherDir = Install4JApplication.getInstance().getResourceDirectory();
        // The source stub gets a .32 suffix when use32Bit is set. The copy is always named
        // JavaApplicationStub, which is the name Info.plist gives as CFBundleExecutable.
        FileCopier.copyFile(new File(new File(launcherDir, MACOS_DIR), "JavaApplicationStub" + (use32Bit ? ".32" : "")), new File(macOsDir(), "JavaApplicationStub"));
    }

    private void writePkgInfo() throws IOException {
        File pkgInfoFile = new File(contentsDir(), PKG_INFO_NAME);
        OutputStream os = new FileOutputStream(pkgInfoFile);
        try {
            // PkgInfo holds the package type and the signature back to back with no separator.
            // getBytes uses the platform default charset.
            String signature = "APPL" + context.getProject().getGeneralSettings().getMacSignature(true);
            os.write(signature.getBytes());
        } finally {
            os.close();
        }
    }

    private void writeInfoPlist() throws IOException {
        File infoPlistFile = new File(contentsDir(), "Info.plist");
        // The writer encodes UTF-8 to match the XML declaration and is closed in finally.
        PrintWriter writer = new TextPrintWriter(new OutputStreamWriter(new FileOutputStream(infoPlistFile), "UTF-8"));
        try {
        ApplicationConfig applicationConfig = context.getProject().getGeneralSettings();

        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        writer.println("<!DOCTYPE plist SYSTEM \"file://localhost/System/Library/DTDs/PropertyList.dtd\">");
        writer.println("<plist version=\"0.9\">");
        writer.println("<dict>");

        writer.println("<key>CFBundleName</key>");
        writer.println("<string>" + escapeXml(appName) + "</string>");

        writer.println("<key>CFBundleExecutable</key>");
        writer.println("<string>" + "JavaApplicationStub" + "</string>");

        writer.println("<key>CFBundleIconFile</key>");
        writer.println("<string>" + ICON_FILE_NAME + "</string>");

        writer.println("<key>CFBundleInfoDictionaryVersion</key>");
        writer.println("<string>6.0</string>");

        writer.println("<key>CFBundlePackageType</key>");
        writer.println("<string>APPL</string>");

        writer.println("<key>CFBundleSignature</key>");
        String signature = applicationConfig.getMacSignature(true);
        // The raw signature is written before any replacement, so CFBundleSignature keeps "????"
        // even when the identifier below differs.
        writer.println("<string>" + signature + "</string>");

        // Without a creator code, a reverse-domain identifier is used instead
        if ("????".equals(signature)) {
            // For a short name demo and launcher id 12, the identifier becomes
            // com.install4j.demo.12.
            signature = "com.install4j." + applicationConfig.getShortName(true) + "." + config.getId();
        }

        writer.println("<key>CFBundleIdentifier</key>");
        writer.println("<string>" + escapeXml(signature) + "</string>");

        writer.println("<key>CFBundleVersion</key>");
        String value = applicationConfig.getVersion(true);
        writer.println("<string>" + escapeXml(value) + "</string>");

        writer.println("<key>CFBundleGetInfoString</key>");
        // Repeats the version string from CFBundleVersion, with a leading space.
        writer.println("<string> " + escapeXml(value) + "</string>");

        LanguageEntry baseLanguage = applicationConfig.getLanguageSettings().getPrincipalLanguage();
        writer.println("<key>CFBundleDevelopmentRegion</key>");
        writer.println("<string>" + baseLanguage.getLanguageId() + "</string>");

        writer.println("<key>CFBundleAllowMixedLocalizations</key>");
        writer.println("<true/>");

        writer.println("<key>CFBundleDocumentTypes</key>");
        writer.println("<array>");
        writer.println("<!-- I4J_INSERT_DOCTYPE -->");
        writer.println("</array>");

        writer.println("<key>Java</key>");
        writer.println("<dict>");
        writer.println("<key>MainClass</key>");
        // The main class written here is always MacLauncher.
        writer.println("<string>" + MacLauncher.class.getName() + "</string>");

        ConfigFile launcherSettings = config.getLauncherSettings();
        JavaLaunchConfig javaLaunchConfig = launcherSettings.getJavaConfig();
        ExeConfig exeConfig = launcherSettings.getExeConfig();

        // Starts from the configured VM parameters, with the launcher-directory and separator
        // variables already replaced.
        StringBuffer vmOptions = new StringBuffer(substituteLauncherDirs(javaLaunchConfig.getVmParameters(true)));

        VmOptionsConfig vmOptionsConfig = config.getVmOptionsConfig();
        // Lines from the VM options content are merged only in CONTENT mode. Blank lines, #
        // comments, -classpath and -include-options lines are dropped. So is any line already
        // found as a substring of the collected options, so -ea is skipped if -ea:com.x is
        // present. Lines containing a space are wrapped in double quotes.
        if (vmOptionsConfig.getMode() == VmOptionsMode.CONTENT) {
            for (String vmOption : vmOptionsConfig.getContent(true).split("\n")) {
                String trimmedOption = vmOption.trim();
                if (trimmedOption.length() == 0 || trimmedOption.startsWith("#")) {
                    continue;
                }
                if (vmOptions.indexOf(trimmedOption) >= 0) {
                    continue;
                }
                if (trimmedOption.startsWith("-classpath")) {
                    continue;
                }
                if (trimmedOption.startsWith("-include-options")) {
                    continue;
                }
                if (vmOptions.length() > 0) {
                    vmOptions.append(" ");
                }
                if (trimmedOption.contains(" ")) {
                    vmOptions.append("\"");
                }
                vmOptions.append(trimmedOption);
                if (trimmedOption.contains(" ")) {
                    vmOptions.append("\"");
                }
            }
        }

        Properties details = new Properties();
        // details receives the -D properties removed from the option string; they appear later as
        // entries of the Properties dictionary.
        String vmOptionsString = splitVmOptions(vmOptions.toString(), details);

        writer.println("<key>VMOptions</key>");
        writer.println("<string>" + escapeXml(vmOptionsString) + "</string><!-- I4J_INSERT_VMOPTIONS -->");

        ExternalResource splashFile = launcherSettings.getSplashScreen();
        // The splash entry keeps only the image's file name, placed in the .install4j folder under
        // the package prefix.
        if (splashFile.isEnabled() && splashFile.isValid()) {
            writer.println("<key>SplashFile</key>");
            writer.println("<string>" + packagePrefix() + ".install4j" + "/" + new File(splashFile.getImageFile(true)).getName() + "</string>");
        }

        writer.println("<key>Arguments</key>");
        writer.println("<string>" + escapeXml(substituteLauncherDirs(javaLaunchConfig.getArguments(true))) + "</string>");

        writer.println("<key>Properties</key>");
        writer.println("<dict>");
        List<String> libraryPath = javaLaunchConfig.getNativeLibraries().getPaths(true);
        // Entries are joined with ':', backslashes become slashes, and relative entries get the
        // package prefix. For example, lib\native with appBundle set gives
        // $APP_PACKAGE/Contents/Resources/app/lib/native. With no entries the key is omitted.
        if (libraryPath.size() > 0) {
            writer.println("<key>java.library.path</key>");
            writer.print("<string>");
            for (int i = 0; i < libraryPath.size(); i++) {
                String libPathEntry = (libraryPath.get(i)).replace('\\', '/');
                if (libPathEntry.startsWith("/")) {
                    writer.print(escapeXml(libPathEntry));
                } else {
                    writer.print(escapeXml(packagePrefix() + libPathEntry));
                }
                if (i < libraryPath.size() - 1) {
                    writer.print(":");
                }
            }
            writer.println("</string>");
        }

        writer.println("<key>exe4j.moduleName</key>");
        writer.println("<string>$APP_PACKAGE</string>");
        // Properties is a Hashtable, so these keys come out in hash order, not in the order the
        // options were given.
        for (Map.Entry<Object, Object> entry : details.entrySet()) {
            writer.println("<key>" + escapeXml(entry.getKey().toString()) + "</key>");
            writer.println("<string>" + escapeXml(entry.getValue().toString()) + "</string>");
        }
        writer.println("<!-- I4J_INSERT_PROPERTIES -->");
        writer.println("</dict>");
        // The StartOnMainThread flag is written only for SWT applications.
        if (config.isSwtApp()) {
            writer.println("<key>StartOnMainThread</key>");
            writer.println("<true/>");
        }

        writer.println("<key>JVMVersion</key>");
        writer.println("<string>" + toJvmVersionRange(javaLaunchConfig.getMinVersion(true), javaLaunchConfig.getMaxVersion(true)) + "</string>");
        writeClassPath(writer);
        if (exeConfig.isChangeWorkingDirectory()) {
            writer.println("<key>WorkingDirectory</key>");
            // The working directory is appended to appPath with a trailing slash. Without
            // appBundle, a working directory of . gives $APP_PACKAGE/../.
            writer.println("<string>" + escapeXml(appPath(true) + toPlistPath(exeConfig.getWorkingDirectory(true))) + "</string>");
        }
        writer.println("</dict>");
        writer.println("</dict>");
        writer.println("</plist>");
        } finally {
            writer.close();
        }
    }

    private String substituteLauncherDirs(String value) {
        // Replaces every occurrence of the launcher-directory variable with appPath(false) and of
        // the path-list separator variable with ':'. Any other variables are left in place.
        value = StringJoiner.replaceAllOccurrences(value, launcherVariable("sys.launcherDirectory"), appPath(false));
        value = StringJoiner.replaceAllOccurrences(value, launcherVariable("sys.pathlistSeparator"), ":");
        return value;
    }

    private String launcherVariable(String name) {
        // Builds the ${prefix:name} text, using the LAUNCHER_RUNTIME prefix, that
        // substituteLauncherDirs searches for.
        return "${" + VariableType.LAUNCHER_RUNTIME.getPrefix() + ":" + name + "}";
    }

    // Moves -Dname=value options into the given properties and returns the remaining options
    private static String splitVmOptions(String vmOptionsString, Properties details) {
        List<String> options = new ArrayList<String>();
        StringJoiner.splitInto(options, vmOptionsString);
        vmOptionsString = "";
        for (String option : options) {
            // For -Dfoo=bar, eq is 5, giving key foo and value bar; for -Da=b=c the first '='
            // splits it into a and b=c. -Dfoo= (empty value) and -Dfoo (no '=') stay in the
            // returned string. All kept options are rejoined with single spaces.
            int eq = option.indexOf('=');
            if (option.startsWith("-D") && eq > -1 && option.length() > eq + 1) {
                details.setProperty(option.substring(2, eq), option.substring(eq + 1));
            } else {
                if (vmOptionsString.length() > 0) {
                    vmOptionsString += " ";
                }
                vmOptionsString += option;
            }
        }
        return vmOptionsString;
    }

    /**
     * Without appBundle this gives $APP_PACKAGE/.. or $APP_PACKAGE/../ depending on doFinalSlash.
     * With appBundle, the executable directory is appended under Contents/Resources/app; an empty
     * directory gives .../app/ or, without the final slash, .../app. At most one trailing slash is
     * removed.
     */
    private String appPath(boolean doFinalSlash) {
        String appPath;
        if (appBundle) {
            ConfigFile launcherSettings = config.getLauncherSettings();
            ExeConfig ExeConfig = launcherSettings.getExeConfig();
            appPath = "$APP_PACKAGE/" + "Contents/Resources/app" + "/" + toPlistPath(ExeConfig.getDirectory(true));
        } else {
            appPath = "$APP_PACKAGE/" + "../";
        }

        if (doFinalSlash && !appPath.endsWith("/")) {
            appPath += "/";
        } else if (!doFinalSlash && appPath.endsWith("/")) {
            appPath = appPath.substring(0, appPath.length() - 1);
        }
        return appPath;
    }

    /**
     * The runtime jar always comes first, and each entry follows after a ':'. Archive values may
     * expand to several paths once ';' becomes ':', and each relative token gets the package
     * prefix. Directories get a trailing slash. Any other entry kind adds nothing.
     */
    private void writeClassPath(PrintWriter writer) {
        writer.println("<key>ClassPath</key>");
        writer.print("<string>" + packagePrefix() + ".install4j" + "/" + "i4jruntime.jar");
        File distDir = context.getDistDir();
        for (ClasspathEntry entry : config.getLauncherSettings().getJavaConfig().getClassPath().getEntries()) {
            if (entry instanceof ClasspathEntry.Archive) {
                String entryValue = toPlistPath(((ClasspathEntry.Archive) entry).resolvePath(distDir));
                StringTokenizer stringTokenizer = new StringTokenizer(entryValue, ":");
                while (stringTokenizer.hasMoreTokens()) {
                    String token = stringTokenizer.nextToken();
                    writer.print(":" + (token.startsWith("/") ? "" : packagePrefix()) + token);
                }
            } else if (entry instanceof ClasspathEntry.Directory) {
                String dirPath = toPlistPath(((ClasspathEntry.Directory) entry).resolvePath(distDir));
                if (!dirPath.endsWith("/")) {
                    dirPath += "/";
                }
                writer.print(":" + (dirPath.startsWith("/") ? "" : packagePrefix()) + dirPath);
            } else if (entry instanceof ClasspathEntry.ArchiveDirectory) {
                ClasspathEntry.ArchiveDirectory wildcard = (ClasspathEntry.ArchiveDirectory) entry;
                // Wildcard directories are listed on disk at build time, relative to baseDir. If
                // the directory is missing or unreadable, listFiles returns null and it is
                // skipped. Otherwise only names ending in .jar or .zip are kept, in whatever order
                // listFiles returns.
                File dir = new File(baseDir, wildcard.resolvePath(distDir));
                File[] files = dir.listFiles();
                if (files == null) {
                    continue;
                }
                String dirPath = packagePrefix() + toPlistPath(wildcard.resolvePath(distDir));
                if (!dirPath.endsWith("/")) {
                    dirPath += "/";
                }
                for (File file : files) {
                    if (file.getAbsolutePath().endsWith(".jar") || file.getAbsolutePath().endsWith(".zip")) {
                        writer.print(":" + dirPath + file.getName());
                    }
                }
            }
        }
        writer.println("</string><!-- I4J_INSERT_CLASSPATH -->");
    }

    /**
     * Prefix for relative paths: $APP_PACKAGE/Contents/Resources/app/ for a bundle, otherwise
     * $APP_PACKAGE/../ followed by the executable's relative directory unless that is ".".
     */
    private String packagePrefix() {
        String prefix = "$APP_PACKAGE/";
        if (appBundle) {
            prefix += "Contents/Resources/app/";
        } else {
            prefix += "../";
            String mappedLocalePrefix = config.getLauncherSettings().getExeConfig().getRelativeDirectory('/');
            if (!mappedLocalePrefix.equals(".")) {
                prefix += mappedLocalePrefix;
            }
        }
        return prefix;
    }

    private String toPlistPath(String path) {
        // This is the same mapping that LauncherConfig.normalizePath applies.
        return path.replace('\\', '/').replace(';', ':');
    }

    /**
     * Only the first three characters of each version count. A minimum of 1.4, 1.5 or 1.6 yields
     * that version with '+', or with '*' when the maximum starts with the same three characters.
     * Any other or missing minimum yields 1.4+. So min 1.5.0 with max 1.5.9 gives 1.5*, min 1.5
     * with max 1.6 gives 1.5+, and min 1.7 gives 1.4+.
     */
    private static String toJvmVersionRange(String firstVersion, String lastVersion) {
        boolean allow14 = true;
        boolean allow15 = true;
        boolean allow16 = true;
        if (lastVersion != null && lastVersion.length() > 2) {
            allow14 = !lastVersion.substring(0, 3).equals("1.4");
            allow15 = !lastVersion.substring(0, 3).equals("1.5");
            allow16 = !lastVersion.substring(0, 3).equals("1.6");
        }

        if (firstVersion != null && firstVersion.length() > 2) {
            if (firstVersion.substring(0, 3).equals("1.4")) {
                if (allow14) {
                    return "1.4+";
                } else {
                    return "1.4*";
                }
            } else if (firstVersion.substring(0, 3).equals("1.5")) {
                if (allow15) {
                    return "1.5+";
                } else {
                    return "1.5*";
                }
            } else if (firstVersion.substring(0, 3).equals("1.6")) {
                if (allow16) {
                    return "1.6+";
                } else {
                    return "1.6*";
                }

            }
        }
        return "1.4+";
    }

    /**
     * An empty setting falls back to the default app.icns from the resources folder. A configured
     * path is resolved, made canonical and must exist, or FileNotFoundException names it. Either
     * way the copy is named app.icns, matching CFBundleIconFile.
     */
    private void copyIcon() throws IOException {
        String iconPathStr = config.getIcnsFile(true);

        File iconFile;
        if (!iconPathStr.equals("")) {
            iconFile = ConfigPaths.resolveFile(iconPathStr, config).getCanonicalFile();
            if (!iconFile.exists()) {
                throw new FileNotFoundException(iconFile.getAbsolutePath());
            }
        } else {
            iconFile = defaultIconFile();
        }

        FileCopier.copyFile(iconFile, new File(resourcesDir(), ICON_FILE_NAME));
    }

    public static File defaultIconFile() {
        File launcherDir = Install4JApplication.getInstance().getResourceDirectory();
        return new File(new File(launcherDir, MACOS_DIR), ICON_FILE_NAME);
    }

    private File bundleDir() {
        return new File(targetDir, appName + ".app");
    }

    private File contentsDir() {
        return new File(bundleDir(), "Contents");
    }

    private File resourcesDir() {
        return new File(contentsDir(), RESOURCES_DIR_NAME);
    }

    private File macOsDir() {
        return new File(contentsDir(), "MacOS");
    }

    /**
     * Gives the path, relative to the target directory, of the folder that packagePrefix points to
     * when appBundle is set.
     */
    public String bundleResourcePath() {
        return appName + ".app/" + "Contents/Resources/app";
    }

    /**
     * Stub location relative to the bundle root, with a leading slash so it can be appended to a
     * bundle path.
     */
    public static String stubPath() {
        return "/" + "Contents/MacOS/JavaApplicationStub";
    }

    /**
     * The buffer is created only at the first character that needs escaping, so strings without
     * one are returned unchanged. shift counts how far the buffer has grown, mapping input index i
     * to i + shift. In a&b, the & at index 1 is replaced, shift becomes 4, and b then sits at
     * index 6.
     */
    private static String escapeXml(String str) {
        int l = str.length();
        StringBuffer result = null;
        int shift = 0;
        for (int i = 0; i < l; i++) {
            String replacement = null;
            char c = str.charAt(i);
            if (c == '&') {
                replacement = "&amp;";
            } else if (c == '<') {
                replacement = "&lt;";
            } else if (c == '\r') {
                replacement = "&#13;";
            } else if (c == '>') {
                replacement = "&gt;";
            } else if (c == '"') {
                replacement = "&quot;";
            } else if (c == '\'') {
                replacement = "&apos;";
            }

            if (replacement != null) {
                if (result == null) {
                    result = new StringBuffer(str);
                }
                result.replace(i + shift, i + shift + 1, replacement);
                shift += replacement.length() - 1;
            }
        }
        if (result == null) {
            return str;
        } else {
            return result.toString();
        }
    }
}
