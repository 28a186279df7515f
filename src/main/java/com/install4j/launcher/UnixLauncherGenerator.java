/*
 * Builds the Unix media: shell launcher scripts for each launcher, and a single self-extracting
 * .sh installer. For the installer, compressContentFiles takes a top-level entry whose name is in
 * excludedDirectories and stores it as a raw file, while the rest of the distribution goes into a
 * gzipped tar together with the runtime jar. The installer script is then written with the payload
 * lengths; the header, the raw files and the tar follow it in the final file, with a digest
 * computed on the way.
 */
package com.install4j.launcher;

import com.launcher.config.ConfigFile;
import com.launcher.config.ExeConfig;
import com.launcher.config.ExternalResource;
import com.launcher.config.JavaLaunchConfig;
import com.launchkit.build.BuildException2;
import com.common.util.system.ProgressRange;
import com.common.util.io.FileCopier;
import com.install4j.Install4JApplication;
import com.install4j.config.archive.UnixInstallerConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.media.InstallerMediaBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.fileset.ConsoleText;
import com.install4j.fileset.DistributionUtils;
import com.install4j.fileset.FileListUtils;
import com.install4j.build.launcher2.UnixParamsFileWriter;
import com.install4j.launcher2.ParamsFileWriter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;
import org.jdom.JDOMException;

public class UnixLauncherGenerator extends InstallerMediaBuilder {
    private static final String PLATFORM = "unix";

    /**
     * Shared by buildLauncher and buildInstallerExecutable; the installer path sets payload
     * lengths on it before writing.
     */
    private UnixLauncherScriptWriter scriptWriter;

    public UnixLauncherGenerator(UnixInstallerConfig unixInstallerConfig, MediaBuilder context) {
        super(unixInstallerConfig, context);
        scriptWriter = new UnixLauncherScriptWriter(unixInstallerConfig, getProjectConfig(), context);
    }

    @Override
    protected ParamsFileWriter createContentBuilder() throws BuildException2 {
        return new UnixParamsFileWriter(this);
    }

    @Override
    protected Collection<File> buildLauncher(Launcher2 launcher, ProgressRange currentProgress) throws BuildException2, InterruptedException {
        try {
            getLogger().log("Generating launcher script file", false);

            // The script is written to a temporary file under the set directory first and copied
            // to its target afterwards.
            File tmpFile = scriptWriter.writeScript(launcher, getContext().getSetDir());
            File launcherFile = getLauncherFile(launcher).getAbsoluteFile();
            // Icons go into a ".install4j" folder under the output directory, which is created
            // even when no icon is copied.
            File launcherParentDirectory = new File(getOutputDirectory(), ".install4j");
            {
                launcherParentDirectory.mkdirs();
                ExternalResource iconSettings = launcher.getLauncherSettings().getIconSettings();
                if (iconSettings.isEnabled()) {
                    File iconFile = resolveCanonicalFile(iconSettings.getImageFile(true), iconSettings);
                    FileCopier.copyFile(iconFile, new File(launcherParentDirectory, iconSettings.getTargetName()));
                }
                ExeConfig exeConfig = launcher.getLauncherSettings().getExeConfig();
                File pngFile = FileListUtils.lastCanonicalFile(launcher);
                // The PNG is copied only when custom icons are enabled, and is named after the
                // executable with a ".png" suffix.
                if (pngFile != null && launcher.getLauncherSettings().getExeConfig().isUseCustomIcon()) {
                    FileCopier.copyFile(pngFile, new File(launcherParentDirectory, exeConfig.getExecutableName(true) + ".png"));
                }
            }
            getLogger().log("Copying " + ConsoleText.formatTitle(tmpFile.getPath()) + " to " + ConsoleText.formatTitle(launcherFile.getPath()), true);
            launcherFile.getParentFile().mkdirs();
            // Checked before the copy, so a FileNotFoundException can be reported as a clash with
            // an existing file.
            boolean exists = launcherFile.exists();
            try {
                FileCopier.copyFile(tmpFile, launcherFile);
            } catch (FileNotFoundException e) {
                if (exists) {
                    throw new BuildException2("Could not generate launcher script because a file or directory with the same name already exists.", e);
                } else {
                    throw new BuildException2("Error creating script", e);
                }
            }

            File vmOptionsFile = new File(launcherFile.getPath() + ".vmoptions");

            // The VM options file is returned only when writeVmOptionsFile reports that it wrote
            // one, so it can be added to the file set.
            if (getContext().writeVmOptionsFile(launcher, vmOptionsFile, false)) {
                return Collections.singleton(vmOptionsFile);
            } else {
                return Collections.emptySet();
            }
        } catch (IOException e) {
            throw new BuildException2("Error creating script", e);
        }
    }

