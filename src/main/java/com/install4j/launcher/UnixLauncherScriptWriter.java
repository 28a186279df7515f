/*
 * Generates a POSIX sh launcher script for one configured launcher and writes it, line by line
 * through a PrintWriter, into a file named after the executable. The constructor stores the
 * archive, project and build context; setArchiveLength and setTotalDataLength must be called
 * before writeScript, because their values are written into the tail command and the java command
 * line and otherwise stay 0. writeScript stores the launcher and its settings in fields that every
 * writer method reads, and writeScriptBody fixes the order of the sections: shell functions first,
 * then path resolution, optional self-extraction, the JVM search, classpath, VM options, library
 * paths and finally the java invocation. The installer and service launch types add or change
 * sections, such as archive extraction, temp-dir cleanup on exit and a start/stop case block.
 */
package com.install4j.launcher;

import com.launchkit.build.BuildException2;
import com.base.config.entries.ConfigEntry;
import com.launcher.config.ConfigFile;
import com.launcher.config.ExeConfig;
import com.launcher.config.ExternalResource;
import com.launcher.config.JavaLaunchConfig;
import com.launcher.config.LaunchType;
import com.launcher.config.exe.TextLineConfig;
import com.base.config.classpath.ClasspathEntry;
import com.base.config.entries.search.NamedEntry;
import com.base.config.entries.search.PathLookupEntry;
import com.base.config.entries.search.VariableEntry;
import com.install4j.script.CountingPrintWriter;
import com.common.util.lang.StringJoiner;
import com.install4j.config.CommonSettings;
import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.jre.JreBundle;
import com.install4j.config.jre.JreDownloadConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.config.variables.VariableType;
import com.install4j.media.MediaBuilder;
import com.install4j.runtime.launcher.Launcher;
import com.install4j.runtime.launcher.LauncherConstants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the Unix shell launcher scripts.
 */
public class UnixLauncherScriptWriter implements LauncherConstants {

    /**
     * Matches major.minor with an optional .micro and _patch part; "1.6.0_09" gives groups 1, 6,
     * 0, 09 and "1.5" gives 1, 5, null, null. Callers use find(), so the match may sit inside a
     * longer string.
     */
    private final static Pattern VERSION_PATTERN = Pattern.compile("(\\d+)\\.(\\d+)(?:\\.(\\d+))?(?:_(\\d+))?");

    /**
     * Tested after every configured search entry, while JAVA_HOME_OVERRIDE_ENV is tested before
     * them, so the override wins and this variable is only a late fallback.
     */
    private final static String JAVA_HOME_ENV = "INSTALL4J_JAVA_HOME";
    private final static String JAVA_HOME_OVERRIDE_ENV = "INSTALL4J_JAVA_HOME_OVERRIDE";
    /**
     * File name of the per-user JVM cache under $HOME: read_db_entry reads it, create_db_entry
     * rewrites it, and the emitted script deletes it to force a JVM to be re-tested.
     */
    private final static String DB_FILE_NAME = ".install4j";

    /**
     * Source of the platform config, which decides bundled-JRE handling, the -client flag and JRE
     * download.
     */
    private ArchiveConfig launcherConfig;
    private ProjectConfig options;
    private MediaBuilder context;
    /**
     * Set by writeScript and read by the header, VM pass-through, VM options and custom-script
     * sections; it is null until writeScript runs.
     */
    private Launcher2 installation;
    /**
     * Launcher settings taken from installation; almost every writer method branches on its launch
     * type.
     */
    private ConfigFile application;
    /**
     * Byte count that the emitted tail command cuts from the end of the script file to recover the
     * appended gzip tar archive.
     */
    private long archiveLength;
    /**
     * Passed to the JVM as a system property, but only for installer launchers.
     */
    private long totalDataLength;

    /**
     * Only stores collaborators; the launcher to write is supplied later through writeScript.
     */
    public UnixLauncherScriptWriter(ArchiveConfig launcherConfig, ProjectConfig options, MediaBuilder context) {
        this.launcherConfig = launcherConfig;
        this.options = options;
        this.context = context;
    }

    /**
     * application must be assigned before scriptName() runs, because scriptName reads it. The file
     * is created in targetDirectory, and FileOutputStream replaces an existing file of that name.
     */
    public File writeScript(Launcher2 installation, File targetDirectory) throws BuildException2, IOException {
        application = installation.getLauncherSettings();
        this.installation = installation;

        File scriptFile = new File(targetDirectory, scriptName());
        writeScriptFile(scriptFile);
        return scriptFile;
    }

