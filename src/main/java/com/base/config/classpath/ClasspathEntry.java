package com.base.config.classpath;

public abstract class ClasspathEntry {
    public static class Archive extends ClasspathEntry {
    }

    public static class Directory extends ClasspathEntry {
    }

    public static class ArchiveDirectory extends ClasspathEntry {
    }

    public static class EnvironmentVariable extends ClasspathEntry {
    }
}