    @Override
    public String getFormatName() {
        return PLATFORM;
    }

    @Override
    protected File compressContentFiles(ProgressRange currentProgress, File distDir, Set<String> excludedDirectories) throws InterruptedException, IOException, BuildException2 {
        // Progress is split: the first 30% covers tar creation, the rest covers copying the
        // payload into the .sh file.
        ProgressRange tarProgress = new ProgressRange(0, .3f, currentProgress);
        ProgressRange zipProgress = new ProgressRange(.3f, 1, currentProgress);

        long fileLength = 0;

        List<File> files = new ArrayList<File>();

        // Only top-level names are tested; matching entries are stored raw beside the tar rather
        // than inside it.
        for (File file : distDir.listFiles()) {
            if (excludedDirectories.contains(file.getName())) {
                fileLength += file.length();
                files.add(file);
            }
        }

        // Built before the tar is added to the list, so the header describes only the raw files;
        // the tar's length reaches the script separately.
        byte[] fileHeader = buildFileHeader(files);

        File outputDir = getContext().getSetDir();

        File tempTarFile = File.createTempFile("i4j", ".tar.gz", outputDir);

        writeTarArchive(tempTarFile, distDir, excludedDirectories, tarProgress);

        // For example, raw files of 100 and 200 bytes and a 1000-byte tar give 1300; the header
        // length is added when passed on.
        long totalDataLength = fileLength + tempTarFile.length();

        files.add(tempTarFile);

        // The script is given the tar length and the full number of bytes that follow it: raw
        // files, tar and header.
        File installerFile = buildInstallerExecutable(outputDir, tempTarFile.length(), totalDataLength + fileHeader.length);

        File archiveFile = new File(outputDir, getMediaFilePattern() + ".sh");

        // The payload is written as the script, then the header, then the files in list order, so
        // the tar comes last.
        writeSignedPayload(archiveFile, installerFile, fileHeader, files, getContext().createProgressListener(totalDataLength, zipProgress));

        // Both temporary inputs are deleted once the .sh file is complete.
        installerFile.delete();
        tempTarFile.delete();

        return archiveFile;
    }

