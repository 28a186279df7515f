package com.install4j.api.beaninfo;

/**
 * The kind of content of the files a file property selects; the IDE offers an editor for HTML and
 * text files.
 */
public enum FileContentType {
    HTML,
    TEXT,
    OTHER
}
