/*
 * Compiles script snippets into Java classes with the Eclipse batch compiler. compileScript wraps
 * each snippet through ScriptSourceBuilder into a numbered class, writes it as UTF-8 into a shared
 * temporary directory and compiles at once, unless deferCompilation was called, in which case
 * finishCompilation later compiles every collected file in one run. Each run deletes the temporary
 * directory, clears the recorded origins and either returns them or throws with the compiler
 * messages. setJreHome and setClassLoader configure the boot, extension and class paths for later
 * runs, and the singleton keeps all this state between calls.
 */
package com.install4j.script;

import com.launchkit.build.BuildException2;
import com.common.util.io.FileCopier;
import com.install4j.Install4JApplication;
import com.install4j.api.Util;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.runtime.installer.config.ScriptClassOrigin;
import com.install4j.runtime.installer.helper.InstallerUtil;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.internal.compiler.batch.Main;

public class ScriptCompiler {
    private static final String CLASS_PREFIX = "I4jScript_Internal_";
    private static final String DEFAULT_SOURCE_VERSION = "1.4";
    private static final String MAX_SOURCE_VERSION = "1.5";
    /**
     * Increments for every script and is never reset, so class names stay unique for the life of
     * the singleton.
     */
    private int scriptCounter = 1;
    private URLClassLoader classLoader;
    private static ScriptCompiler instance = new ScriptCompiler();
    private File tempDir;
    private boolean deferred = false;
    /**
     * Maps generated class names to the bean, property and screen they came from, in insertion
     * order; used to put bean names into error messages and returned on success.
     */
    private Map<String, ScriptClassOrigin> scriptOrigins = new LinkedHashMap<String, ScriptClassOrigin>();
    private File jreHome;
    private File extraClassPath;
    private File[] bootJars;

    public static final String LIB_DIR = Util.isMacOS() ? "Home/lib" : "lib";
    public static final String EXT_DIR = LIB_DIR + "/ext";
    private static final String JRE_DIR = "jre";

    public static ScriptCompiler getInstance() {
        return instance;
    }