    /**
     * The layout is a fixed int, the entry count, then for each file its UTF name and its length
     * as a long. For example, names "a" and "bb" give 4+4+11+12 = 31 bytes.
     */
    private byte[] buildFileHeader(List<File> files) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(0xe8e413d5);
        dos.writeInt(files.size());
        for (File file : files) {
            dos.writeUTF(file.getName());
            dos.writeLong(file.length());
        }
        return bos.toByteArray();
    }

    private void writeSignedPayload(File installer, File installerFile, byte[] fileHeader, List<File> files, MediaBuilder.CopyProgress copyProgress) throws IOException, InterruptedException {
        DigestOutputStream digestOut = new DigestOutputStream(new FileOutputStream(installer), messageDigest);
        // The digest is updated only when MD5 sums are enabled in the general settings.
        digestOut.on(getProjectConfig().getGeneralSettings().isCreateMd5Sums());

        InputStream in = new FileInputStream(installerFile);
        FileCopier.copyStream(in, digestOut);
        in.close();

        digestOut.write(fileHeader);
        for (File file : files) {
            InputStream inf = new FileInputStream(file);
            FileCopier.copyStreamWithProgress(inf, digestOut, copyProgress);
            inf.close();
        }

        digestOut.close();
    }

    private void writeTarArchive(File output, File distDir, Set<String> excludedDirectories, ProgressRange progressRange) throws IOException, InterruptedException {
        // Append mode is harmless here because createTempFile leaves the file empty, so writing
        // starts at offset 0.
        TarOutputStream out = new TarOutputStream(new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(output, true))));
        
        // The total matches the bytes copied by addTarEntries, but it leaves out the runtime jar
        // added afterwards.
        long totalSize = computeTotalSize(excludedDirectories, distDir);
        addTarEntries(excludedDirectories, out, getContext().createProgressListener(totalSize, progressRange), distDir, "");

        File jar = getRuntimeJarFile();
        // When packing is on, a Pack200 copy with a ".pack" suffix is made next to the jar and
        // stored instead.
        if (shouldPackUserJar()) {
            jar = new File(jar.getAbsolutePath() + ".pack");
            getContext().getCommonFiles().applyPack200(getRuntimeJarFile(), jar, null);
        }
        InputStream in = new FileInputStream(jar);
        // The jar is stored at the top of the tar under its own file name, with the user name
        // blanked like the other entries.
        TarEntry jarEntry = new TarEntry(jar);
        jarEntry.setName(jar.getName());
        jarEntry.setUserName("");
        out.putNextEntry(jarEntry);
        FileCopier.copyStream(in, out);
        out.closeEntry();
        in.close();
        out.close();
    }

    private void addTarEntries(Set<String> excludedDirectories, TarOutputStream out, MediaBuilder.CopyProgress copyProgress, File baseDir, String path) throws IOException, InterruptedException {
        for (File file : baseDir.listFiles()) {
            // Exclusion applies only at the first level; nested calls pass an empty set, so a
            // nested entry with the same name is still archived.
            if (excludedDirectories.contains(file.getName())) {
                continue;
            }
            // Directory entries carry no data; they are closed at once, then their contents are
            // added with a trailing slash in the path.
            if (file.isDirectory()) {
                TarEntry entry = new TarEntry(file);
                entry.setName(path + file.getName());
                entry.setUserName("");
                out.putNextEntry(entry);
                out.closeEntry();
                addTarEntries(Collections.<String>emptySet(), out, copyProgress, file, path + file.getName() + "/");
            } else {
                TarEntry entry = new TarEntry(file);
                entry.setName(path + file.getName());
                entry.setUserName("");
                out.putNextEntry(entry);
                InputStream in = new FileInputStream(file);
                FileCopier.copyStreamWithProgress(in, out, copyProgress);
                in.close();
                out.closeEntry();
            }
        }
    }

    /**
     * Uses the same filtering as addTarEntries so the progress total equals the bytes that reach
     * the tar.
     */
    private long computeTotalSize(Set<String> excludedDirectories, File baseDir) {
        long totalSize = 0;
        for (File file : baseDir.listFiles()) {
            if (excludedDirectories.contains(file.getName())) {
                continue;
            }
            if (file.isDirectory()) {
                totalSize += computeTotalSize(Collections.<String>emptySet(), file);
            } else {
                totalSize += file.length();
            }
        }
        return totalSize;
    }

    private File buildInstallerExecutable(File dir, long tarFileLength, long totalDataLength) throws BuildException2, IOException {
        // The installer's launch settings are loaded from a template in the application's template
        // directory and then adjusted.
        File templateFile = new File(Install4JApplication.getInstance().getTemplateDir(), "winins_template.exe4j");
        ConfigFile configFile;
        try {
            configFile = ConfigFile.read(templateFile.getAbsolutePath(), getProjectConfig().getSettingsCache());
        } catch (JDOMException e) {
            throw new BuildException2(e);
        }
        // The executable name comes from the media file pattern, the same base name used for the
        // .sh output.
        configFile.getExeConfig().setExecutableName(getMediaFilePattern());
        configFile.getInstallerSettings().setSignatureCheck(getProjectConfig().getGeneralSettings().getSignatureCheck(true));

        JavaLaunchConfig javaConfig = configFile.getJavaConfig();
        javaConfig.setVmParameters(getInstallerVmArguments());
        javaConfig.setArguments(getInstallerApplication().getArguments());

        DistributionUtils.applyVersionSettings(getProjectConfig(), configFile);

        // Wraps the adjusted config with the Unix media settings so the shared script writer can
        // render it.
        Launcher2 launcher2 = new Launcher2(getProjectConfig(), configFile, ((UnixInstallerConfig) getMediaFile()).getConfig());

        // Set just before writeScript so that this call sees the current payload lengths.
        scriptWriter.setArchiveLength(tarFileLength);
        scriptWriter.setTotalDataLength(totalDataLength);

        return scriptWriter.writeScript(launcher2, dir);
    }
}
