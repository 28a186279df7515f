package com.shared.util.classpath;

import com.common.util.classpath.ClassPathEntry;

/**
 * A jar or zip file on a class path.
 */
public class ArchiveClasspathEntry extends ClassPathEntry {
}