    public void setJreHome(File jreHome, File extraClassPath) {
        // A directory that contains a "jre" folder is treated as that folder.
        if (jreHome != null && new File(jreHome, JRE_DIR).exists()) {
            jreHome = new File(jreHome, JRE_DIR);
        }
        if (jreHome == null) {
            this.bootJars = null;
        } else if (!jreHome.equals(this.jreHome)) {
            if (Util.isMacOS()) {
                final List jars = new ArrayList();
                // The filter collects matches as a side effect and always rejects, so listFiles'
                // own result is ignored and jars from both Classes and Home/lib end up in one
                // list.
                FilenameFilter filter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (name.toLowerCase().endsWith(".jar")) {
                            jars.add(new File(dir, name));
                        }
                        return false;
                    }
                };
                new File(jreHome, "Classes").listFiles(filter);
                new File(jreHome, LIB_DIR).listFiles(filter);
                this.bootJars = (File[]) jars.toArray(new File[jars.size()]);
            } else {
                this.bootJars = new File(jreHome, LIB_DIR).listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.toLowerCase().endsWith(".jar");
                    }
                });
            }
        }
        this.jreHome = jreHome;
        this.extraClassPath = extraClassPath;
    }

    public String compileScript(String source, File outputDir, BeanConfig beanConfig, BeanType beanType, String property, ScreenConfig screenConfig,
                                ApplicationType applicationType, Class returnClass, ScriptParameter[] parameters, String sourceVersion) throws BuildException2, IOException {
        // Names are the prefix plus the counter, e.g. I4jScript_Internal_1, then
        // I4jScript_Internal_2.
        final String className = CLASS_PREFIX + scriptCounter++;
        // Origins are recorded only for scripts tied to a bean; beanType must then be non-null
        // too.
        if (beanConfig != null)
            scriptOrigins.put(className, new ScriptClassOrigin(className, beanType.toString(), beanConfig.toString(), property, screenConfig != null ? screenConfig.toString() : ""));
        if (tempDir == null) {
            // The temp file reserves a unique name; the directory takes that name plus ".dir" and
            // the file is then removed.
            File tempFile = File.createTempFile("i4j", ".java");
            tempDir = new File(tempFile.getAbsolutePath() + ".dir");
            tempDir.mkdir();
            tempFile.delete();
        }
        // Without an output directory, classes are written into the temp directory itself.
        if (outputDir == null) outputDir = tempDir;

        File scriptFile = new File(tempDir, className + ".java");
        PrintWriter writer = new PrintWriter(scriptFile, "UTF-8");
        ScriptSourceBuilder scriptSourceBuilder = new ScriptSourceBuilder(className, beanType, applicationType, returnClass, parameters);
        scriptSourceBuilder.setUserSource(source);
        writer.print(scriptSourceBuilder.getSource());
        writer.close();
        // In immediate mode each call compiles the whole temp directory, which is then deleted, so
        // the next script starts a fresh one.
        if (!deferred) {
            runCompiler(normalizeSourceVersion(sourceVersion), outputDir);
        }
        return className;
    }

    public void deferCompilation() {
        deferred = true;
    }

    public List<ScriptClassOrigin> finishCompilation(String sourceVersion, File outputDir) throws BuildException2 {
        sourceVersion = normalizeSourceVersion(sourceVersion);
        deferred = false;
        // Returns null when no script has been written since the last compiler run.
        if (tempDir == null) return null;
        return runCompiler(sourceVersion, outputDir);
    }

    private List<ScriptClassOrigin> runCompiler(String sourceVersion, File outputDir) throws BuildException2 {
        List<String> argVector;
        argVector = new ArrayList<String>();

        String compilerVersion;
        // Callers pass a normalized version, so "1.5" selects 1.5 and anything else falls back to
        // 1.4, used for both -source and -target.
        if (sourceVersion.startsWith(MAX_SOURCE_VERSION)) {
            compilerVersion = "1.5";
        } else if (sourceVersion.startsWith("1.6"))
            compilerVersion = "1.6";
        else {
            compilerVersion = DEFAULT_SOURCE_VERSION;
        }
        argVector.add("-warn:-unused");
        argVector.add("-source");
        argVector.add(compilerVersion);
        argVector.add("-target");
        argVector.add(compilerVersion);
        if (jreHome != null) {
            // The boot class path is replaced only when jars were found under the JRE home; the
            // extension directory always comes from that home.
            if (bootJars != null && bootJars.length > 0) {
                argVector.add("-bootclasspath");
                argVector.add(appendBootClassPath(new StringBuffer()).toString());
            }
            argVector.add("-extdirs");
            argVector.add(new File(jreHome, EXT_DIR).getAbsolutePath());
        }
        argVector.add("-classpath");
        String classPath = buildClassPath(classLoader);
        argVector.add(classPath);
        // Keeps the batch compiler from exiting the VM when it finishes.
        argVector.add("-noExit");
        argVector.add("-d");
        argVector.add(outputDir.getAbsolutePath());
        argVector.add("-encoding");
        argVector.add("UTF-8");

        // Passing the directory makes the compiler take every source file in it, which is how
        // deferred scripts are compiled together.
        argVector.add(tempDir.getAbsolutePath());
        CharArrayWriter outputWriter = new CharArrayWriter();
        // Diagnostics go into outputWriter so they can be put into the exception message; regular
        // output goes to System.out.
        boolean compileResult = new Main(new PrintWriter(System.out), new PrintWriter(outputWriter), true)
                .compile(argVector.toArray(new String[argVector.size()]));
        // The temp directory is deleted and reset whether or not compilation succeeded.
        FileCopier.deleteRecursively(tempDir);
        tempDir.delete();
        tempDir = null;
        if (!compileResult) {
            // Generated class names in the messages are replaced with their bean origins, and the
            // class path used is appended to the error.
            final String errorMessage = InstallerUtil.insertBeanNames(outputWriter.toString(), scriptOrigins);
            clearScripts();
            throw new BuildException2("failed to compile script\n" + errorMessage + "\n" + "Classpath: " + classPath);
        } else {
            // The origins are copied before clearScripts empties the map.
            final ArrayList origins = new ArrayList(scriptOrigins.values());
            clearScripts();
            return origins;
        }
    }

    private void clearScripts() {
        scriptOrigins.clear();
    }

    private StringBuffer appendBootClassPath(StringBuffer sb) {
        if (this.bootJars != null) {
            for (File f : bootJars) {
                // Entries are joined with the platform path separator, with none before the first
                // entry when the buffer starts empty.
                if (sb.length() > 0) sb.append(File.pathSeparatorChar);
                sb.append(f.getAbsolutePath());
            }
        }
        return sb;
    }

    private String buildClassPath(URLClassLoader classLoader) {
        StringBuffer sb = new StringBuffer();
        // Without a JRE home the compiler sees the running VM's class path; with one, the boot
        // jars plus the extra class path.
        if (jreHome == null) {
            sb.append(System.getProperty("java.class.path"));
        } else {
            appendBootClassPath(sb);
            if (extraClassPath != null) {
                if (sb.length() > 0) sb.append(File.pathSeparatorChar);
                sb.append(extraClassPath.getAbsolutePath());
            }
        }


        if (classLoader != null) { // classLoader may be null
            final URL[] urls = classLoader.getURLs();
            for (URL url : urls) {
                String path = null;
                try {
                    // URL file parts are decoded (e.g. %20 becomes a space) and made canonical; a
                    // URL that fails is reported and skipped.
                    path = URLDecoder.decode(url.getFile(), "UTF-8");
                    File file = new File(path).getCanonicalFile();
                    path = file.getAbsolutePath();
                    sb.append(File.pathSeparatorChar);
                    sb.append(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Every .jar directly in the extensions directory is appended; a null listing adds
        // nothing.
        File extensionsDir = Install4JApplication.getInstance().getExtensionsDir();
        File[] children = extensionsDir.listFiles();
        if (children != null) {
            for (File jarFile : children) {
                if (jarFile.getName().toLowerCase().endsWith(".jar")) {
                    sb.append(File.pathSeparatorChar);
                    sb.append(jarFile.getPath());
                }
            }
        }

        return sb.toString();
    }

    private static String normalizeSourceVersion(String sourceVersion) {
        // Takes the first three characters and clamps them by string comparison between "1.4" and
        // "1.5": "1.6.0" gives "1.5", "1.3" gives "1.4", and null or strings under three
        // characters give "1.4".
        if (sourceVersion == null || sourceVersion.length() < 3) return DEFAULT_SOURCE_VERSION;
        sourceVersion = sourceVersion.substring(0, 3);
        if (sourceVersion.compareTo(DEFAULT_SOURCE_VERSION) < 0) sourceVersion = DEFAULT_SOURCE_VERSION;
        if (sourceVersion.compareTo(MAX_SOURCE_VERSION) > 0) sourceVersion = MAX_SOURCE_VERSION;
        return sourceVersion;
    }

    public void setClassLoader(URLClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