    /**
     * Flushes the writer inside try so the buffered bytes reach the file before the finally block
     * closes the underlying stream; the count returned is whatever the CountingPrintWriter reports
     * after the flush.
     */
    private int writeScriptFile(File scriptFile) throws IOException, BuildException2 {
        FileOutputStream fos = new FileOutputStream(scriptFile);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            CountingPrintWriter cpw = new CountingPrintWriter(bos);
            writeScriptBody(cpw);
            cpw.flush();
            int byteCount = cpw.getCharCount();
            return byteCount;
        } finally {
            fos.close();
        }
    }

    /**
     * Because toScriptFileName turns every character outside a-z into '_', trim() can never
     * shorten its result, so only an empty executable name reaches the exception.
     */
    private String scriptName() throws BuildException2 {
        String scriptName = toScriptFileName(application.getExeConfig().getExecutableName(true));
        if (scriptName==null || scriptName.trim().length()==0) {
            throw new BuildException2("script name may not be empty");
        }
        return scriptName;
    }

    /**
     * Lower-cases first, then turns every other character into '_'; for example "My App 2" becomes
     * "my_app__", since the space and the digit are both replaced.
     */
    private String toScriptFileName(String str) {
        str = str.toLowerCase();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i]<'a' || chars[i]>'z')
                chars[i] = '_';
        }
        return new String(chars);
    }

    /**
     * Shell functions are emitted first because sh needs a function defined before it is called;
     * the order of the later sections is traced in their own methods.
     */
    private void writeScriptBody(PrintWriter out) throws BuildException2 {
        writeHeader(out);
        writeReadDbEntryFunction(out);
        writeCreateDbEntryFunction(out);
        writeTestJvmFunction(out);
        writeAddClassPathFunction(out);
        writeCompizWorkaround(out);
        writeReadVmoptionsFunction(out);
        writeRunUnpack200Function(out);
        writePathResolution(out);
        writeDirectoryVariables(out);
        // When the first argument is the restart marker, the script returns to the caller's
        // directory and skips the working-directory change and self-extraction; old_pwd already
        // exists because writePathResolution ran just before.
        out.println("if [ \"__i4j_lang_restart\" = \"$1\" ]; then");
        out.println("  cd \"$old_pwd\"");
        out.println("else");
        writeChangeDirectory(out);
        if (application.getExeConfig().getLaunchType()== LaunchType.INSTALLER) {
            writeSelfExtraction(out);
        }
        out.println("fi");
        // Runs after extraction because the installer JRE archive and jre directory are looked for
        // in the extraction directory that is now current.
        writeJvmSearch(out);
        // Called after the JVM search because the function reads is_openjdk and ver_* as left by
        // the last test_jvm run.
        out.println("compiz_workaround");
        if (application.getExeConfig().getLaunchType()== LaunchType.INSTALLER) {
            // Must follow the JVM search, since the emitted loop runs
            // $app_java_home/bin/unpack200.
            writeUnpackPackedJars(out);   
        }
        // The classpath is built before the vmoptions files are read, because read_vmoptions can
        // replace, append to or prepend to local_classpath and builds replacements from
        // i4j_classpath.
        writeClassPath(out);
        writeVmOptionsSection(out);
        writeLibraryPath(out);
        writeVmPassThrough(out);
        // Custom shell text goes in after all variables are set and right before the java launch.
        ScriptWriter.writeCustomScript(out, installation.getScriptConfig());
        writeEvaluationNotice(out);
        writeLaunchAndExit(out);
    }

    /**
     * When pass-through is enabled, every script argument starting with -J is added to the VM
     * parameters without its first two characters, for example -J-Xmx512m becomes -Xmx512m. The W
     * prefix keeps a leading '-' from being read as a test operator, and cut -c -3 of "W-J..."
     * yields "W-J". The -Di4j.vpt=true property marks that pass-through is active.
     */
    private void writeVmPassThrough(PrintWriter writer) {
        if (installation.getLauncherSettings().getJavaConfig().isAllowVmPassthroughParameters()) {
            writer.println("INSTALL4J_ADD_VM_PARAMS=\"$INSTALL4J_ADD_VM_PARAMS -Di4j.vpt=true\"\n" +
                           "for param in $@; do\n" +
                           "  if [ `echo \"W$param\" | cut -c -3` = \"W-J\" ]; then\n" +
                           "    INSTALL4J_ADD_VM_PARAMS=\"$INSTALL4J_ADD_VM_PARAMS `echo \"$param\" | cut -c 3-`\"\n" +
                           "  fi\n" +
                           "done\n");
        } else {
            writer.println("vm_pass_through=\"\"");
        }
    }

    /**
     * Reads <progname>.vmoptions beside the script first, then one read_vmoptions call for each
     * -include-options entry of the configured VM parameters. Relative include paths get $prg_dir/
     * in front, while paths starting with $ or / are kept; "-include-options conf/x.vmoptions"
     * becomes read_vmoptions "$prg_dir/conf/x.vmoptions". The collected options are appended to
     * INSTALL4J_ADD_VM_PARAMS.
     */
    private void writeVmOptionsSection(PrintWriter out) throws BuildException2 {
        out.println();
        out.println("vmoptions_val=\"\"");
        out.println("read_vmoptions \"$prg_dir/$progname.vmoptions\"");
        for (String s : getVmOptionTokens()) {
            if (s.startsWith("-include-options ")) {
                String file = s.substring("-include-options ".length());
                out.print("read_vmoptions \"");
                if (!file.startsWith("$") && !file.startsWith("/")) {
                    out.print("$prg_dir/");
                }
                out.println(file + "\"");
            }
        }
        out.println("INSTALL4J_ADD_VM_PARAMS=\"$INSTALL4J_ADD_VM_PARAMS $vmoptions_val\"");
        out.println();
    }

    /**
     * Splits the configured VM parameters and joins each "-include-options" token with the token
     * after it; [-Xmx1g, -include-options, a.vmoptions] becomes [-Xmx1g, "-include-options
     * a.vmoptions"]. When -include-options is the last token, get(++i) throws
     * IndexOutOfBoundsException, which is reported as a build error.
     */
    private List<String> getVmOptionTokens() throws BuildException2 {
        try {
            List tokens = new ArrayList();
            StringJoiner.splitInto(tokens, installation.getLauncherSettings().getJavaConfig().getVmParameters(true));
            List<String> result = new ArrayList<String>();
            for (int i = 0; i < tokens.size(); i++) {
                String token = (String) tokens.get(i);
                if (token.equals("-include-options")) {
                    result.add("-include-options " + ((String)tokens.get(++i)));
                } else {
                    result.add(token);
                }
            }
            return result;
        } catch (IndexOutOfBoundsException e) {
            throw new BuildException2("include-options has no value");
        }
    }

    /**
     * Emits read_vmoptions: the path is expanded with eval echo and, when unreadable, retried
     * relative to prg_dir. Lines whose first non-blank character is '#' are skipped, since expr
     * then returns a non-zero match length. -classpath sets local_classpath to i4j_classpath plus
     * the value, -classpath/a appends and -classpath/p prepends. Other non-include options fill
     * vmov_1 to vmov_5 first and then go into vmoptions_val. The first five are later passed as
     * separately quoted java arguments, so they may contain spaces; the rest are word-split.
     */
    private void writeReadVmoptionsFunction(PrintWriter out) {
        out.println();
        out.println("read_vmoptions() {");
        out.println("  vmoptions_file=`eval echo \"$1\" 2>/dev/null`");
        out.println("  if [ ! -r \"$vmoptions_file\" ]; then");
        out.println("    vmoptions_file=\"$prg_dir/$vmoptions_file\"");
        out.println("  fi");
        out.println("  if [ -r \"$vmoptions_file\" ]; then");
        // File descriptor 8 keeps the read loop from consuming standard input, and it is closed
        // after the loop so a nested read_vmoptions call can open it again.
        out.println("    exec 8< \"$vmoptions_file\"");
        out.println("    while read cur_option<&8; do");
        out.println("      is_comment=`expr \"W$cur_option\" : 'W *#.*'`");
        out.println("      if [ \"$is_comment\" = \"0\" ]; then ");
        out.println("        vmo_classpath=`expr \"W$cur_option\" : 'W *-classpath \\(.*\\)'`");
        out.println("        vmo_classpath_a=`expr \"W$cur_option\" : 'W *-classpath/a \\(.*\\)'`");
        out.println("        vmo_classpath_p=`expr \"W$cur_option\" : 'W *-classpath/p \\(.*\\)'`");
        out.println("        vmo_include=`expr \"W$cur_option\" : 'W *-include-options \\(.*\\)'`");
        out.println("        if [ ! \"$vmo_classpath\" = \"\" ]; then");
        out.println("          local_classpath=\"$i4j_classpath:$vmo_classpath\"");
        out.println("        elif [ ! \"$vmo_classpath_a\" = \"\" ]; then");
        out.println("          local_classpath=\"${local_classpath}:${vmo_classpath_a}\"");
        out.println("        elif [ ! \"$vmo_classpath_p\" = \"\" ]; then");
        out.println("          local_classpath=\"${vmo_classpath_p}:${local_classpath}\"");
        out.println("        elif [ \"$vmo_include\" = \"\" ]; then");
        out.println("          if [ \"W$vmov_1\" = \"W\" ]; then");
        out.println("            vmov_1=\"$cur_option\"");
        out.println("          elif [ \"W$vmov_2\" = \"W\" ]; then");
        out.println("            vmov_2=\"$cur_option\"");
        out.println("          elif [ \"W$vmov_3\" = \"W\" ]; then");
        out.println("            vmov_3=\"$cur_option\"");
        out.println("          elif [ \"W$vmov_4\" = \"W\" ]; then");
        out.println("            vmov_4=\"$cur_option\"");
        out.println("          elif [ \"W$vmov_5\" = \"W\" ]; then");
        out.println("            vmov_5=\"$cur_option\"");
        out.println("          else");
        out.println("            vmoptions_val=\"$vmoptions_val $cur_option\"");
        out.println("          fi");
        out.println("        fi");
        out.println("      fi");
        out.println("    done");
        out.println("    exec 8<&-");
        // vmo_include is reassigned on every non-comment line, so this recursive read happens only
        // when the last non-comment line is an -include-options line.
        out.println("    if [ ! \"$vmo_include\" = \"\" ]; then");
        out.println("      read_vmoptions \"$vmo_include\"");
        out.println("    fi");
        out.println("  fi");
        out.println("}");
        out.println();
    }

    /**
     * Aborts when gunzip is not on the PATH. It then creates <progname>.<pid>.dir in
     * INSTALL4J_TEMP if that directory exists, or else in the current directory, falling back to
     * /tmp. The archive appended to the script is cut off with tail, decompressed and untarred
     * there, and that directory stays current for the rest of the script.
     */
    private void writeSelfExtraction(PrintWriter out) {
        out.println();
        out.println("gunzip -V  > /dev/null 2>&1");
        out.println("if [ \"$?\" -ne \"0\" ]; then");
        out.println("  echo \"Sorry, but I could not find gunzip in path. Aborting.\"");
        out.println("  exit 1");
        out.println("fi");
        out.println("");
        out.println("  if [ -d \"$INSTALL4J_TEMP\" ]; then");
        out.println("     sfx_dir_name=\"$INSTALL4J_TEMP/${progname}.$$.dir\"");
        out.println("  else");
        out.println("     sfx_dir_name=\"${progname}.$$.dir\"");
        out.println("  fi");
        out.println("mkdir \"$sfx_dir_name\" > /dev/null 2>&1");
        out.println("if [ ! -d \"$sfx_dir_name\" ]; then");
        out.println("  sfx_dir_name=\"/tmp/${progname}.$$.dir\"");
        out.println("  mkdir \"$sfx_dir_name\"");
        out.println("  if [ ! -d \"$sfx_dir_name\" ]; then");
        out.println("    echo \"Could not create dir $sfx_dir_name. Aborting.\"");
        out.println("    exit 1");
        out.println("  fi");
        out.println("fi");
        out.println("cd \"$sfx_dir_name\"");
        // Stores the absolute path so that cleanup in writeExit and in the trap still finds the
        // directory after later cd commands.
        out.println("sfx_dir_name=`pwd`");
        // On HUP, INT, QUIT or TERM the temporary directory is removed and the script exits with
        // 1.
        out.println("trap 'cd \"$old_pwd\"; rm -R -f \"$sfx_dir_name\"; exit 1' HUP INT QUIT TERM");
        // archiveLength must equal the exact byte size of the appended gzip tar archive. The
        // second form, tail -<n>c, is tried when the -c option form fails.
        out.println("tail -c " + archiveLength + " \"$prg_dir/${progname}\" > sfx_archive.tar.gz 2> /dev/null");
        out.println("if [ \"$?\" -ne \"0\" ]; then");
        out.println("  tail -" + archiveLength + "c \"$prg_dir/${progname}\" > sfx_archive.tar.gz 2> /dev/null");
        out.println("  if [ \"$?\" -ne \"0\" ]; then");
        out.println("    echo \"tail didn't work. This could be caused by exhausted disk space. Aborting.\"");
        exitWithCode(out, 1);
        out.println("  fi");
        out.println("fi");
        out.println("gunzip sfx_archive.tar.gz");
        out.println("if [ \"$?\" -ne \"0\" ]; then");
        out.println("  echo \"\"");
        out.println("  echo \"I am sorry, but the installer file seems to be corrupted.\"");
        out.println("  echo \"If you downloaded that file please try it again. If you\"");
        out.println("  echo \"transfer that file with ftp please make sure that you are\"");
        out.println("  echo \"using binary mode.\"");
        exitWithCode(out, 1);
        out.println("fi");
        out.println("tar xf sfx_archive.tar  > /dev/null 2>&1");
        out.println("if [ \"$?\" -ne \"0\" ]; then");
        out.println("  echo \"Could not untar archive. Aborting.\"");
        exitWithCode(out, 1);
        out.println("fi");
        out.println();
    }

    private void writeLaunchAndExit(PrintWriter out) throws BuildException2 {
        // Empty vmov slots get a harmless placeholder property, because each slot is later passed
        // as a quoted argument "$vmov_n" and an empty string would reach java as an empty
        // argument.
        out.println("if [ \"W$vmov_1\" = \"W\" ]; then");
        out.println("  vmov_1=\"-Di4j.vmov=true\"");
        out.println("fi");
        out.println("if [ \"W$vmov_2\" = \"W\" ]; then");
        out.println("  vmov_2=\"-Di4j.vmov=true\"");
        out.println("fi");
        out.println("if [ \"W$vmov_3\" = \"W\" ]; then");
        out.println("  vmov_3=\"-Di4j.vmov=true\"");
        out.println("fi");
        out.println("if [ \"W$vmov_4\" = \"W\" ]; then");
        out.println("  vmov_4=\"-Di4j.vmov=true\"");
        out.println("fi");
        out.println("if [ \"W$vmov_5\" = \"W\" ]; then");
        out.println("  vmov_5=\"-Di4j.vmov=true\"");
        out.println("fi");

        if (application.getExeConfig().getLaunchType()== LaunchType.INSTALLER) {
            out.println("echo \"Starting Installer ...\"");
        }
        out.println();
        // Services get an init-style case on $1: start and start-launchd both run the launcher's
        // start command, restart and force-reload run stop then start, status queries, and
        // anything else prints usage and exits 1. Other launch types run a single "launch"
        // command.
        if (application.getExeConfig().getLaunchType()== LaunchType.SERVICE) {
            String serviceName = application.getExeConfig().getExecutableName(true);
            out.println("case \"$1\" in");
            out.println("    start)");
            out.println("        echo \"Starting " + serviceName + "\"");
            out.println();
            writeServiceCommand(out, "start");
            out.println();
            out.println("    ;;");
            out.println("    start-launchd)");
            out.println("        echo \"Starting " + serviceName + "\"");
            out.println();
            writeServiceCommand(out, "start-launchd");
            out.println();
            out.println("    ;;");
            out.println("    stop)");
            out.println("        echo \"Shutting down " + serviceName + "\"");
            out.println();
            writeServiceCommand(out, "stop");
            out.println();
            out.println("    ;;");
            out.println("    restart|force-reload)");
            out.println("        echo \"Shutting down " + serviceName + "\"");
            out.println();
            writeServiceCommand(out, "stop");
            out.println();
            out.println("        echo \"Restarting " + serviceName + "\"");
            out.println();
            writeServiceCommand(out, "start");
            out.println();
            out.println("    ;;");
            out.println("    status)");
            out.println();
            writeServiceCommand(out, "status");
            out.println();
            out.println("    ;;");
            out.println("    *)");
            out.println("        echo \"Usage: $0 {start|stop|status|restart|force-reload}\"");
            out.println("        exit 1");
            out.println("    ;;");
            out.println("esac");
        } else {
            writeServiceCommand(out, "launch");
        }

        out.println();
        // $? here is the exit status of the last command run, that is the java launch or, for a
        // service, the last command of the chosen case branch.
        writeExit(out, "$?");
    }

    private void exitWithCode(PrintWriter out, int code) {
        writeExit(out, String.valueOf(code));
    }

    /**
     * For installers the code is first saved in returnCode, because the following cd and rm would
     * overwrite $?; writeExit(out, "$?") thus emits returnCode=$? and ends with exit $returnCode.
     * The extraction directory is removed unless INSTALL4J_KEEP_TEMP equals yes.
     */
    private void writeExit(PrintWriter out, String code) {
        if (application.getExeConfig().getLaunchType()== LaunchType.INSTALLER) {
            out.println("returnCode=" + code);
            code = "$returnCode";
            out.println("cd \"$old_pwd\"");
            out.println("  if [ ! \"W $INSTALL4J_KEEP_TEMP\" = \"W yes\" ]; then");
            out.println("     rm -R -f \"$sfx_dir_name\"");
            out.println("  fi");
        }
        out.println("exit " + code);
    }

    private void writeEvaluationNotice(PrintWriter out) {
        // Prints the notice only when the build-time license is an evaluation license; the same
        // flag is also passed to the launcher in buildJavaCommand.
        if (CommonSettings.getInstance().getLicense().isEvaluation()) {
            out.println("echo This launcher was created with an evaluation version of install4j");
            out.println();
        }
    }

    /**
     * Service scripts get an LSB init-info block that uses the executable name as the provided
     * facility and the display name as its short description. INSTALL4J_JAVA_PREFIX is emitted
     * empty and is expanded in front of every java command that writeServiceCommand writes.
     */
    private void writeHeader(PrintWriter out) {
        out.println("#!/bin/sh");
        if (application.getExeConfig().getLaunchType()== LaunchType.SERVICE) {
            out.println("### BEGIN INIT INFO\n" +
                        "# Provides:          " + installation.getLauncherSettings().getExeConfig().getExecutableName(true) + "\n" +
                        "# Required-Start:    $all\n" +
                        "# Required-Stop:     $all\n" +
                        "# Default-Start:     2 3 4 5\n" +
                        "# Default-Stop:      0 1 6\n" +
                        "# Short-Description: " + installation.getDisplayName(true) + "\n" +
                        "### END INIT INFO");
        }
        out.println();
        out.println("# Uncomment the following line to override the JVM search sequence");
        out.println("# INSTALL4J_JAVA_HOME_OVERRIDE=");
        out.println("# Uncomment the following line to add additional VM parameters");
        out.println("# INSTALL4J_ADD_VM_PARAMS=");
        out.println();
        out.println();
        out.println("INSTALL4J_JAVA_PREFIX=\"\"");
        out.println();
    }

    /**
     * Emits read_db_entry, which returns 1, a cache miss, when the cache is disabled, missing, or
     * java_exc is not executable; test_dir and java_exc come from test_jvm. A JRE_VERSION line for
     * test_dir loads ver_*, and the JRE_INFO line for it sets is_openjdk and ends with success, so
     * a hit needs the JRE_INFO line, which create_db_entry writes after the version line. Because
     * read runs without -r, a backslash-escaped space in a stored path is read back as a plain
     * space.
     */
    private void writeReadDbEntryFunction(PrintWriter out) {
        out.println("read_db_entry() {");
        out.println("  if [ -n \"$INSTALL4J_NO_DB\" ]; then");
        out.println("    return 1");
        out.println("  fi");
        out.println("  db_file=$HOME/" + DB_FILE_NAME );
        out.println("  if [ ! -f \"$db_file\" ]; then");
        out.println("    return 1");
        out.println("  fi");
        out.println("  if [ ! -x \"$java_exc\" ]; then");
        out.println("    return 1");
        out.println("  fi");
        out.println("  found=1");
        out.println("  exec 7< $db_file");
        out.println("  while read r_type r_dir r_ver_major r_ver_minor r_ver_micro r_ver_patch r_ver_vendor<&7; do");
        out.println("    if [ \"$r_type\" = \"JRE_VERSION\" ]; then");
        out.println("      if [ \"$r_dir\" = \"$test_dir\" ]; then");
        out.println("        ver_major=$r_ver_major");
        out.println("        ver_minor=$r_ver_minor");
        out.println("        ver_micro=$r_ver_micro");
        out.println("        ver_patch=$r_ver_patch");
        out.println("      fi");
        out.println("    elif [ \"$r_type\" = \"JRE_INFO\" ]; then");
        out.println("      if [ \"$r_dir\" = \"$test_dir\" ]; then");
        out.println("        is_openjdk=$r_ver_major");
        out.println("        found=0");
        out.println("        break");
        out.println("      fi");
        out.println("    fi");
        out.println("  done");
        out.println("  exec 7<&-");
        out.println();
        out.println("  return $found");
        out.println("}");
        out.println();
    }

    /**
     * Emits create_db_entry, which runs java -version with an optional extra flag in $1. is_gcj
     * and is_openjdk hold expr match lengths, where 0 means absent. For output containing
     * "1.6.0_20" the quoted version gives major 1, minor 6, micro 0 and patch 20, and the patch
     * may follow '.' or '_'. A gcj JVM leaves ver_* unparsed, and an empty patch defaults to 0.
     * With INSTALL4J_NO_DB set, nothing is written to the cache.
     */
    private void writeCreateDbEntryFunction(PrintWriter out) {
        out.println("create_db_entry() {");
        out.println("  tested_jvm=true");
        out.println("  echo testing JVM in $test_dir ...");
        out.println("  version_output=`\"$bin_dir/java\" $1 -version 2>&1`");
        out.println("  is_gcj=`expr \"$version_output\" : '.*gcj'`");
        out.println("  is_openjdk=`expr \"$version_output\" : '.*OpenJDK'`");
        out.println("  if [ \"$is_gcj\" = \"0\" ]; then");
        out.println("    java_version=`expr \"$version_output\" : '.*\"\\(.*\\)\".*'`");
        out.println("    ver_major=`expr \"$java_version\" : '\\([0-9][0-9]*\\)\\..*'`");
        out.println("    ver_minor=`expr \"$java_version\" : '[0-9][0-9]*\\.\\([0-9][0-9]*\\)\\..*'`");
        out.println("    ver_micro=`expr \"$java_version\" : '[0-9][0-9]*\\.[0-9][0-9]*\\.\\([0-9][0-9]*\\).*'`");
        out.println("    ver_patch=`expr \"$java_version\" : '[0-9][0-9]*\\.[0-9][0-9]*\\.[0-9][0-9]*[\\._]\\([0-9][0-9]*\\).*'`");
        out.println("  fi");
        out.println("  if [ \"$ver_patch\" = \"\" ]; then");
        out.println("    ver_patch=0");
        out.println("  fi");
        out.println("  if [ -n \"$INSTALL4J_NO_DB\" ]; then");
        out.println("    return");
        out.println("  fi");
        out.println("  db_new_file=${db_file}_new");
        out.println("  if [ -f \"$db_file\" ]; then");
        out.println("    awk '$1 != \"'\"$test_dir\"'\" {print $0}' $db_file > $db_new_file");
        out.println("    rm $db_file");
        out.println("    mv $db_new_file $db_file");
        out.println("  fi");
        // Spaces in the directory are written with a backslash in front, so "/opt/my jre" is
        // stored as "/opt/my\ jre" and read_db_entry reads it back as one field.
        out.println("  dir_escaped=`echo \"$test_dir\" | sed -e 's/ /\\\\\\\\ /g'`");
        out.println("  echo \"JRE_VERSION\t$dir_escaped\t$ver_major\t$ver_minor\t$ver_micro\t$ver_patch\" >> $db_file");
        out.println("  echo \"JRE_INFO\t$dir_escaped\t$is_openjdk\" >> $db_file");
        out.println("}");
        out.println();
    }

    /**
     * Emits test_jvm: a missing directory or a missing or non-executable bin/java leaves
     * tested_jvm=na and app_java_home untouched. Otherwise tested_jvm is false after a cache hit
     * and true after a fresh test. The min and max version checks return early, so only an
     * accepted JVM sets app_java_home; callers that see an empty app_java_home together with
     * tested_jvm=false delete the cache and test again, since the cached data may be stale.
     */
    private void writeTestJvmFunction(PrintWriter out) {
        out.println("test_jvm() {");
        out.println("  tested_jvm=na");
        out.println("  test_dir=$1");
        out.println("  bin_dir=$test_dir/bin");
        out.println("  java_exc=$bin_dir/java");
        out.println("  if [ -z \"$test_dir\" ] || [ ! -d \"$bin_dir\" ] || [ ! -f \"$java_exc\" ] || [ ! -x \"$java_exc\" ]; then");
        out.println("    return");
        out.println("  fi");
        out.println();
        out.println("  tested_jvm=false");
        out.println("  read_db_entry || create_db_entry $2");
        out.println();
        final JavaLaunchConfig config = application.getJavaConfig();
        writeVersionCheck(out, config.getMinVersion(true), "-lt");
        writeVersionCheck(out, config.getMaxVersion(true), "-gt");
        out.println("  app_java_home=$test_dir");
        out.println("}");
        out.println();
    }

    /**
     * Emits compiz_workaround, which acts only when is_openjdk is "0" and, because of the -gt
     * check, only when the version is not newer than 1.6.0_09. On Linux, a running process
     * matching compiz makes it export AWT_TOOLKIT=MToolkit.
     */
    private void writeCompizWorkaround(PrintWriter out) {
        out.println("compiz_workaround() {");
        out.println("  if [ \"$is_openjdk\" != \"0\" ]; then");
        out.println("    return;");
        out.println("  fi");
        writeVersionCheck(out, "1.6.0_09", "-gt");
        out.println();
        out.println("  osname=`uname -s`");
        out.println("  if [ \"$osname\" = \"Linux\" ]; then");
        out.println("    compiz=`ps -ef | grep -v grep | grep compiz`");
        out.println("    if [ -n \"$compiz\" ]; then");
        out.println("      export AWT_TOOLKIT=MToolkit");
        out.println("    fi");
        out.println("  fi");
        out.println();
        out.println("}");
        out.println();
    }

    /**
     * An unknown major version makes the generated check return at once. A version string that
     * does not match VERSION_PATTERN, such as an empty min or max, adds no comparison, so that
     * bound accepts any JVM.
     */
    private void writeVersionCheck(PrintWriter out, String version, String op) {
        out.println("  if [ \"$ver_major\" = \"\" ]; then");
        out.println("    return;");
        out.println("  fi");
        Matcher matcher = VERSION_PATTERN.matcher(version);
        if (!matcher.find())
            return;

        String[][] parts = {{"ver_major", matcher.group(1)},
                            {"ver_minor", matcher.group(2)},
                            {"ver_micro", matcher.group(3)},
                            {"ver_patch", matcher.group(4)}};
        writeVersionRange(out, parts, 0, op);
        out.println();
    }

    /**
     * Emits a nested comparison that runs from major to patch and stops at the first null part;
     * each level is indented two more spaces. For op -lt and version 1.6 it emits: if major -lt 1
     * return, elif major -eq 1 then if minor -lt 6 return. A 1.5 JVM is therefore rejected, while
     * 2.0 fails both tests and passes. A "return" in the generated code rejects the JVM or skips
     * the workaround.
     */
    private void writeVersionRange(PrintWriter out, String[][] parts, int i, String op) {
        String variableName = parts[i][0];
        String versionPart = parts[i][1];
        if (versionPart == null)
            return;
        StringBuffer indentBuffer = new StringBuffer();
        for (int j = 0; j < i+1; j++) {
            indentBuffer.append("  ");
        }
        String indent = indentBuffer.toString();
        out.print(indent + "if [ \"$");
        out.print(variableName);
        out.print("\" ");
        out.print(op);
        out.print(" \"");
        out.print(versionPart);
        out.println("\" ]; then");
        out.println(indent + "  return;");
        if (i < parts.length-1 && parts[i+1][1]!=null) {
            out.print(indent + "elif [ \"$");
            out.print(variableName);
            out.print("\" -eq \"");
            out.print(versionPart);
            out.println("\" ]; then");
            writeVersionRange(out, parts, i + 1, op);
        }
        out.println(indent + "fi");
    }

    /**
     * Emits add_class_path, which skips empty arguments and any argument containing '*', such as
     * an unexpanded glob. ${local_classpath:+:} inserts a colon only when the list is already
     * non-empty: "" plus a.jar gives "a.jar", and adding b.jar then gives "a.jar:b.jar".
     */
    private void writeAddClassPathFunction(PrintWriter out) {
        out.println("add_class_path() {");
        out.println("  if [ -n \"$1\" ] && [ `expr \"$1\" : '.*\\*'` -eq \"0\" ]; then");
        out.println("    local_classpath=\"$local_classpath${local_classpath:+:}$1\"");
        out.println("  fi");
        out.println("}");
        out.println();
    }

    /**
     * old_pwd must be captured before the first cd, because the restart branch,
     * writeChangeDirectory and installer cleanup all return to it. The loop follows symlinks by
     * reading the "-> target" part of ls -ld. A target without a '/' is joined with the link's
     * dirname, while one containing '/' replaces prg; for example "myapp -> ../opt/app/myapp"
     * makes prg "../opt/app/myapp".
     */
    private void writePathResolution(PrintWriter out) {
        out.println("old_pwd=`pwd`");
        out.println();
        out.println("progname=`basename \"$0\"`");
        out.println("linkdir=`dirname \"$0\"`");
        out.println();
        out.println("cd \"$linkdir\"");

        out.println("prg=\"$progname\"");
        out.println();
        out.println("while [ -h \"$prg\" ] ; do");
        out.println("  ls=`ls -ld \"$prg\"`");
        out.println("  link=`expr \"$ls\" : '.*-> \\(.*\\)$'`");
        out.println("  if expr \"$link\" : '.*/.*' > /dev/null; then");
        out.println("    prg=\"$link\"");
        out.println("  else");
        out.println("    prg=\"`dirname $prg`/$link\"");
        out.println("  fi");
        out.println("done");
        out.println();
    }

    /**
     * cd followed by pwd turns prg_dir into an absolute path. The configured app home, with
     * backslashes turned into slashes, is then resolved relative to prg_dir and made absolute the
     * same way, and the script is left running in app_home. bundled_jre_home defaults to
     * app_home/jre until extraction changes it.
     */
    private void writeDirectoryVariables(PrintWriter out) {
        ExeConfig exeConfig = application.getExeConfig();

        out.println("prg_dir=`dirname \"$prg\"`");
        out.println("progname=`basename \"$prg\"`");

        out.println("cd \"$prg_dir\"");
        out.println("prg_dir=`pwd`");

        out.print("app_home=");
        out.println(toUnixPath(exeConfig.getAppHome()));

        out.println("cd \"$app_home\"");
        out.println("app_home=`pwd`");
        out.println("bundled_jre_home=\"$app_home/jre\"");
        out.println();
    }

    /**
     * Emitted only in the non-restart branch: either cd to the configured working directory
     * relative to prg_dir, or back to the directory the script was started from.
     */
    private void writeChangeDirectory(PrintWriter out) {
        ExeConfig exeConfig = application.getExeConfig();

        if (exeConfig.isChangeWorkingDirectory()) {
            out.print("cd \"$prg_dir\"/");
            out.print(toUnixPath(exeConfig.getWorkingDirectory(true)));
        } else {
            out.println("cd \"$old_pwd\"");
        }

        out.println();
        out.println();
    }

    /**
     * Builds the JVM search in order: bundled JRE unpacking first when it is not
     * install-only-if-necessary, then the override variable, pref_jre.cfg, the configured entries
     * in their order, JAVA_HOME_ENV and inst_jre.cfg. After that come bundled-JRE unpacking in
     * install-only-if-necessary mode, then installer JRE download. Every step is guarded by an
     * empty app_java_home test, so the first accepted JVM wins and later steps are skipped.
     */
    private void writeJvmSearch(PrintWriter out) throws BuildException2 {
        if (!launcherConfig.getPlatformConfig().isInstallOnlyIfNecessary()) {
            writeUnpackJreSection(out);
        }

        // One VariableEntry is reused: it is checked here under the override name and renamed
        // further down for the fallback check.
        VariableEntry jvmHomeOverride = new VariableEntry(options);
        jvmHomeOverride.setVariableName(JAVA_HOME_OVERRIDE_ENV);
        
        writeJvmHomeCheck(jvmHomeOverride, out);

        writeJvmConfigFileCheck("pref_jre.cfg", out);

        for (final ConfigEntry entry : application.getJavaConfig().getSearchConfig().getSearchEntries()) {
            if (entry instanceof NamedEntry) {
                writeJvmCandidate((NamedEntry) entry, out);
            } else if (entry instanceof PathLookupEntry) {
                writePathLookup(out);
            } else if (entry instanceof VariableEntry) {
                writeJvmHomeCheck((VariableEntry) entry, out);
            }
        }

        jvmHomeOverride.setVariableName(JAVA_HOME_ENV);

        writeJvmHomeCheck(jvmHomeOverride, out);

        writeJvmConfigFileCheck("inst_jre.cfg", out);

        // In this mode the bundled JRE is unpacked only when no installed JVM was accepted.
        if (launcherConfig.getPlatformConfig().isInstallOnlyIfNecessary()) {
            writeIfNoJavaHome(out);
            writeUnpackJreSection(out);
            writeFi(out);
        }

        if (application.getExeConfig().getLaunchType()== LaunchType.INSTALLER) {
            writeJreDownload(out);
        }

        // Final failure message: min and max are trimmed, so min 1.5 and max 1.8 print "at least
        // 1.5 and at most 1.8.", and with neither set the sentence ends right after "must be". The
        // script then exits with 83.
        out.println("if [ -z \"$app_java_home\" ]; then");
        out.println("  echo No suitable Java Virtual Machine could be found on your system.");
        out.print("  echo The version of the JVM must be");
        final JavaLaunchConfig config = application.getJavaConfig();
        String min = config.getMinVersion(true).trim();
        String max = config.getMaxVersion(true).trim();
        if (min.length()>0) {
            out.print(" at least ");
            out.print(min);
            if (max.length()>0) {
                out.print(" and");
            }
        }
        if (max.length()>0) {
            out.print(" at most ");
            out.print(max);
        }        
        out.println(".");
        out.println("  echo Please define INSTALL4J_JAVA_HOME to point to a suitable JVM.");
        out.println("  echo You can also try to delete the JVM cache file $HOME/" + DB_FILE_NAME);
        exitWithCode(out, 83);
        out.println("fi");
        out.println();
        out.println();
    }

    /**
     * The whole section is skipped on a language restart. For installers, jre.tar.gz beside the
     * script is copied into the extraction directory unless one is already there, then extracted
     * and unpacked. On restart, installers reuse an already extracted jre directory in the current
     * directory. A JRE found this way becomes app_java_home without test_jvm, so no version check
     * applies to it.
     */
    private void writeUnpackJreSection(PrintWriter out) {
        out.println("if [ ! \"__i4j_lang_restart\" = \"$1\" ]; then");
        if (application.getExeConfig().getLaunchType()== LaunchType.INSTALLER) {
            out.println();
            out.println("if [ -f \"$prg_dir/jre.tar.gz\" ] && [ ! -f jre.tar.gz ] ; then");
            out.println("  cp \"$prg_dir/jre.tar.gz\" .");
            out.println("fi");
            out.println();
            writeExtractBundledJre(out);
        }
        writeRunUnpack200Calls(out);
        if (application.getExeConfig().getLaunchType()== LaunchType.INSTALLER) {
            out.println("else");
            out.println("  if [ -d jre ]; then");
            out.println("    app_java_home=`pwd`");
            out.println("    app_java_home=$app_java_home/jre");
            out.println("  fi");
        }
        out.println("fi");
    }

    /**
     * Reads the first line of the named file under the launcher's config directory in app_home as
     * a JVM home and tests it, retrying once after deleting the cache when a cached entry rejected
     * it.
     */
    private void writeJvmConfigFileCheck(String path, PrintWriter out) {
        writeIfNoJavaHome(out);
        String file = '"' + "$app_home/.install4j/" + path + '"';
        out.println("if [ -f " + file + " ]; then");
        out.println("    read file_jvm_home < " + file);
        out.println("    test_jvm \"$file_jvm_home\"");
        out.println("    if [ -z \"$app_java_home\" ] && [ $tested_jvm = \"false\" ]; then");
        out.println("        rm $HOME/" + DB_FILE_NAME);
        out.println("        test_jvm \"$file_jvm_home\"");
        out.println("    fi");
        out.println("fi");
        writeFi(out);
    }

    /**
     * Extracts into ./jre and points both app_java_home and bundled_jre_home at it, so the
     * run_unpack200 calls that follow work on the extracted copy.
     */
    private static void writeExtractBundledJre(PrintWriter out) {
        out.println();
        out.println("if [ -f jre.tar.gz ]; then");
        out.println("  echo \"Unpacking JRE ...\"");
        out.println("  gunzip jre.tar.gz");
        out.println("  mkdir jre");
        out.println("  cd jre");
        out.println("  tar xf ../jre.tar");
        out.println("  app_java_home=`pwd`");
        out.println("  bundled_jre_home=\"$app_java_home\"");
        out.println("  cd ..");
        out.println("fi");
        out.println();
    }

    /**
     * Covers both layouts, with the runtime at the bundle root or inside a jre subdirectory;
     * run_unpack200 does nothing where lib/rt.jar.pack is absent.
     */
    private void writeRunUnpack200Calls(PrintWriter out) {
        out.println("run_unpack200 \"$bundled_jre_home\"");
        out.println("run_unpack200 \"$bundled_jre_home/jre\"");
    }

    /**
     * Emits run_unpack200, which unpacks each listed jar that has a .pack file inside the JRE home
     * passed as $1; unpack200 -r removes the pack file afterwards. The directory to return to is
     * kept in old_pwd200 so that old_pwd stays untouched. A failure exits with 1 through
     * exitWithCode, which for installers also removes the extraction directory.
     */
    private void writeRunUnpack200Function(PrintWriter out) {
        out.println();
        out.println("run_unpack200() {");
        out.println("  if [ -f \"$1/lib/rt.jar.pack\" ]; then");
        out.println("    old_pwd200=`pwd`");
        out.println("    cd \"$1\"");
        out.println("    echo \"Preparing JRE ...\"");
        out.println("    jar_files=\"lib/rt.jar lib/charsets.jar lib/plugin.jar lib/deploy.jar lib/ext/localedata.jar lib/jsse.jar\"");
        out.println("    for jar_file in $jar_files");
        out.println("    do");
        out.println("      if [ -f \"${jar_file}.pack\" ]; then");
        out.println("        bin/unpack200 -r ${jar_file}.pack $jar_file");
        out.println();
        out.println("        if [ $? -ne 0 ]; then");
        out.println("          echo \"Error unpacking jar files. The architecture or bitness (32/64)\"");
        out.println("          echo \"of the bundled JVM might not match your machine.\"");
        if (application.getExeConfig().getLaunchType()!= LaunchType.INSTALLER) {
            out.println("          echo \"You might also need administrative privileges for this operation.\"");
        }
        exitWithCode(out, 1);
        out.println("        fi");
        out.println("      fi");
        out.println("    done");
        out.println("    cd \"$old_pwd200\"");
        out.println("  fi");
        out.println("}");
        out.println();
    }

    /**
     * Emitted only when the platform config is a JreDownloadConfig with an included JRE named, a
     * bundle type of 2 and a non-empty HTTP URL. Unless direct download is set, the user is asked
     * first and any answer other than y exits. The JRE goes to jre.tar.gz in the current directory
     * using wget, then curl, then ftp, and is then extracted and unpacked like a bundled JRE.
     */
    private void writeJreDownload(PrintWriter out) throws BuildException2 {
        if (!(launcherConfig.getPlatformConfig() instanceof JreDownloadConfig))
            return;

        JreDownloadConfig jreDownloadConfig = (JreDownloadConfig) launcherConfig.getPlatformConfig();

        if (jreDownloadConfig.getIncludedJre(true).trim().equals(""))
            return;

        if (jreDownloadConfig.getBundleType() != 2
            || jreDownloadConfig.getJreUrl(true).equals(""))
            return;

        out.println("if [ -z \"$app_java_home\" ]; then");
        out.println("  echo \"No suitable Java Virtual Machine could be found on your system.\"");
        if (!jreDownloadConfig.isDirectDownload()) {
            out.println("  echo \"Do you want to download a JRE? (y/n)\"");
            out.println("  read download_answer");
            out.println("  if [ ! $download_answer = \"y\" ]; then");
            out.println("      echo \"Please define INSTALL4J_JAVA_HOME to point to a suitable JVM.\"");
            exitWithCode(out, 1);
            out.println("  fi");
        }
        out.println("  ");
        out.println("  wget_path=`which wget 2> /dev/null`");
        out.println("  curl_path=`which curl 2> /dev/null`");
        out.println("  ftp_path=`which ftp 2> /dev/null`");
        out.println("  ");
        out.println("  jre_http_url=\"" + jreDownloadConfig.getJreUrl(true) + "\"");

        out.println("  ");
        out.println("  if [ -f \"$wget_path\" ]; then");
        out.println("      echo \"Downloading JRE with wget ...\"");
        out.println("      wget -O jre.tar.gz \"$jre_http_url\"");
        out.println("  elif [ -f \"$curl_path\" ]; then");
        out.println("      echo \"Downloading JRE with curl ...\"");
        out.println("      curl \"$jre_http_url\" -o jre.tar.gz");
        // The ftp branch is emitted only when an FTP URL is configured; otherwise the script gives
        // up when neither wget nor curl is found.
        if (!jreDownloadConfig.getJreFtpUrl(true).equals("")) {
            try {
                URL url = new URL(jreDownloadConfig.getJreFtpUrl(true));
                String path = url.getPath();
                String ftpDir, ftpFile;
                final int index = path.lastIndexOf('/');
                if (index == -1) {
                    ftpDir = ".";
                    ftpFile = path;
                } else {
                    ftpDir = path.substring(0, index);
                    ftpFile = path.substring(index+1);
                }
                out.println("  elif [ -f \"$ftp_path\" ]; then");
                out.println("      jre_ftp_server=\"" + url.getHost() + '"');
                out.println("      jre_ftp_dir=\"" + ftpDir + '"');
                out.println("      jre_ftp_file=\"" + ftpFile + '"');
                out.println("      echo \"Downloading JRE with ftp ...\"");
                // Logs in anonymously, switches to binary mode and fetches the file, which ftp
                // stores under its own name; any old jre.tar.gz is removed so mv can rename the
                // new file.
                out.println("      printf \"user anonymous\\nbinary\\ncd $jre_ftp_dir\\nget $jre_ftp_file\\n\" | ftp -v -n $jre_ftp_server");
                out.println("      rm jre.tar.gz 2> /dev/null");
                out.println("      mv $jre_ftp_file jre.tar.gz");
            } catch (MalformedURLException e) {
                throw new BuildException2(e);
            }
        }
        out.println("  else");
        out.println("      echo \"Could not find a suitable download program.\"");
        out.println("      echo \"You can download the jre from:\"");
        out.println("      echo $jre_http_url");
        out.println("      echo \"Rename the file to jre.tar.gz and place it next to the installer.\"");
        exitWithCode(out, 1);
        out.println("  fi");
        out.println("  ");
        out.println("  if [ ! -f \"jre.tar.gz\" ]; then");
        out.println("      echo \"Could not download JRE. Aborting.\"");
        exitWithCode(out, 1);
        out.println("  fi");
        
        writeExtractBundledJre(out);
        writeRunUnpack200Calls(out);
        out.println("fi");
    }

    /**
     * Resolves the entry against the distribution directory; a path containing ':' emits nothing.
     * An absolute path is tested directly, while a relative one is tested under $app_home and
     * retested once after the cache is deleted. For a relative "jre" with a client_only bundled
     * JRE, -client reaches create_db_entry through test_jvm's second argument.
     */
    private void writeJvmCandidate(NamedEntry directoryContainer, PrintWriter out) {
        String dir = directoryContainer.resolvePath(context.getDistDir());
        if (dir.indexOf(':')>-1)
            return;
        writeIfNoJavaHome(out);
        String os = toUnixPath(dir);
        if (os.length() > 0 && os.charAt(0) == '/') {
            out.println("  test_jvm " + os);
        } else {
            String add="";
            if (os.equals("jre") && launcherConfig.getPlatformConfig().hasIncludedJre()) {
                String jre = ((JreBundle)launcherConfig.getPlatformConfig()).getIncludedJre(true);
                if (jre!=null && jre.contains("client_only")) {
                    add="-client";
                }
            }
            out.println("  test_jvm \"$app_home/" + os + "\" " + add);
            out.println("  if [ -z \"$app_java_home\" ] && [ $tested_jvm = \"false\" ]; then");
            out.println("    rm $HOME/" + DB_FILE_NAME);
            out.println("    test_jvm \"$app_home/" + os + "\"");
            out.println("  fi");
        }
        writeFi(out);
    }

    /**
     * First derives a home from the java on the PATH by removing the trailing /bin/java, so
     * "/usr/lib/jvm/x/bin/java" gives "/usr/lib/jvm/x". Then it tests the common install locations
     * one by one. The guard inside the loop skips further tests once a JVM is accepted, and
     * unmatched glob patterns stay literal and fail test_jvm's directory check.
     */
    private void writePathLookup(PrintWriter out) {
        writeIfNoJavaHome(out);
        out.println("  path_java=`which java 2> /dev/null`");
        out.println("  path_java_home=`expr \"$path_java\" : '\\(.*\\)/bin/java$'`");
        out.println("  test_jvm $path_java_home");
        writeFi(out);
        out.println();
        writeIfNoJavaHome(out);
        out.print("  common_jvm_locations=\"/opt/i4j_jres/*");
        out.print(" /usr/local/i4j_jres/*");
        out.print(" $HOME/.i4j_jres/*");
        out.print(" /usr/bin/java* /usr/bin/jdk* /usr/bin/jre* /usr/bin/j2*re* /usr/bin/j2sdk*");
        out.print(" /usr/java* /usr/jdk* /usr/jre* /usr/j2*re* /usr/j2sdk*");
        out.print(" /usr/java/j2*re* /usr/java/j2sdk* /opt/java*");
        out.print(" /usr/java/jdk* /usr/java/jre* /usr/lib/java/jre");
        out.print(" /usr/local/java* /usr/local/jdk* /usr/local/jre* /usr/local/j2*re* /usr/local/j2sdk*");
        out.print(" /usr/jdk/java* /usr/jdk/jdk* /usr/jdk/jre* /usr/jdk/j2*re* /usr/jdk/j2sdk*");
        out.println(" /usr/lib/jvm/* /usr/lib/java* /usr/lib/jdk* /usr/lib/jre* /usr/lib/j2*re* /usr/lib/j2sdk*\"");
        out.println("  for current_location in $common_jvm_locations");
        out.println("  do");
        writeIfNoJavaHome(out);
        out.println("  test_jvm $current_location");
        writeFi(out);
        out.println("  done");
        writeFi(out);
    }

    /**
     * An unset variable makes test_dir empty, so test_jvm returns with tested_jvm=na and the
     * search goes on.
     */
    private void writeJvmHomeCheck(VariableEntry jvmHomeEntry, PrintWriter out) {
        writeIfNoJavaHome(out);
        out.println("  test_jvm $" + jvmHomeEntry.getVariableName(true));
        writeFi(out);
    }

    /**
     * Converts only backslashes to slashes; everything else is kept.
     */
    private String toUnixPath(String dir) {
        return dir.replace('\\', '/');
    }

    private void writeIfNoJavaHome(PrintWriter out) {
        out.println("if [ -z \"$app_java_home\" ]; then");
    }

    private void writeFi(PrintWriter out) {
        out.println("fi");
        out.println();
    }

    /**
     * Installers use the runtime and user jars relative to the extraction directory, plus every
     * .jar or .zip in user/. Other launchers start with the runtime jar from app_home and add
     * configured entries in order. i4j_classpath is also the base that read_vmoptions uses when a
     * -classpath option replaces the list.
     */
    private void writeClassPath(PrintWriter out) {
        if (application.getExeConfig().getLaunchType()== LaunchType.INSTALLER) {
            out.println("local_classpath=\"\"");
            out.println("i4j_classpath=\"i4jruntime.jar:user.jar\"");
            out.println("add_class_path \"$i4j_classpath\"");
            out.println("for i in `ls \"user\" 2> /dev/null | egrep \"\\.(jar$|zip$)\"`");
            out.println("do");
            out.println("  add_class_path \"user/$i\"");
            out.println("done");
        } else {
            out.println("i4j_classpath=\"$app_home/.install4j/i4jruntime.jar\"");
            out.println("local_classpath=\"\"");
            out.println("add_class_path \"$i4j_classpath\"");
            for (final ConfigEntry entry : application.getJavaConfig().getClassPath().getEntries()) {
                if (entry instanceof ClasspathEntry.Archive) {
                    writeClassPathEntry((ClasspathEntry.Archive) entry, out);
                } else if (entry instanceof ClasspathEntry.Directory) {
                    final ClasspathEntry.Directory fileClassPathEntry = (ClasspathEntry.Directory) entry;
                    writeClassPathLibrary(fileClassPathEntry, out);
                } else if (entry instanceof ClasspathEntry.EnvironmentVariable) {
                    writeClassPathVariable((ClasspathEntry.EnvironmentVariable) entry, out);
                } else if (entry instanceof ClasspathEntry.ArchiveDirectory) {
                    writeClassPathDirectory((ClasspathEntry.ArchiveDirectory) entry, out);
                }
            }
        }
    }

    /**
     * The resolved value may hold several paths separated by ';' or ':'; "lib\a.jar;lib/b.jar"
     * becomes "lib/a.jar:lib/b.jar" and is written as two entries.
     */
    private void writeClassPathEntry(ClasspathEntry.Archive entry, PrintWriter out) {
        String replacedSegment = entry.resolvePath(context.getDistDir());
        replacedSegment = replacedSegment.replace(';', ':');
        replacedSegment = replacedSegment.replace('\\', '/');
        StringTokenizer tokenizer = new StringTokenizer(replacedSegment, ":");
        while (tokenizer.hasMoreTokens()) {
            String s = tokenizer.nextToken();
            writeArchiveEntry(s, entry.isCheckExists(), out);
        }
    }

    /**
     * Paths beginning with "${" are kept as shell variable references, while all others are made
     * relative to $app_home. With an existence check, a file that cannot be read stops the script
     * with exit code 1.
     */
    private void writeArchiveEntry(String archiveFile, boolean checkExistence, PrintWriter out) {
        String registeredFile = archiveFile;
        if (!registeredFile.startsWith("${")) {
            registeredFile = "$app_home/" + registeredFile;
        }

        if (checkExistence) {
            out.println();
            out.print("if [ ! -r \"");
            out.print(registeredFile);
            out.println("\" ]; then");
            out.print("  echo The archive ");
            out.print(registeredFile);
            out.println(" does not exist.");
            exitWithCode(out, 1);
            out.println("fi");
        }

        out.print("add_class_path \"");
        out.print(registeredFile);
        out.println("\"");
    }

    /**
     * Adds the directory itself to the classpath, after an optional check that it exists.
     */
    private void writeClassPathLibrary(ClasspathEntry.Directory entry, PrintWriter out) {
        String filePath = entry.resolvePath(context.getDistDir());
        String registeredFilePath = toUnixPath(filePath);
        if (!registeredFilePath.startsWith("${"))
            registeredFilePath = "$app_home/" + registeredFilePath;

        if (entry.isCheckExists()) {
            writeDirectoryCheck(out, registeredFilePath);
        }

        out.print("add_class_path \"");
        out.print(registeredFilePath);
        out.println("\"");
    }

    /**
     * [ ! "$VAR" ] is true for an unset or empty variable, so a required but empty variable stops
     * the script with exit code 1; without the check, an empty variable adds nothing.
     */
    private void writeClassPathVariable(ClasspathEntry.EnvironmentVariable entry, PrintWriter out) {
        String varName = entry.getVariableName(true);
        if (entry.isCheckExists()) {
            out.println();
            out.print("if [ ! \"$");
            out.print(varName);
            out.println("\" ]; then");
            out.print("  echo The environment variable \\$");
            out.print(varName);
            out.println(" is not defined.");
            exitWithCode(out, 1);
            out.println("fi");
        }
        out.print("if [ -n \"$");
        out.print(entry.getVariableName(true));
        out.println("\" ]; then");
        out.print("  add_class_path \"$");
        out.print(entry.getVariableName(true));
        out.println("\"");
        out.println("fi");
    }

    /**
     * Adds every file in the directory whose name ends in .jar or .zip, found through ls and
     * egrep, in ls order.
     */
    private void writeClassPathDirectory(ClasspathEntry.ArchiveDirectory entry, PrintWriter out) {
        String filePath = entry.resolvePath(context.getDistDir());
        String registeredFilePath = toUnixPath(filePath);
        if (!registeredFilePath.startsWith("${"))
            registeredFilePath = "$app_home/" + registeredFilePath;

        if (entry.isCheckExists()) {
            writeDirectoryCheck(out, registeredFilePath);
        }

        out.println("for i in `ls \"" + registeredFilePath + "\" 2> /dev/null | egrep \"\\.(jar$|zip$)\"`");
        out.println("do");
        out.println("  add_class_path \"" + registeredFilePath + "/$i\"");
        out.println("done");
    }

    /**
     * Shared by directory and archive-directory entries: a missing directory prints a message and
     * exits with 1.
     */
    private void writeDirectoryCheck(PrintWriter out, String registeredFilePath) {
        out.println();
        out.print("if [ ! -d \"");
        out.print(registeredFilePath);
        out.println("\" ]; then");
        out.print("  echo The directory ");
        out.print(registeredFilePath);
        out.println(" does not exist.");
        exitWithCode(out, 1);
        out.println("fi");
    }

    /**
     * Each native library path gets $app_home/ in front and is prepended to six loader path
     * variables, which are then exported; "lib/native" gives
     * LD_LIBRARY_PATH="$app_home/lib/native:$LD_LIBRARY_PATH". With no paths configured, nothing
     * is emitted.
     */
    private void writeLibraryPath(PrintWriter out) {
        String libPath = application.getJavaConfig().getNativeLibraries().joinPaths(":");
        libPath = libPath.replace(';', ':');
        libPath = libPath.replace('\\', '/');
        StringBuffer replacedSegment = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(libPath, ":");
        if (tokenizer.hasMoreTokens()) {
            while (tokenizer.hasMoreTokens()) {
                String s = tokenizer.nextToken();
                replacedSegment.append("$app_home/").append(s).append(":");
            }
            out.println();
            out.println("LD_LIBRARY_PATH=\"" + replacedSegment.toString() + "$LD_LIBRARY_PATH\"");
            out.println("DYLD_LIBRARY_PATH=\"" + replacedSegment.toString() + "$DYLD_LIBRARY_PATH\"");
            out.println("SHLIB_PATH=\"" + replacedSegment.toString() + "$SHLIB_PATH\"");
            out.println("LIBPATH=\"" + replacedSegment.toString() + "$LIBPATH\"");
            out.println("LD_LIBRARYN32_PATH=\"" + replacedSegment.toString() + "$LD_LIBRARYN32_PATH\"");
            out.println("LD_LIBRARYN64_PATH=\"" + replacedSegment.toString() + "$LD_LIBRARYN64_PATH\"");
            out.println("export LD_LIBRARY_PATH");
            out.println("export DYLD_LIBRARY_PATH");
            out.println("export SHLIB_PATH");
            out.println("export LIBPATH");
            out.println("export LD_LIBRARYN32_PATH");
            out.println("export LD_LIBRARYN64_PATH");
            out.println();
        }
    }

    /**
     * start runs under nohup in the background with its output discarded, so the init script
     * returns at once; every other command, start-launchd included, runs in the foreground.
     * INSTALL4J_JAVA_PREFIX is expanded in front of each command.
     */
    private void writeServiceCommand(PrintWriter out, String command) throws BuildException2 {
        String javaCommand = buildJavaCommand(command);
        if (command.equals("start")) {
            out.println("$INSTALL4J_JAVA_PREFIX nohup " + javaCommand + " > /dev/null 2>&1 &");
        } else {
            out.println("$INSTALL4J_JAVA_PREFIX " + javaCommand);
        }
        out.println();
    }

    /**
     * For each .pack file in the extraction directory and in user/, the chosen JVM's unpack200
     * writes the file without its .pack suffix, so "user/a.jar.pack" becomes "user/a.jar". A
     * pattern that matches nothing stays literal, and the resulting error is hidden because all
     * output is discarded.
     */
    private void writeUnpackPackedJars(PrintWriter out) {
        out.println();
        out.println("packed_files=\"*.jar.pack user/*.jar.pack user/*.zip.pack\"");
        out.println("for packed_file in $packed_files");
        out.println("do");
        out.println("  unpacked_file=`expr \"$packed_file\" : '\\(.*\\)\\.pack$'`");
        out.println("  $app_java_home/bin/unpack200 -q -r \"$packed_file\" \"$unpacked_file\" > /dev/null 2>&1");
        out.println("done");
        out.println();
    }

    /**
     * Builds one java command line in this order: java binary, VM selection, splash, system
     * properties, VM options, classpath, the Launcher class and the command. stop and status get
     * no VM options and no trailing arguments. For the other commands the Launcher receives, by
     * position: main class, GUI flag, evaluation flag, stdout and stderr redirect specs, fail
     * flag, splash values, -1 and the configured arguments. Only launch forwards the script's own
     * arguments.
     */
    private String buildJavaCommand(String command) throws BuildException2 {
        JavaLaunchConfig javaConfig = application.getJavaConfig();
        final ExeConfig exeConfig = application.getExeConfig();

        StringBuffer java = new StringBuffer();
        java.append("\"$app_java_home/bin/java\"");

        boolean hasClientFlag = false;
        if (launcherConfig.getPlatformConfig().hasIncludedJre()) {
            String jre = ((JreBundle)launcherConfig.getPlatformConfig()).getIncludedJre(true);

            // -client from a client_only bundled JRE takes precedence, and the preferred VM is
            // then left out; a preferred VM of "server" would otherwise add " -server".
            if (jre!=null && jre.contains("client_only")) {
                java.append(" -client");
                hasClientFlag = true;
            }
        }

        if (!hasClientFlag && !(javaConfig.getPreferredVm().trim().equals(""))) {
            java.append(" -");
            java.append(javaConfig.getPreferredVm().trim());
        }

        ExternalResource externalResource = application.getSplashScreen();
        // Only the file name of the splash image is used, looked up under the launcher's config
        // directory in app_home.
        if (externalResource.isEnabled() && externalResource.isJava6Splash()) {
            java.append(" \"-splash:$app_home/.install4j/");
            java.append(new File(externalResource.getImageFile(true)).getName());
            java.append("\"");
        }

        java.append(" -Dinstall4j.jvmDir=\"$app_java_home\"");
        java.append(" -Dexe4j.moduleName=\"$prg_dir/$progname\"");
        if (application.getExeConfig().getLaunchType()== LaunchType.INSTALLER) {
            java.append(" -Dexe4j.totalDataLength=").append(totalDataLength);
            java.append(" -Dinstall4j.cwd=\"$old_pwd\"");
        }

        // java.ext.dirs is pointed at the selected JVM only when a JRE is bundled and the launcher
        // is an installer or has the extra flag.
        if (launcherConfig.getPlatformConfig().hasIncludedJre() && (application.getExeConfig().getLaunchType()== LaunchType.INSTALLER || installation.hasExtraFlag())) {
            java.append(" -Djava.ext.dirs=\"$app_java_home/lib/ext\"");
        }

        if (!command.equals("stop") && !command.equals("status")) {
            List tokens = getVmOptionTokens();
            for (int i = 0; i < tokens.size(); i++) {
                String vmOption = (String) tokens.get(i);
                // -include-options entries are dropped because read_vmoptions already handled
                // them; every other option is quoted on its own, so it stays one argument even
                // with spaces.
                if (!vmOption.startsWith("-include-options ")) {
                    java.append(" \"").append(expandVariables(vmOption)).append("\"");
                }
            }
            // INSTALL4J_ADD_VM_PARAMS is left unquoted so the shell splits it into separate
            // arguments.
            java.append(" \"$vmov_1\" \"$vmov_2\" \"$vmov_3\" \"$vmov_4\" \"$vmov_5\" $INSTALL4J_ADD_VM_PARAMS");
        }

        java.append(" -classpath \"$local_classpath\" ");
        java.append(Launcher.class.getName());

        // "start-launchd" is passed to the launcher as "start"
        java.append(" ");
        java.append(command.equals("start-launchd") ? "start" : command);
        if (!command.equals("stop") && !command.equals("status")) {
            java.append(" ");
            java.append(javaConfig.getMainClass(true));

            java.append(" ");
            java.append(application.getExeConfig().getLaunchType()== LaunchType.GUI);

            java.append(" ");
            java.append(CommonSettings.getInstance().getLicense().isEvaluation());

            // Each redirect spec is passed as one quoted argument, or as "" when redirection is
            // off. Relative targets get $prg_dir/ in front, while /dev/null, absolute paths and
            // $-variables are kept. "logs\out.log" becomes "$prg_dir/logs/out.log" followed by the
            // mode's redirect symbol.
            java.append(" \"");
            if (exeConfig.isRedirectStdout()) {
                String outputFile = expandVariables(exeConfig.getStdoutFile(true));

                if (!outputFile.equals("/dev/null") && !outputFile.startsWith("/") && !outputFile.startsWith("$")) {
                    java.append("$prg_dir/");
                }
                java.append(outputFile.replace('\\', '/'));
                java.append(exeConfig.getStdoutMode().getRedirectSymbol());
            }
            java.append("\" \"");
            if (exeConfig.isRedirectStderr()) {
                String errorFile = expandVariables(exeConfig.getStderrFile(true));

                if (!errorFile.equals("/dev/null") && !errorFile.startsWith("/") && !errorFile.startsWith("$")) {
                    java.append("$prg_dir/");
                }
                java.append(errorFile.replace('\\', '/'));
                java.append(exeConfig.getStderrMode().getRedirectSymbol());
            }
            java.append("\" ");
            java.append(exeConfig.isFailOnMainThreadException());
            java.append(" ");
            java.append(buildLauncherArguments(externalResource));
            java.append(" ");
            java.append("-1");
            java.append(" ");
            java.append(expandVariables(javaConfig.getArguments(true)));
        }

        if (command.equals("launch")) {
            java.append(" \"$@\"");
        }
        return java.toString();
    }

    /**
     * Replaces launcher runtime variables with their shell forms: the launcher directory becomes
     * "$prg_dir/", the JVM home "$app_java_home/" and the path-list separator ':'. Installer
     * runtime variables get a backslash before the "$", so the shell passes them on literally
     * instead of expanding them.
     */
    private String expandVariables(String launcherArgs) {
        launcherArgs = StringJoiner.replaceAllOccurrences(launcherArgs, launcherVariable("sys.launcherDirectory"), "$prg_dir/");
        launcherArgs = StringJoiner.replaceAllOccurrences(launcherArgs, launcherVariable("sys.jvmHome"), "$app_java_home/");
        launcherArgs = StringJoiner.replaceAllOccurrences(launcherArgs, launcherVariable("sys.pathlistSeparator"), ":");
        // escape installer runtime variables so that the shell does not expand them
        launcherArgs = StringJoiner.replaceAllOccurrences(launcherArgs, "${" + VariableType.INSTALLER_RUNTIME.getPrefix() + ":", "\\${" + VariableType.INSTALLER_RUNTIME.getPrefix() + ":");
        return launcherArgs;
    }

    /**
     * Builds "${<prefix>:<name>}" from the launcher runtime prefix, the form expandVariables
     * searches for.
     */
    private String launcherVariable(String varName) {
        return "${" + VariableType.LAUNCHER_RUNTIME.getPrefix() + ":" + varName + '}';
    }

    /**
     * The startup splash flag is true only when the splash is enabled, it is not the -splash
     * variant, and it is not an SWT app that hides the splash on its first window. The values are
     * space-separated positional arguments, so their order is part of the command-line format; the
     * image name is quoted because it may contain spaces.
     */
    private String buildLauncherArguments(ExternalResource externalResource) {
        boolean mergedRuntimeInfo = true;
        boolean startupSplash = externalResource.isEnabled()
                                && !externalResource.isJava6Splash()
                                && !(installation.isSwtApp() && externalResource.isHideOnFirstWindow());

        StringBuffer args = new StringBuffer();
        args.append(mergedRuntimeInfo);
        args.append(" ");
        args.append(startupSplash);
        args.append(" ");
        args.append(quoteArgument(new File(externalResource.getImageFile(true)).getName()));
        args.append(" ");
        args.append(externalResource.isAlwaysOnTop());
        args.append(" ");
        args.append(externalResource.isHideOnFirstWindow());
        args.append(" ");
        args.append(externalResource.getWidth());
        args.append(" ");
        args.append(externalResource.getHeight());
        args.append(" ");
        args.append(buildJvmArguments(externalResource.getStatusLine()));
        args.append(" ");
        args.append(buildJvmArguments(externalResource.getVersionLine()));

        return args.toString();
    }

    /**
     * Writes one text line as seven positional values: quoted resolved text, x, y, quoted font
     * name, quoted color, font size and font style.
     */
    private String buildJvmArguments(TextLineConfig jvmDescriptor) {
        StringBuffer args = new StringBuffer();

        args.append(quoteArgument(resolveJvmPath(jvmDescriptor.getText(true))));
        args.append(" ");
        args.append(jvmDescriptor.getX());
        args.append(" ");
        args.append(jvmDescriptor.getY());
        args.append(" ");
        args.append(quoteArgument(jvmDescriptor.getFontName()));
        args.append(" ");
        args.append(quoteArgument(jvmDescriptor.getColor()));
        args.append(" ");
        args.append(jvmDescriptor.getFontSize());
        args.append(" ");
        args.append(jvmDescriptor.getFontStyle());

        return args.toString();
    }

    /**
     * The text is resolved at build time through the project's variable provider before it goes
     * into the script.
     */
    private String resolveJvmPath(String jvmPathTemplate) {
        return options.getVariableProvider().resolve(jvmPathTemplate);
    }

    private String quoteArgument(String closingInstructions) {
        return '"' + escapeQuotes(closingInstructions) + '"';
    }

    /**
     * Puts a backslash before each double quote, so the value can sit inside the double quotes
     * added by quoteArgument.
     */
    private String escapeQuotes(String closingInstructions) {
        return closingInstructions.replace("\"", "\\\"");
    }

    /**
     * Must be called before writeScript; the value is written into the tail commands of the
     * self-extraction section.
     */
    public void setArchiveLength(long archiveLength) {
        this.archiveLength = archiveLength;
    }

    /**
     * Must be called before writeScript; it is only written for installer launchers.
     */
    public void setTotalDataLength(long totalDataLength) {
        this.totalDataLength = totalDataLength;
    }
}
