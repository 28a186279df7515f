/*
 * Compiles the launchers and installer applications that go into one media file, works out the
 * installer language and the output file name pattern, and can shrink the runtime JAR to the
 * classes the project needs. Subclasses supply the format-specific steps: building one launcher,
 * building the media file, the content writer and the build directory. compileLaunchers picks the
 * launchers and applications, then passes each one through compileLauncher, which adjusts its
 * settings before calling the subclass's buildLauncher. initialize must run first, because it sets
 * the language and the file name pattern that getMediaFilePattern and getDataFileName return. The
 * launcher, deferred-launcher and application lists fill up during compileLaunchers and are read
 * back through their getters.
 */
package com.install4j.media;

import com.app.PreferenceStore;
import com.core.ProgressLog;
import com.launchkit.build.BuildException2;
import com.base.util.ConfigPaths;
import com.framework.config.ConfigContext;
import com.launcher.config.ConfigFile;
import com.base.model.ModelParent;
import com.launcher.config.ExeConfig;
import com.builder.config.ExecutionLevel;
import com.launcher.config.ExternalResource;
import com.launcher.config.JavaLaunchConfig;
import com.launcher.config.LaunchType;
import com.config.project.LanguageRegistry;
import com.base.config.entries.search.NamedEntry;
import com.base.config.entries.ConfigEntry;
import com.base.config.classpath.ClasspathEntry;
import com.common.language.config.LanguageEntry;
import com.common.util.classpath.ClassPathBuilder;
import com.common.util.classpath.ClassPathEntry;
import com.common.util.system.ProgressRange;
import com.common.util.io.FileCopier;
import com.install4j.Install4JApplication;
import com.install4j.config.InstallerGuiConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.LauncherIdHolder;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.CustomCodeConfig;
import com.install4j.config.components.MergedProject;
import com.install4j.config.launcher.Launcher2;
import com.install4j.config.launcher.VmOptionsMode;
import com.install4j.launcher2.ParamsFileWriter;
import com.install4j.fileset.BundleContentsWalker;
import com.install4j.fileset.ConsoleText;
import com.install4j.fileset.DistributionUtils;
import com.install4j.fileset.FileListUtils;
import com.install4j.fileset.FileSetCopier;
import com.install4j.fileset.JarPruner;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.CustomApplication;
import com.install4j.runtime.beans.applications.VistaExecutionLevel;
import com.install4j.runtime.installer.Installer;
import com.install4j.runtime.installer.Uninstaller;
import com.install4j.runtime.launcher.FirstRun;
import com.install4j.runtime.launcher.Launcher;
import com.install4j.runtime.launcher.MacLauncher;
import com.install4j.runtime.launcher.WinLauncher;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public abstract class AbstractLauncherBuilder {
  /**
   * Directory name of the bundled JRE; compileLauncher puts it on the JVM search path as a
   * required named entry, and JRE_PREFIX adds the slash for paths inside that directory.
   */
  public static final String JRE_DIR = "jre";
  protected static final String JRE_PREFIX = JRE_DIR + "/";
  private ArchiveConfig mediaFile;
  private MediaBuilder context;
  private String mediaFilePattern = null;
  private Map<String, Object> attributes;
  /**
   * Set from outside through setFileMappings and only handed back by getFileMappings here.
   */
  private Map<File, FileSetCopier.SourceEntry> fileMappings;
  /**
   * Every launcher given to compileLauncher, including launchers made for custom applications;
   * each is added before buildLauncher runs.
   */
  private List<Launcher2> launchers = new ArrayList<>();
  /**
   * External launchers found by compileLaunchers; they are collected here instead of being
   * compiled.
   */
  private List<Launcher2> deferredLaunchers = new ArrayList<>();
  /**
   * Only the applications that passed shouldIncludeApplication and were compiled.
   */
  private List<ApplicationConfig> applications = new ArrayList<>();
  private LanguageEntry language;
  /**
   * MD5 digest open to subclasses; getDigest finishes it and returns the hash.
   */
  protected MessageDigest messageDigest;
  /**
   * Main class that every launcher made by createCustomLauncher starts.
   */
  private static final String APPLICATION_CLASS_NAME = "com.install4j.runtime.installer.Application";

  /**
   * If MD5 is not available, the message is printed and construction still completes.
   */
  protected AbstractLauncherBuilder(ArchiveConfig mediaFile, MediaBuilder context) {
    this.mediaFile = mediaFile;
    this.context = context;
    try {
      messageDigest = MessageDigest.getInstance("MD5");
    }catch (NoSuchAlgorithmException e){
      System.out.println(e.getMessage());
    }
  }

  /**
   * Language comes first, because it only logs; the pattern step throws BuildException2 when no
   * file name pattern is configured.
   */
  public void initialize() throws BuildException2 {
    resolveLanguage();
    resolveMediaFilePattern();
  }

  /**
   * Called by compileLauncher once the launcher's splash size, class path and VM parameters are
   * set; returns the files written for it, which compileLaunchers collects.
   */
  protected abstract Collection<File> buildLauncher(Launcher2 launcher, ProgressRange range) throws BuildException2, InterruptedException, IOException;

  public abstract File buildMediaFile(ProgressRange range) throws BuildException2, InterruptedException, IOException;

  public abstract String getFormatName();

  public abstract List<ContentFile> getAdditionalFiles();

  protected abstract ParamsFileWriter createContentBuilder() throws BuildException2;

  protected abstract File getBuildDirectory();

  public final String getMediaFilePattern() {
    return mediaFilePattern;
  }

  public final ArchiveConfig getMediaFile() {
    return mediaFile;
  }

  public final MediaBuilder getContext() {
    return this.context;
  }

  public LanguageEntry getLanguage() {
    return language;
  }

  public List<Launcher2> getLaunchers() {
    return launchers;
  }

  public List<Launcher2> getDeferredLaunchers() {
    return deferredLaunchers;
  }

  public List<ApplicationConfig> getApplications() {
    return applications;
  }

  public Map<String, Object> getAttributes() {
    return attributes;
  }

  /**
   * Resolves the path against the config node, then makes it canonical, so "a/../b" and "b" give
   * the same File.
   */
  protected final File resolveCanonicalFile(String override, ModelParent configNode) throws IOException {
    return ConfigPaths.resolveFile(override, configNode).getCanonicalFile();
  }

  public final void setAttributes(Map<String, Object> attributes) {
    this.attributes = attributes;
  }

  protected final int getCompressionLevel() {
    return getProjectConfig().getGeneralSettings().getCompression();
  }

  protected final boolean isJreRequired() {
    // True only when LZMA compression is on and the build options do not skip compression.
    return getProjectConfig().getGeneralSettings().isLzmaCompression() && !getContext().getOptions().isSkipCompression();
  }

  /**
   * Picks the launchers and applications for this media file, compiles them and returns every file
   * produced. A media file tied to one launcher id gets only that launcher; any other media file
   * gets the project's launchers minus the excluded ids, plus launchers and applications from
   * enabled merged projects. Stale files in the dist directory are deleted and the log is cleared
   * even when compiling fails or is cancelled.
   */
  protected final List<File> compileLaunchers(ProgressRange range) throws BuildException2, InterruptedException, IOException {
    List<File> result = new ArrayList<>();
    PreferenceStore ps = getLogger();
    ps.putBoolean("Compiling launchers:", false);
    ps.remove("  ");
    try {
      List<Launcher2> launchers = new ArrayList<>();
      List<ApplicationConfig> applications = new ArrayList<>();
      // A single-launcher media file must name a launcher that exists, or the build stops.
      if (mediaFile instanceof LauncherIdHolder) {
        Launcher2 launcher = getProjectConfig().getLauncherList().findLauncher(((LauncherIdHolder) mediaFile).getLauncherId());
        if (launcher == null) {
          throw new BuildException2("No launcher selected for this media file.");
        }
        launchers.add(launcher);
      } else {
        for (Launcher2 launcher : getProjectConfig().getLauncherList().getLaunchers()) {
          if (!mediaFile.getExcludedLaunchers().contains(launcher.getId())) {
            launchers.add(launcher);
          }
        }
      }
      // Only regular applications that the media file does not exclude by id are taken from the
      // main project.
      for (ApplicationConfig applicationConfig : context.getProject().getActionConfig().getApplications()) {
        if (applicationConfig.isRegularApplication() && !mediaFile.getExcludedBeans().contains(applicationConfig.getId())) {
          applications.add(applicationConfig);
        }
      }
      // Merged projects add nothing to a single-launcher media file.
      if (!(mediaFile instanceof LauncherIdHolder)) {
        for (MergedProject mergedProject : getProjectConfig().getGeneralSettings().getMergedProjects().getMergedProjects()) {
          if (mergedProject.isEnabled() && (mergedProject.isMergeLaunchers() || mergedProject.isMergeInstallerApplications())) {
            ProjectConfig merged = getProjectConfig().loadReferencedProject(mergedProject);
            if (!(mediaFile instanceof LauncherIdHolder) && mergedProject.isMergeLaunchers()) {
              for (Launcher2 launcher : merged.getLauncherList().getLaunchers()) {
                // A null mapping means the launcher's file set has no counterpart in this project,
                // so the launcher is left out.
                if (merged.getComponentConfig().mapFileSetId(launcher.getFileset(), getProjectConfig()) != null) {
                  launchers.add(launcher);
                }
              }
            }
            if (mergedProject.isMergeInstallerApplications()) {
              for (ApplicationConfig applicationConfig : merged.getActionConfig().getApplications()) {
                if (applicationConfig.isRegularApplication() && merged.getComponentConfig().mapFileSetId(applicationConfig.getFileset(), getProjectConfig()) != null) {
                  applications.add(applicationConfig);
                }
              }
            }
          }
        }
      }

      float progress = 0f;
      // Each launcher and application gets an equal share of the range. For example, 3 launchers
      // and 1 application give step 0.25; max(1, ...) keeps the divisor above zero when both lists
      // are empty.
      float step = 1f / Math.max(1, applications.size() + launchers.size());
      for (Launcher2 launcher : launchers) {
        getContext().checkCancelled();
        // External launchers get no progress share here, but they still count in the step size.
        if (launcher.isExternal()) {
          // external launchers are not compiled here
          deferredLaunchers.add(launcher);
        } else {
          final ProgressRange range1 = new ProgressRange(progress, progress + step, range);
          progress += step;
          // compileLauncher changes the launcher it gets (splash size, class path, VM parameters),
          // and it is given the result of copy(false), not the project's own instance.
          result.addAll(compileLauncher(launcher.copy(false), range1));
        }
      }

      for (ApplicationConfig applicationConfig : applications) {
        getContext().checkCancelled();

        // The range is used up even when the application is then skipped, so progress moves on for
        // every application.
        final ProgressRange range1 = new ProgressRange(progress, progress + step, range);
        progress += step;

        if (shouldIncludeApplication(applicationConfig)) {
          Launcher2 launcher = createCustomLauncher(applicationConfig);
          result.addAll(compileLauncher(launcher, range1));
          // Only applications that were actually compiled are recorded for getApplications.
          this.applications.add(applicationConfig);
        }
        // Reports the end of this application's share once it is done or skipped.
        ps.putFloat(null, range1.scale(1f));
      }
    } finally {
      FileSetCopier.deleteStaleFiles(getContext().getDistDir(), getMediaFile(), getContext().getProject());
      ps.clear();
    }
    return result;
  }

  /**
   * Hook for subclasses to drop an application; here every application is kept.
   */
  protected boolean shouldIncludeApplication(ApplicationConfig applicationConfig) throws IOException {
    return true;
  }

  /**
   * Prepares one launcher and hands it to buildLauncher. When the splash screen is on, it reads
   * the image to store its width and height. An unreadable file or an unsupported format only logs
   * a warning and leaves the size unchanged.
   */
  private Collection<File> compileLauncher(Launcher2 launcher, ProgressRange range) throws BuildException2, InterruptedException, IOException {
    PreferenceStore ps = getLogger();
    ps.putFloat(null, range.scale(0f));
    ps.putBoolean("Compiling launcher '" + ConsoleText.formatPlainAlt(launcher.getName(true)) + "':", false);

    ps.remove("  ");
    final ExternalResource splashScreen = launcher.getLauncherSettings().getSplashScreen();
    if (splashScreen.isEnabled()) {
      final String splashPath = splashScreen.getImageFile(true);
      ps.putBoolean("Loading splash screen image " + ConsoleText.formatTitle(splashPath) + " to determine its size.", true);
      try {
        BufferedImage image = ImageIO.read(ConfigPaths.resolveFile(splashPath, splashScreen));
        // ImageIO.read returns null for formats it cannot decode, so this becomes an IOException
        // and takes the same warning path.
        if (image == null) {
          throw new IOException("Unsupported image format: " + splashPath);
        }
        splashScreen.setWidth(image.getWidth());
        splashScreen.setHeight(image.getHeight());
      } catch (IOException e) {
        e.printStackTrace();
        ps.putBoolean("[WARNING] could not read " + ConsoleText.formatTitle(splashPath) + " to determine size of splash screen.", false);
      }
    }
    DistributionUtils.applyVersionSettings(getProjectConfig(), launcher.getLauncherSettings());
    List jvmClasspath = launcher.getLauncherSettings().getJavaConfig().getSearchConfig().getSearchEntries();
    // With a bundled JRE, the "jre" entry is put at index 0 so it is searched before the other
    // entries; it is skipped if an equal entry is already in the list.
    if (mediaFile.getPlatformConfig().usesBundledJre()) {
      // the bundled JRE directory goes first on the class path
      final NamedEntry jreEntry = new NamedEntry(launcher.getContext());
      jreEntry.setName(JRE_DIR);
      jreEntry.setRequired(true);
      if (!jvmClasspath.contains(jreEntry)) {
        jvmClasspath.add(0, jreEntry);
      }
    }
    setLauncherSystemProperties(launcher);
    try {
      // The launcher is recorded before building, so it stays in the list even if buildLauncher
      // throws.
      launchers.add(launcher);
      return buildLauncher(launcher, range);
    } finally {
      ps.clear();
    }
  }

  /**
   * Appends the launcher id and the SWT flag to the launcher's existing VM parameters. For
   * example, "-Xmx512m" and launcher id 42 in the main project become: -Xmx512m
   * "-Dinstall4j.launcherId=42" -Dinstall4j.swt=false. The id property is quoted because a merged
   * project's id prefix is inserted into it.
   */
  private void setLauncherSystemProperties(Launcher2 launcher) {
    JavaLaunchConfig javaLaunchConfig = launcher.getLauncherSettings().getJavaConfig();
    StringBuilder sb = new StringBuilder();
    sb.append(javaLaunchConfig.getVmParameters(false));
    if (sb.length() > 0) {
      sb.append(' ');
    }
    sb.append("\"-D").append("install4j.launcherId").append('=');
    ProjectConfig projectConfig = (ProjectConfig) launcher.getContext();
    // Compared by identity: a launcher whose context is not this project's config is treated as
    // merged and gets its application id and a colon in front, as in "app:42".
    if (projectConfig != getProjectConfig()) {
      // launchers from merged projects are prefixed with their application id
      sb.append(projectConfig.getGeneralSettings().getApplicationId(true)).append(':');
    }
    sb.append(launcher.getId()).append("\"");
    sb.append(" -D").append("install4j.swt").append('=').append(launcher.isSwtApp());
    javaLaunchConfig.setVmParameters(sb.toString());
  }

  /**
   * Path inside the dist directory where this launcher's executable is placed.
   */
  protected final File getLauncherFile(Launcher2 launcher) throws IOException, BuildException2 {
    return new File(getOutputDirectory(), DistributionUtils.getEntryPath(launcher, context));
  }

  protected final File getOutputDirectory() {
    return context.getDistDir();
  }

  protected final ProjectConfig getProjectConfig() {
    return context.getProject();
  }

  protected final ProgressLog getLogger() {
    return context.getPreferenceStore();
  }

  public void setFileMappings(Map<File, FileSetCopier.SourceEntry> fileMappings) {
    this.fileMappings = fileMappings;
  }

  /**
   * For example, the pattern "myapp_1_0" gives "myapp_1_0.dat"; the pattern is only set once
   * initialize has run.
   */
  public String getDataFileName() throws BuildException2 {
    return getMediaFilePattern() + ".dat";
  }

  /**
   * Uses the media file's own principal language if it overrides the project's, otherwise the
   * project's principal language. It warns when that override drops a localization file the
   * project defines. A "sys.languageId" override value then replaces the language id but keeps the
   * chosen localization file. An unknown id stops the build.
   */
  private void resolveLanguage() throws BuildException2 {
    LanguageEntry principalLanguage = context.getProject().getGeneralSettings().getLanguageSettings().getPrincipalLanguage();
    if (mediaFile.isOverridePrincipalLanguage()) {
      language = mediaFile.getPrincipalLanguage();
      if (language.getLocalizationFile(true).trim().length() == 0 && principalLanguage.getLocalizationFile(true).trim().length() > 0) {
        context.getPreferenceStore().putBoolean(ConsoleText.formatWarning("[WARNING] The custom localization file specified for the project is not used because the media file definition overrides it to none"), false);
      }
    } else {
      language = principalLanguage;
    }

    String languageOverride = context.getProject().getSettingsCache().getOverrideValue("sys.languageId");
    if (languageOverride != null) {
      LanguageRegistry.Language definition = LanguageRegistry.getInstance().findById(languageOverride);
      if (definition == null) {
        throw new BuildException2("Language " + languageOverride + " does not exist");
      }
      // The override entry is made for the language id alone, so the localization file is copied
      // over explicitly.
      LanguageEntry override = new LanguageEntry(context.getProject(), definition.getId());
      override.setLocalizationFile(language.getLocalizationFile(true));
      language = override;
    }

    context.getPreferenceStore().putBoolean("Installer language is " + language.getLocale().getDisplayName(), true);
    String localizationFile = language.getLocalizationFile(true);
    if (localizationFile.trim().length() > 0) {
      context.getPreferenceStore().putBoolean("Custom localization file is " + ConsoleText.formatTitle(localizationFile), true);
    }
  }


  /**
   * Uses the media file's own name if it is not blank, otherwise the project's media file pattern.
   * A pattern that is still blank stops the build. The result is sanitized as a file name, with
   * dots turned into underscores if the project says so.
   */
  private void resolveMediaFilePattern() throws BuildException2 {
    com.install4j.config.ApplicationConfig generalSettings = getProjectConfig().getGeneralSettings();
    mediaFilePattern = mediaFile.getMediaFileName(true).trim();
    if (mediaFilePattern.length() == 0) {
      mediaFilePattern = generalSettings.getMediaFilePattern(true).trim();
    }
    if (mediaFilePattern.length() == 0) {
      throw new BuildException2("Media file pattern cannot be empty");
    }
    mediaFilePattern = DistributionUtils.sanitizeFileName(mediaFilePattern, generalSettings.isConvertDotsToUnderscores());
  }

  public Map<File, FileSetCopier.SourceEntry> getFileMappings() {
    return fileMappings;
  }

  /**
   * Builds a synthetic launcher that runs a custom installer application. The launcher takes the
   * application's id, file set and name, or the executable name when the name is empty. It has no
   * VM options file, is left out of menus and starts APPLICATION_CLASS_NAME with the application's
   * full id as its first argument. The cast requires the application bean to be a
   * CustomApplication.
   */
  protected Launcher2 createCustomLauncher(ApplicationConfig applicationConfig) throws IOException {
    CustomApplication ca = (CustomApplication) applicationConfig.getBean();
    Launcher2 launcher = new Launcher2(applicationConfig.getContext());
    launcher.setId(applicationConfig.getId());
    launcher.setCustomizedId(applicationConfig.getCustomizedId());
    launcher.setFileset(applicationConfig.getFileset());
    launcher.getVmOptionsConfig().setMode(VmOptionsMode.NONE);
    launcher.setUnixMode(ca.getUnixMode());
    launcher.setOtherFlag(true);
    ConfigFile launcherSettings = launcher.getLauncherSettings();

    String name = applicationConfig.getName(true);
    if (name == null || name.length() == 0) {
      name = ca.getExecutableName();
    }
    launcherSettings.getExeConfig().setName(name);
    launcher.setName(name);

    ExeConfig exeConfig = launcherSettings.getExeConfig();
    exeConfig.setChangeWorkingDirectory(ca.isChangeWorkingDir());
    exeConfig.setWorkingDirectory(ca.getWorkingDir().getPath());
    exeConfig.setDirectory(ca.getUsedExecutableDirectory());
    exeConfig.setExecutableName(ca.getExecutableName());
    exeConfig.setExecutionLevel(toExecutionLevel(ca.getVistaExecutionLevel()));

    launcher.setExcludeFromMenu(true);
    // A Windows console executable gets a console launch type; anything else gets GUI.
    exeConfig.setLaunchType(ca.isWindowsConsoleExecutable() ? LaunchType.CONSOLE : LaunchType.GUI);
    exeConfig.setStartInBackground(false);
    exeConfig.setRunOnce(false);
    exeConfig.setPreserveWorkingDir(true);
    exeConfig.setUseCustomIcon(ca.isUseCustomIcon());
    // Icon files are only taken from the application when a custom icon is enabled; otherwise none
    // are set.
    if (ca.isUseCustomIcon()) {
      launcher.setIcnsFile(applicationConfig.getCustomIcnsFile(true));
      exeConfig.setIconFile(applicationConfig.getCustomIcoFile(true));
      launcher.setIconImageFiles(FileListUtils.canonicalFilesOf(ca.getCustomIconImageFiles(), launcher));
    }

    JavaLaunchConfig launchConfig = launcherSettings.getJavaConfig();
    launchConfig.setMainClass(APPLICATION_CLASS_NAME);
    // Full id "abc" with empty arguments gives "abc"; trim removes the space that would otherwise
    // trail.
    launchConfig.setArguments((applicationConfig.getFullId(getProjectConfig()) + " " + ca.getArguments()).trim());
    launchConfig.setVmParameters(resolveVariables(ca.getVmParameters(), applicationConfig.getContext()));
    // The ".install4j" name is excluded, and addDataDirectories then adds the data entries with
    // the ".install4j/" prefix.
    launchConfig.getExclusions().setNames(Collections.singletonList(".install4j"));
    addDataDirectories(launchConfig, true);

    DistributionUtils.applyVersionSettings((ProjectConfig) applicationConfig.getContext(), launcherSettings);

    return launcher;
  }

  /**
   * Adds a user.jar archive and a user directory, neither scanned recursively, to the launcher's
   * data entries. With ignoreMobileAttribute true the paths are ".install4j/user.jar" and
   * ".install4j/user"; with false they are "user.jar" and "user".
   */
  protected final void addDataDirectories(JavaLaunchConfig launchConfig, boolean ignoreMobileAttribute) {
    String prefix = ignoreMobileAttribute ? ".install4j/" : "";
    ClasspathEntry.Archive dataFileEntry = new ClasspathEntry.Archive(launchConfig.getOwner());
    dataFileEntry.setPath(prefix + "user.jar");
    dataFileEntry.setRecursive(false);
    launchConfig.getDataConfig().getDataEntries().add(dataFileEntry);
    ClasspathEntry.Directory userDirEntry = new ClasspathEntry.Directory(launchConfig.getOwner());
    userDirEntry.setPath(prefix + "user");
    userDirEntry.setRecursive(false);
    launchConfig.getDataConfig().getDataEntries().add(userDirEntry);
  }

  /**
   * Only the two elevated levels are mapped one to one; null and every other value fall back to
   * AS_INVOKER.
   */
  private static ExecutionLevel toExecutionLevel(VistaExecutionLevel e) {
    if (e == VistaExecutionLevel.REQUIRE_ADMINISTRATOR) {
      return ExecutionLevel.REQUIRE_ADMINISTRATOR;
    }
    if (e == VistaExecutionLevel.HIGHEST_AVAILABLE) {
      return ExecutionLevel.HIGHEST_AVAILABLE;
    }
    return ExecutionLevel.AS_INVOKER;
  }

  protected static String resolveVariables(String value, ConfigContext context) {
    return context.getVariableProvider().resolve(value);
  }

  /**
   * Passes null through; otherwise the path text is resolved against the project's variables.
   */
  protected File resolveVariableFile(File file) {
    return file == null ? null : new File(getProjectConfig().getVariableProvider().resolve(file.getPath()));
  }

  /**
   * Writes the runtime JAR to getRuntimeJarFile. When the referenced projects validate, the
   * runtime is pruned down to the classes reachable from the fixed entry points and from every
   * enabled bean's class, and the result is logged. Otherwise the runtime JAR is copied unchanged.
   */
  protected void shrinkRuntime() throws IOException {
    File out = getRuntimeJarFile();
    final File jarFile = Install4JApplication.getInstance().getRuntimeJar();

    ProjectConfig pc = getProjectConfig();
    if (pc.validateReferencedProjects()) {
      getLogger().putBoolean("Shrinking runtime", false);
      // entry points and the classes of all enabled beans must be kept
      final Set<String> classNames = new HashSet<>();
      classNames.addAll(Arrays.asList(
          Installer.class.getName(),
          Uninstaller.class.getName(),
          Application.class.getName(),
          WinLauncher.class.getName(),
          MacLauncher.class.getName(),
          Launcher.class.getName(),
          FirstRun.class.getName()
      ));
      // The matcher only collects class names and returns false, so it reports no match.
      pc.findItem(new InstallerGuiConfig.BeanMatcher() {
        public boolean matches(BeanConfig beanConfig) {
          if (beanConfig.isEnabled()) {
            String className = beanConfig.getClassName();
            if (!className.isEmpty()) {
              classNames.add(className);
            }
          }
          return false;
        }
      });

      // This class path lets the pruner see user code and launcher data entries that refer to
      // runtime classes.
      ClassPathBuilder classPathBuilder = buildRuntimeClassPath();

      JarPruner pruner = new JarPruner(jarFile, out, classNames, Arrays.asList(""), Collections.<String>emptyList(), classPathBuilder);
      Set<String> removed = pruner.prune();
      // Whole-percent saving, truncated. For example, a 1000 KB JAR shrunk to 600 KB gives 100 -
      // 60000/1000 = 40 %.
      int ratio = (int) (100 - 100 * out.length() / jarFile.length());
      getLogger().putBoolean("Removed " + removed.size() + " unused classes from the runtime JAR file", true);
      getLogger().putBoolean("Shrunk runtime JAR file by " + ratio + " %", true);
    } else {
      FileCopier.copyFile(jarFile, out);
    }
  }

  /**
   * Starts the class path with user.jar from the build directory, then adds the custom code and
   * launcher data entries of the main project and of each enabled merged project.
   */
  private ClassPathBuilder buildRuntimeClassPath() throws IOException {
    ClassPathBuilder classPathBuilder = new ClassPathBuilder();
    ClassPathEntry userClasspath = new ClassPathEntry();
    File file = new File(getBuildDirectory(), "user.jar");
    userClasspath.setPath(file.getPath());
    classPathBuilder.add(userClasspath);

    ProjectConfig projectConfig = getProjectConfig();
    addClassPathEntries(classPathBuilder, projectConfig);
    for (ProjectConfig project : projectConfig.getGeneralSettings().getMergedProjects().getEnabledMergedProjects()) {
      addClassPathEntries(classPathBuilder, project);
    }
    return classPathBuilder;
  }

  /**
   * Scan-directory entries add each JAR they list, resolved inside the entry's directory. Archive
   * and resource entries add their own resolved path. Other entry kinds add nothing. Paths are
   * canonical and absolute.
   */
  private void addClassPathEntries(ClassPathBuilder classPathBuilder, ProjectConfig projectConfig) throws IOException {
    for (ConfigEntry configEntry : projectConfig.getActionConfig().getCustomCode().collectEntries()) {
      if (configEntry instanceof CustomCodeConfig.ScanDirectoryEntry) {
        final String[] strings = ((CustomCodeConfig.ScanDirectoryEntry) configEntry).listJarNames();
        if (strings != null) {
          for (String string : strings) {
            final ClassPathEntry classPathEntry = new ClassPathEntry();
            File jarFile = new File(configEntry.resolveFile(getOutputDirectory()), string);
            classPathEntry.setPath(resolveCanonicalFile(jarFile.getPath(), configEntry).getAbsolutePath());
            classPathBuilder.add(classPathEntry);
          }
        }
      } else if (configEntry instanceof CustomCodeConfig.ArchiveEntry ||
          configEntry instanceof CustomCodeConfig.ResourceEntry) {
        final ClassPathEntry classPathEntry = new ClassPathEntry();
        classPathEntry.setPath(resolveCanonicalFile(configEntry.resolvePath(getOutputDirectory()), configEntry).getAbsolutePath());
        classPathBuilder.add(classPathEntry);
      }
    }

    // External launchers have no data entries here; each other launcher is copied and prepared,
    // with its base path set to the output directory so its data entries resolve there.
    for (Launcher2 launcher : projectConfig.getLauncherList().getLaunchers()) {
      if (launcher.isExternal()) {
        continue;
      }
      ConfigFile launcherFile = launcher.copy(false).getLauncherSettings();
      launcherFile.prepareContent();
      launcherFile.setBasePath(getOutputDirectory().getPath());
      new BundleContentsWalker(getContext()).addEntries(launcherFile.getJavaConfig().getDataConfig().getDataEntries(), classPathBuilder);
    }
  }


  /**
   * Target file written by shrinkRuntime, inside the context's set directory.
   */
  protected File getRuntimeJarFile() {
    return new File(context.getSetDir(), "i4jruntime.jar");
  }

  /**
   * MessageDigest.digest finishes the hash and resets the digest, so a second call gives the hash
   * of empty input.
   */
  public byte[] getDigest() {
    return messageDigest.digest();
  }

}
