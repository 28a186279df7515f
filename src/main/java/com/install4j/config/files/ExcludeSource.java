/*
 * A PatternSource whose pattern entries are stored inside an "exclude" element; DirEntry holds one
 * and persists it with its other settings.
 */
package com.install4j.config.files;

import com.framework.config.ConfigContext;

public class ExcludeSource extends PatternSource {

    private static final String EXCLUDE_TAG = "exclude";

    public ExcludeSource(ConfigContext configContext) {
        super(configContext);
    }

    @Override
    protected String getTagName() {
        return EXCLUDE_TAG;
    }

}
