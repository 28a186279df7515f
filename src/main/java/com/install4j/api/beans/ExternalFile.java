package com.install4j.api.beans;

import java.beans.ConstructorProperties;
import java.io.File;

/**
 * A file outside the distribution tree, given by a path relative to the project file or absolute.
 */
public class ExternalFile extends File {

    @ConstructorProperties({"path"})
    public ExternalFile(String path) {
        super(path);
    }
}
