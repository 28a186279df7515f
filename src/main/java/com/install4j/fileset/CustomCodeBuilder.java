/*
 * Assembles an installer's custom code and resources. Configured file, directory,
 * scanned-directory and archive entries are gathered into a "custom" staging directory under the
 * media set directory. The default messages file is copied, and a launchers.xml listing automatic
 * launcher integrations is written when any are configured. The params writer is then run, and the
 * staging directory is zipped into user.jar. build fixes the order of these steps, and archives go
 * to a separate "user" directory, not the staging directory. An archive that is also an installed
 * file set member can be replaced there by an ".i4jlnk" marker. Status lines go through the
 * builder's PreferenceStore, which several steps clear in finally blocks.
 */
package com.install4j.fileset;

import com.framework.config.ConfigContext;
import com.launcher.config.ResourceRegistry;
import com.base.config.entries.ConfigEntry;
import com.launchkit.build.BuildException2;
import com.base.util.ConfigPaths;
import com.app.PreferenceStore;
import com.support.util.common.XmlHelper;
import com.common.util.io.FileCopier;
import com.install4j.archive.zip.ZipArchiveWriter;
import com.install4j.config.IdentifiedConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.CustomCodeConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.launcher2.ParamsFileWriter;
import com.install4j.media.MediaBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class CustomCodeBuilder {

    /**
     * When true, an archive that is also an installed file set member is left where it is
     * installed instead of being copied and replaced by a link marker; the flag is also handed to
     * writeParams.
     */
    private boolean linkArchives;
    /**
     * When true, .jar archives are stored Pack200-packed under their name plus ".pack", if packing
     * yields a file.
     */
    private boolean packArchives;
    private MediaBuilder context;
    private ProjectConfig config;
    /**
     * Collects the file-set-relative paths of installed .jar and .zip archives through addEntry,
     * which it later writes out in writeParams.
     */
    private ParamsFileWriter jarBuilder;
    /**
     * Staging directory whose whole tree becomes user.jar; it lives under the media set directory,
     * not under the installer files directory.
     */
    private File customDir;

    public CustomCodeBuilder(boolean linkArchives, boolean packArchives, MediaBuilder context, ParamsFileWriter jarBuilder) {
        this.linkArchives = linkArchives;
        this.packArchives = packArchives;
        this.context = context;
        this.config = context.getProject();
        this.jarBuilder = jarBuilder;

        // mkdirs also creates missing parents, and its result is not checked, so a failure only
        // shows up when files are copied in.
        this.customDir = new File(context.getSetDir(), "custom");
        customDir.mkdirs();
    }

    protected final File getCustomDir() {
        return customDir;
    }

    /**
     * Call order matters: prepareCustomCode registers archive entries with jarBuilder before
     * writeParams runs, and zipCustomCode comes last so user.jar holds the final contents of
     * customDir.
     */
    public void build(File installerFilesDir, Map<File, FileSetCopier.SourceEntry> installedArchives, List<Launcher2> launchers, List<ApplicationConfig> applicationConfigs) throws IOException, InterruptedException, BuildException2 {
        prepareCustomCode(installerFilesDir, installedArchives);
        copyMessagesDefault(installerFilesDir);
        writeLauncherIntegrations(installerFilesDir, launchers, applicationConfigs);

        try {
            jarBuilder.writeParams(installerFilesDir, getCustomDir(), linkArchives);
        } catch (JDOMException e) {
            // The JDOM parse error is wrapped so callers of build only deal with IOException,
            // InterruptedException and BuildException2.
            throw new BuildException2(e);
        }
        zipCustomCode(installerFilesDir);
    }

    /**
     * Keeps launchers without the other flag and application configs with automatic launcher
     * integration enabled. launchers.xml is written only when at least one application config
     * qualifies. With qualifying configs but no matching launcher, the file still holds an empty
     * root element; with none, no file is written at all.
     */
    private void writeLauncherIntegrations(File installerFilesDir, List<Launcher2> launchers, List<ApplicationConfig> applicationConfigs) throws IOException {
        List<Launcher2> unixLaunchers = new ArrayList<Launcher2>();
        List<ApplicationConfig> usedApplicationConfigs = new ArrayList<ApplicationConfig>();
        for (Launcher2 launcher : launchers) {
            if (!launcher.hasOtherFlag()) {
                unixLaunchers.add(launcher);
            }
        }
        boolean hasEntries = false;
        for (ApplicationConfig applicationConfig : applicationConfigs) {
            if (applicationConfig.isAutomaticLauncherIntegration()) {
                usedApplicationConfigs.add(applicationConfig);
                hasEntries = true;
            }
        }
        if (hasEntries) {
            Element rootElement = new Element("launcherIntegrations");
            addLauncherEntries(rootElement, unixLaunchers, usedApplicationConfigs);
            Document document = new Document(rootElement);
            File launchersFile = new File(installerFilesDir, "launchers.xml");

            // Pretty-printed XML, indented with line breaks.
            XMLOutputter xmlOutputter = new XMLOutputter(Format.getPrettyFormat());
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(launchersFile);
                xmlOutputter.output(document, outputStream);
                // Closing inside the try lets a close failure reach the caller as IOException; the
                // close in finally only matters when writing failed, and its error is dropped so
                // the original exception wins.
                outputStream.close();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * An application config joins a launcher when it applies to all launchers, or when it belongs
     * to the same config context (compared by reference) and lists that launcher's id. Launchers
     * with no matching config get no element at all.
     */
    private void addLauncherEntries(Element rootElement, List<Launcher2> launchers, List<ApplicationConfig> applicationConfigs) throws IOException {
        for (Launcher2 launcher : launchers) {
            String launcherId = launcher.getId();
            List<ApplicationConfig> withLauncher = new ArrayList<ApplicationConfig>();
            for (ApplicationConfig applicationConfig : applicationConfigs) {
                if (applicationConfig.isAllLaunchers() || (applicationConfig.getContext() == launcher.getContext() && applicationConfig.getLauncherIds().contains(launcherId))) {
                    withLauncher.add(applicationConfig);
                }
            }
            if (!withLauncher.isEmpty()) {
                addLauncherElement(rootElement, launcher, withLauncher);
            }
        }
    }


    /**
     * Builds one launcher element with one application child per config, carrying its id, launch
     * mode, new-process flag and launch schedule as attributes.
     */
    private void addLauncherElement(Element rootElement, Launcher2 launcher, List<ApplicationConfig> applicationConfigs) throws IOException {
        Element launcherElement = new Element("launcher");
        XmlHelper.setAttribute(launcherElement, "id", getLauncherId(launcher));
        for (ApplicationConfig applicationConfig : applicationConfigs) {
            Element applicationElement = new Element("application");
            XmlHelper.setAttribute(applicationElement, "id", getLauncherId(applicationConfig));
            XmlHelper.setEnumAttribute(applicationElement, "launchMode", applicationConfig.getLaunchMode());
            XmlHelper.setBooleanAttribute(applicationElement, "launchInNewProcess", applicationConfig.isLaunchInNewProcess());
            XmlHelper.setEnumAttribute(applicationElement, "launchSchedule", applicationConfig.getLaunchSchedule());
            launcherElement.addContent(applicationElement);
        }
        rootElement.addContent(launcherElement);
    }


    /**
     * Ids from the project being built are returned bare. Ids from another project are prefixed
     * with that project's application id and a colon, so id "42" from a project with application
     * id "abc" becomes "abc:42". The context is cast to ProjectConfig, so a different context type
     * fails with ClassCastException.
     */
    private String getLauncherId(IdentifiedConfig IdentifiedConfig) {
        String id = IdentifiedConfig.getId();
        ProjectConfig IdentifiedConfigProject = (ProjectConfig) IdentifiedConfig.getContext();
        if (IdentifiedConfigProject == config) {
            return id;
        }
        return IdentifiedConfigProject.getGeneralSettings().getApplicationId(true) + ":" + id;
    }

    /**
     * Copies the localization's default messages resource, resolved through the ResourceRegistry
     * singleton, to a file named MessagesDefault in the installer files directory.
     */
    private void copyMessagesDefault(File installerFilesDir) throws IOException {
        ResourceRegistry resourceRegistry = ResourceRegistry.getInstance();
        FileCopier.copyFile(resourceRegistry.resolve(resourceRegistry.getLocalization().getDefaultMessages()), new File(installerFilesDir, "MessagesDefault"));
    }

    /**
     * Entries are processed in the reverse of collectEntries order, so the first collected entry
     * is handled last. An empty list returns before any status is written. Entries of any other
     * type are skipped without a message.
     */
    private void prepareCustomCode(File parentDir, Map<File, FileSetCopier.SourceEntry> fileSets) throws IOException, InterruptedException {
        List<ConfigEntry> configEntries = new ArrayList<ConfigEntry>(config.getActionConfig().getCustomCode().collectEntries());
        Collections.reverse(configEntries);
        if (configEntries.size() == 0) {
            return;
        }
        PreferenceStore preferenceStore = context.getPreferenceStore();
        preferenceStore.putBoolean("Preparing custom code & resources JAR file:", false);
        preferenceStore.remove("  ");

        try {
            for (ConfigEntry e : configEntries) {
                if (e instanceof CustomCodeConfig.FileEntry) {
                    addFileEntry(e);
                } else if (e instanceof CustomCodeConfig.DirectoryEntry) {
                    addDirectoryEntry((CustomCodeConfig.DirectoryEntry) e);
                } else if (e instanceof CustomCodeConfig.ScanDirectoryEntry) {
                    scanDirectoryEntry(parentDir, (CustomCodeConfig.ScanDirectoryEntry) e, fileSets);
                } else if (e instanceof CustomCodeConfig.ArchiveEntry || e instanceof CustomCodeConfig.ResourceEntry) {
                    addArchiveEntry(parentDir, e, fileSets);
                }
            }
        } finally {
            // Clearing in finally leaves the status area clean even when an entry fails or the
            // build is cancelled.
            preferenceStore.clear();
        }
    }

    /**
     * Writes every file under customDir into parentFile/user.jar, with names relative to customDir
     * and '/' as the separator. The anonymous filter returns mode 0 for every file. finish runs in
     * finally so the archive is closed even when walking fails or is interrupted.
     */
    protected final void zipCustomCode(File parentFile) throws IOException, InterruptedException {
        PreferenceStore preferenceStore = context.getPreferenceStore();
        String status = "Zipping custom code & resources JAR file";
        preferenceStore.putBoolean(status, false);
        File customJar = new File(parentFile, "user.jar");
        ZipArchiveWriter zipCreator = new ZipArchiveWriter(customJar, 8, context.getProject().getGeneralSettings().getCompression(), context, preferenceStore, null);
        FileModeFilter fileModeFilter = new FileModeFilter() {
            @Override
            public int getFileMode(File file) {
                return 0;
            }
        };
        try {
            FileTreeWalker.walkFiles(zipCreator, customDir, "", true, fileModeFilter, context, '/');
        } finally {
            zipCreator.finish();
        }
    }

    /**
     * The entry's path is resolved against the distribution directory and then made canonical
     * through resolveFile before its file is copied into customDir.
     */
    private void addFileEntry(ConfigEntry configEntry) throws IOException {
        PreferenceStore preferenceStore = context.getPreferenceStore();
        preferenceStore.putBoolean("file entry " + configEntry, true);
        preferenceStore.remove("  ");
        try {
            CustomCodeConfig.copyCustomCodeFile(resolveFile(configEntry.resolvePath(context.getDistDir()), configEntry.getContext()), customDir, preferenceStore);
        } finally {
            preferenceStore.clear();
        }
    }

    /**
     * Copies the resolved directory's contents into customDir. Unlike the other entry kinds, it
     * leaves the status area uncleared.
     */
    private void addDirectoryEntry(CustomCodeConfig.DirectoryEntry directoryEntry) throws IOException {
        context.getPreferenceStore().putBoolean("directory entry " + directoryEntry.resolvePath(context.getDistDir()), true);
        FileCopier.copyDirectory(resolveFile(directoryEntry.resolvePath(context.getDistDir()), directoryEntry.getContext()), customDir, true);
    }

    /**
     * A null name list means there is nothing to add. Each jar name is joined to the scanned
     * directory and handled by addArchive, so scanned jars land in the "user" directory rather
     * than customDir.
     */
    private void scanDirectoryEntry(File parentFile, CustomCodeConfig.ScanDirectoryEntry scanDirectoryEntry, Map<File, FileSetCopier.SourceEntry> fileSets) throws IOException, InterruptedException {
        context.getPreferenceStore().putBoolean("scan directory entry " + scanDirectoryEntry.resolvePath(context.getDistDir()), true);
        String[] jarNames = scanDirectoryEntry.listJarNames();
        if (jarNames == null) {
            return;
        }
        for (String fileName : jarNames) {
            addArchive(parentFile, new File(scanDirectoryEntry.resolvePath(context.getDistDir()), fileName).getPath(), fileSets, scanDirectoryEntry.getContext());
        }
    }

    private void addArchiveEntry(File parentFile, ConfigEntry configEntry, Map<File, FileSetCopier.SourceEntry> fileSets) throws IOException, InterruptedException {
        addArchive(parentFile, configEntry.resolvePath(context.getDistDir()), fileSets, configEntry.getContext());
    }

    /**
     * Places one archive in parentFile/user, or leaves it as an installed archive. The two runtime
     * libraries named below are skipped with a warning because custom code can always reach them.
     * The lookup in fileSets uses the canonical file from resolveFile, so a match needs canonical
     * keys in the map.
     */
    private void addArchive(File parentFile, String relativePath, Map<File, FileSetCopier.SourceEntry> fileSets, ConfigContext configContext) throws IOException, InterruptedException {
        PreferenceStore preferenceStore = context.getPreferenceStore();
        String fileName = new File(relativePath).getName();
        if (fileName.equals("i4jruntime.jar") || fileName.equals("exe4jlib.jar")) {
            String message = ConsoleText.formatWarning("[WARNING] archive entry " + relativePath + " will be ignored. These classes are always available to custom code.");
            preferenceStore.putBoolean(message, false);
            return;
        }
        preferenceStore.putBoolean("archive entry " + relativePath, true);
        preferenceStore.remove("  ");
        try {
            File localArchive = resolveFile(relativePath, configContext);
            File userDir = new File(parentFile, "user");
            // mkdir creates only this one level, so parentFile must already exist; an existing
            // directory is fine.
            userDir.mkdir();
            File userArchive = new File(userDir, localArchive.getName());
            FileSetCopier.SourceEntry sourceEntry = fileSets.get(localArchive);

            // The archive is also an installed file set member.
            if (sourceEntry != null) {
                preferenceStore.putBoolean("using installed archive", true);
                // Without linking, the archive is copied into user/ and the installed copy is
                // replaced by a sibling "<name>.i4jlnk" file holding a single byte (10). With
                // packing, a .jar instead copies the installed file set copy to "<name>.pack".
                if (!linkArchives) {
                    File installedArchive = sourceEntry.getSourceFile();
                    File source = localArchive;
                    File target = userArchive;
                    if (packArchives && localArchive.getName().endsWith(".jar")) {
                        target = new File(target.getParent(), target.getName() + ".pack");
                        source = installedArchive;
                    }
                    FileCopier.copyFile(source, target);
                    installedArchive.delete();
                    RandomAccessFile raf = new RandomAccessFile(installedArchive.getAbsolutePath() + ".i4jlnk", "rw");
                    try {
                        raf.write(10);
                    } finally {
                        raf.close();
                    }
                }
                // Only .jar and .zip archives are registered with jarBuilder, by their path inside
                // the file set, whether or not they were linked.
                if (localArchive.getName().endsWith(".jar") || localArchive.getName().endsWith(".zip")) {
                    jarBuilder.addEntry(sourceEntry.getRelativePath());
                }

            } else {
                File source = localArchive;
                File target = userArchive;

                // packToTempFile returns null when the jar is not packable, such as a signed jar
                // or one with a "<name>.nopack" sibling; the original is then copied under its own
                // name, with no ".pack" suffix.
                if (packArchives && localArchive.getName().endsWith(".jar")) {
                    source = context.getCommonFiles().packToTempFile(localArchive);
                    if (source == null) {
                        source = localArchive;
                    } else {
                        target = new File(target.getParent(), target.getName() + ".pack");
                    }
                }
                FileCopier.copyFile(source, target);
            }
        } finally {
            preferenceStore.clear();
        }
    }

    /**
     * Extracts a zip into destinationDir, skipping the manifest (matched with either separator)
     * and any entry whose canonical target lies outside destinationDir, such as "../x". For a file
     * entry, missing parents are created, and each ancestor up to destinationDir must be a
     * directory, or the entry is skipped. A target that already exists as a directory is reported
     * and left alone.
     */
    public static void extractZip(File zipFile, File destinationDir, PreferenceStore preferenceStore) throws IOException {
        ZipFile zip = new ZipFile(zipFile);
        try {
        Enumeration entries = zip.entries();
        nextEntry:
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) entries.nextElement();
            // Separators are normalised, so "META-INF\MANIFEST.MF" is skipped as well.
            if (zipEntry.getName().replace('\\', '/').equals("META-INF/MANIFEST.MF")) {
                preferenceStore.putBoolean("ignoring " + zipEntry.getName(), true);
                continue;
            }
            File outputFile = new File(destinationDir, zipEntry.getName());
            if (!isInsideDir(outputFile, destinationDir)) {
                preferenceStore.putBoolean("Excluding " + zipEntry.getName() + " since it points outside of " + destinationDir.getPath(), true);
                continue;
            }
            if (zipEntry.isDirectory()) {
                preferenceStore.putBoolean("creating directory " + outputFile.getPath(), true);
                //create dir
                outputFile.mkdirs();
            } else {
                File parentDir = outputFile.getParentFile();
                if (!parentDir.exists()) {
                    preferenceStore.putBoolean("creating parent directory " + parentDir.getPath(), true);
                    parentDir.mkdirs();
                }
                // skip the entry if a file is in the way of one of its parent directories
                File check = parentDir;
                // Walks up from the entry's parent to destinationDir; a plain file anywhere on
                // that path makes the labelled continue move to the next zip entry.
                while (!check.equals(destinationDir)) {
                    if (check.exists() && check.isDirectory()) {
                        check = check.getParentFile();
                    } else {
                        preferenceStore.putBoolean("Excluding " + zipEntry.getName() + " since the parent directory collided with a file", true);
                        continue nextEntry;
                    }
                }
                preferenceStore.putBoolean("extracting " + outputFile.getPath(), true);
                InputStream inputStream = zip.getInputStream(zipEntry);
                if (outputFile.exists() && outputFile.isDirectory()) {
                    preferenceStore.putBoolean("Conflict between " + zipEntry.getName() + " as a file and as a directory from different sources", true);
                } else {
                    FileCopier.copyStream(inputStream, outputFile);
                }
                inputStream.close();
            }
        }
        } finally {
            zip.close();
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * directory itself counts as inside. Adding the separator stops "/a/bc" from passing as inside
     * "/a/b".
     */
    private static boolean isInsideDir(File file, File dir) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (filePath.equals(dirPath)) {
            return true;
        }
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * The canonical form gives archive lookups in addArchive a stable key, whatever relative
     * segments or links the configured path contains.
     */
    protected File resolveFile(String relativePath, ConfigContext context) throws IOException {
        return ConfigPaths.resolveFile(relativePath, context).getCanonicalFile();
    }
}
