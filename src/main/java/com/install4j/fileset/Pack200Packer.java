/*
 * Pack200-compresses .jar files in place across a directory tree, and keeps the results between
 * calls so unchanged archives can be copied instead of packed again. packJars stores the excluded
 * files, installed archives and target version that isPackable and applyPack200 read, so it has to
 * run before packToTempFile is used. It then drops stale cache entries, sizes the work for
 * progress and walks the tree. Signed jars can be left unpacked, and a signed jar that is packed
 * gets an unlimited segment size. packToTempFile packs a single jar into a cached temporary file
 * and leaves the original untouched.
 */
package com.install4j.fileset;

import com.common.util.system.ProgressRange;
import com.common.util.io.FileCopier;
import com.shared.core.io.ProgressOutputStream;
import com.app.PreferenceStore;
import com.install4j.media.MediaBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import org.apache.commons.compress.java.util.jar.Pack200;

public class Pack200Packer {

    /**
     * Pack format version properties are set only for target versions below "1.7"; higher targets
     * keep the packer's defaults.
     */
    private static final String MAJOR_VERSION_KEY = "com.sun.java.util.jar.pack.package.majver";
    private static final String MINOR_VERSION_KEY = "com.sun.java.util.jar.pack.package.minver";
    private static final String JAVA6_MAJOR_VERSION = "150";
    private static final String JAVA6_MINOR_VERSION = "7";
    private static final String JAVA7_MAJOR_VERSION = "160";
    private static final String JAVA7_MINOR_VERSION = "1";

    /**
     * Maps a path relative to the packed directory to the file that now holds its packed form, for
     * reuse by later packJars calls.
     */
    private Map<String,File> packedByName = new HashMap<String,File>();
    // usedPackedByName contains the corresponding expected installed file
    private Map<String,File> usedPackedByName = new HashMap<String,File>();
    /**
     * Temporary packed files made by packToTempFile, keyed by the source archive, so each archive
     * is packed at most once per instance.
     */
    private Map<File,File> tempFilesByArchive = new HashMap<File,File>();
    private MediaBuilder context;
    private boolean skipSignedCheck;
    /**
     * Remembers the signed check per File, including negative results, since it opens the jar each
     * time.
     */
    private Map<File, Boolean> signedCache = new HashMap<File, Boolean>();

    private Set<File> excludedFiles;
    private Map<String, File> installedArchives;
    private String targetVersion;

    public Pack200Packer(MediaBuilder context) {
        this.context = context;
        skipSignedCheck = context.getProject().getGeneralSettings().isExcludeSignedFromPacking();
    }

    /**
     * The fields set here stay in effect for later packToTempFile calls. The tracker spans the
     * whole progress range, with the estimate from computeTotalSize as its total.
     */
    public void packJars(File directory, Set<File> excludedFiles, Map<String, File> installedArchives, String targetVersion, ProgressRange progressRange) throws IOException, InterruptedException {
        this.excludedFiles=excludedFiles;
        this.installedArchives = installedArchives;
        this.targetVersion = targetVersion;
        PreferenceStore preferenceStore = context.getPreferenceStore();
        removeChangedEntries();
        preferenceStore.remove("  ");
        try {
            long totalSize = computeTotalSize(directory, directory);
            packDirectory(directory, directory, new ProgressTracker(0f, 1f, progressRange, totalSize));
        } finally {
            preferenceStore.clear();
        }
    }

