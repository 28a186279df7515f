package com.uikit.swing.classes;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * A single class file. Its class name is read from the file, and the class path root is the
 * directory above the package directories.
 */
public class ClassEntry extends Entry {

    private String path;

    public void setPath(String path) {
        super.setPath(path);
        this.path = path;
    }

    /**
     * The directory or archive to put on the class path.
     */
    File getClassPathRoot() throws IOException {
        File root = new File(path).getAbsoluteFile().getParentFile();
        String className = getClassName();
        for (int i = className.indexOf('.'); i >= 0; i = className.indexOf('.', i + 1)) {
            root = root.getParentFile();
        }
        return root;
    }

    List<String> getClassNames() throws IOException {
        return Collections.singletonList(getClassName());
    }

    private String getClassName() throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(path));
        try {
            return ClassFiles.readClassName(in);
        } finally {
            in.close();
        }
    }
}
