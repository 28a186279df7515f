/*
 * A file set item stored under the "fileset" tag; the second constructor takes an explicit id, the
 * first leaves it to CustomizedIdItem.
 */
package com.install4j.config.files;

import com.framework.config.ConfigContext;
import com.install4j.config.CustomizedIdItem;

public class FileSet extends CustomizedIdItem {

    public static final String FILE_SET_TAG = "fileset";

    public FileSet(ConfigContext configContext) {
        super(configContext, FILE_SET_TAG);
    }

    public FileSet(ConfigContext configContext, String id) {
        super(configContext, FILE_SET_TAG, id);
    }

}