    /**
     * A cache entry is dropped only when both the recorded and current installed archive are known
     * and their canonical paths differ; entries with a null on either side are kept.
     */
    private void removeChangedEntries() throws IOException {
        Iterator i = usedPackedByName.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            File existingPackedFile = (File) entry.getValue();
            File currentInstalledFile = installedArchives.get(entry.getKey());
            if (existingPackedFile != null && currentInstalledFile != null && !existingPackedFile.getCanonicalFile().equals(currentInstalledFile.getCanonicalFile())) {
                i.remove();
                packedByName.remove(entry.getKey());
            }
        }
    }

    /**
     * Returns the map's live values view, so later packing changes what the caller sees.
     */
    public Collection<File> getPackedFiles() {
        return packedByName.values();
    }

    // archives that are not packed yet are counted at three times their length
    private long computeTotalSize(File dir, File baseDir) throws IOException {
        // Relative keys drop the base path and its separator, so base "/b" and file "/b/lib/a.jar"
        // give "lib/a.jar". Already-packed archives count at their cached packed length, since
        // they will only be copied.
        String baseDirPath = baseDir.getAbsolutePath();
        int baseLength = baseDirPath.length();
        long size = 0;
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                size += computeTotalSize(file, baseDir);
            } else {
                if (isPackable(file)) {
                    String absolutePath = file.getAbsolutePath();
                    File existing = packedByName.get(absolutePath.substring(baseLength + 1));
                    if (existing == null) {
                        size += file.length() * 3L;
                    } else {
                        size += existing.length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * A file is packable when its path ends in ".jar" and its canonical file is not excluded. If
     * excludeSignedFromPacking is set, it also must not carry a digest attribute.
     */
    private boolean isPackable(File file) throws IOException {
        if (file.getPath().endsWith(".jar") && !excludedFiles.contains(file.getCanonicalFile())) {
            if (skipSignedCheck && hasSignatureDigest(file)) {
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A jar counts as signed when any per-entry manifest attribute name ends in "Digest", such as
     * "SHA-256-Digest". An unreadable jar is logged and counted as unsigned.
     */
    private boolean hasSignatureDigest(File file) {
        Boolean hasSignatureDigest = signedCache.get(file);
        if (hasSignatureDigest == null) {
            hasSignatureDigest = false;
            JarFile jarFile = null;
            try {
                jarFile = new JarFile(file);
                final Manifest manifest = jarFile.getManifest();
                if (manifest != null && manifest.getEntries() != null) {
                    for (Attributes attributes : manifest.getEntries().values()) {
                        Set<Object> attributeKeys = attributes.keySet();
                        for (Object key : attributeKeys) {
                            if (key.toString().endsWith("Digest")) {

                                hasSignatureDigest = true;
                                break;
                            }
                        }

                        if (hasSignatureDigest) {
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (jarFile != null) {
                    try {
                        jarFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            signedCache.put(file, hasSignatureDigest);
        }
        return hasSignatureDigest;
    }

    private void packDirectory(File dir, File baseDir, final ProgressTracker tracker) throws IOException, InterruptedException {
        String baseDirPath = baseDir.getAbsolutePath();
        int baseLength = baseDirPath.length();
        for (File file : dir.listFiles()) {
            final String absolutePath = file.getAbsolutePath();
            if (file.isDirectory()) {
                packDirectory(file, baseDir, tracker);
            } else {
                if (isPackable(file)) {
                    packArchive(file, absolutePath.substring(baseLength + 1), tracker);
                }
            }
        }
    }

    /**
     * A cache hit copies the earlier packed file over the jar, advancing progress by the bytes
     * copied and checking for cancellation on each callback. A miss packs into a temporary file in
     * the same directory, then swaps it in for the original.
     */
    private void packArchive(File file, String relativePath, final ProgressTracker tracker) throws IOException, InterruptedException {

        final PreferenceStore preferenceStore = context.getPreferenceStore();
        File packedFile = packedByName.get(relativePath);
        if (packedFile != null) {
            preferenceStore.putBoolean("Using previously packed " + file.getName(), true);
            FileCopier.copyFileWithProgress(packedFile, file, new FileCopier.ProgressListener() {
                public void onProgress(long bytesTransferred) throws InterruptedException {
                    preferenceStore.putFloat(null, tracker.advanceProgress(bytesTransferred));
                    if (context.isCancelled()) {
                        throw new InterruptedException();
                    }
                }
            });
        } else {
            // Creating the temporary file beside the jar keeps the later rename within one
            // directory and file system.
            File targetFile = File.createTempFile("i4j", ".packed", file.getParentFile());
            applyPack200(file, targetFile, tracker);
            // Retries every 100 ms until the delete succeeds. Interruption or cancellation ends the
            // delete loop; interruption does not end the rename loop.
            while (!file.delete()) {
                if (context.isCancelled()) {
                    throw new InterruptedException();
                }
                Thread.sleep(100);
            }
            while (!targetFile.renameTo(file)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) { /* ignored */ }
            }
            // The packed file now sits at the original path; recording the installed archive lets
            // removeChangedEntries spot a different source next time.
            packedByName.put(relativePath, file);
            usedPackedByName.put(relativePath, installedArchives.get(relativePath));
        }
    }

    /**
     * Progress advances six units per byte written, against the three-per-byte estimate in
     * computeTotalSize; a null tracker, as packToTempFile passes, reports nothing. Cancellation is
     * checked only once, before packing starts. Both streams are closed in nested finally blocks.
     */
    public void applyPack200(File input, File output, final ProgressTracker tracker) throws IOException, InterruptedException {
        final PreferenceStore preferenceStore = context.getPreferenceStore();
        preferenceStore.putBoolean("Applying Pack200 to " + input.getName(), false);
        if (context.isCancelled()) {
            throw new InterruptedException();
        }

        OutputStream os = new BufferedOutputStream(new ProgressOutputStream(new FileOutputStream(output), new ProgressOutputStream.ByteListener() {
            public void onWrite(int bytesWritten) {
                if (tracker != null) {
                    preferenceStore.putFloat(null, tracker.advanceProgress(bytesWritten * 6));
                }
            }
        }));
        try {
        JarFile jarFile = new JarFile(input);
        try {
        Pack200.Packer packer = Pack200.newPacker();
        SortedMap<String, String> properties = packer.properties();
        if (hasSignatureDigest(input)) {
            properties.put(Pack200.Packer.SEGMENT_LIMIT, "-1");
        }
        // string comparison: "1.5" takes the first pair, "1.6" the second, and "1.7" or above sets
        // neither.
        if (targetVersion.compareTo("1.6")<0) {
            properties.put(MAJOR_VERSION_KEY, JAVA6_MAJOR_VERSION);
            properties.put(MINOR_VERSION_KEY, JAVA6_MINOR_VERSION);
        } else if (targetVersion.compareTo("1.7")<0) {
            properties.put(MAJOR_VERSION_KEY, JAVA7_MAJOR_VERSION);
            properties.put(MINOR_VERSION_KEY, JAVA7_MINOR_VERSION);
        }
        packer.pack(jarFile, os);
        } finally {
            jarFile.close();
        }
        } finally {
            os.close();
        }
    }

    /**
     * Returns null when the jar is not packable or a sibling "<name>.nopack" file exists, for
     * example "a.jar.nopack" for "a.jar". Results are cached per archive and removed at JVM exit.
     */
    public File packToTempFile(File file) throws IOException, InterruptedException {
        if (isPackable(file) && !new File(file.getParent(), file.getName() + ".nopack").isFile()) {
            File result = tempFilesByArchive.get(file);
            if (result == null) {
                result = File.createTempFile("i4j", ".packed");
                applyPack200(file, result, null);
                result.deleteOnExit();
                tempFilesByArchive.put(file, result);
            }
            return result;
        }
        return null;
    }

    /**
     * Turns cumulative bytes into a fraction of totalBytes before scaling it into its range. With
     * totalBytes 1000, two advanceProgress(250) calls pass 0.5 to scale.
     */
    public static class ProgressTracker extends ProgressRange {
        private long totalBytes;
        private long bytesDone = 0;

        public ProgressTracker(float start, float end, ProgressRange parent, long totalBytes) {
            super(start, end, parent);
            this.totalBytes = totalBytes;
        }

        public float updateProgress(long bytesDone) {
            this.bytesDone = bytesDone;
            return scale((float) this.bytesDone / totalBytes);
        }

        public float advanceProgress(long newBytesDone) {
            return updateProgress(bytesDone + newBytesDone);
        }
    }

}
