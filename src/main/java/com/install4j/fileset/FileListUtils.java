/*
 * Turns a list of configured file paths into canonical files. Each path has its variables resolved
 * and is then resolved against the model context through ConfigPaths. It is wrapped in an
 * IconFileRow so the list can be sorted by that class's ordering before canonicalisation.
 * lastCanonicalFile applies this to a launcher's icon image files and takes the last one.
 */
package com.install4j.fileset;

import com.base.model.ModelParent;
import com.base.util.ConfigPaths;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.icon.IconFileRow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileListUtils {

    private FileListUtils() {
    }

    /**
     * Resolves the given files and returns them sorted as canonical files.
     */
    public static List<File> canonicalFilesOf(List files, ModelParent ctx) throws IOException {
        return resolveCanonicalFiles(files, ctx);
    }

    public static List<File> resolveCanonicalFiles(List<File> files, ModelParent ctx) throws IOException {
        List<IconFileRow> canonicalizedRows = new ArrayList<IconFileRow>(files.size());
        for (File file : files) {
            String path = ctx.getContext().getVariableProvider().resolve(file.getPath());
            path = ConfigPaths.resolveFile(path, ctx).getPath();

            IconFileRow canonFileRow = new IconFileRow(path, null, ctx);
            canonicalizedRows.add(canonFileRow);
        }
        // The final order comes from IconFileRow's natural ordering, not from the input order.
        Collections.sort(canonicalizedRows);
        List<File> canonicalizedFiles = new ArrayList<File>(files.size());
        for (IconFileRow iconFileRow : canonicalizedRows) {
            canonicalizedFiles.add(new File(iconFileRow.getFileName()).getCanonicalFile());
        }
        return canonicalizedFiles;
    }

    public static File lastCanonicalFile(Launcher2 launcher) throws IOException {
        List<File> files = resolveCanonicalFiles(launcher.getIconImageFiles(), launcher);
        // An empty icon list gives null rather than an exception.
        if (!files.isEmpty()) {
            return files.get(files.size() - 1);
        } else {
            return null;
        }
    }

}
