package com.shared.util.classpath;

import com.common.util.classpath.ClassPathEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The archives and directories of a class path, in order.
 */
public class Classpath {
    private List<ClassPathEntry> entries = new ArrayList<ClassPathEntry>();

    public void add(ClassPathEntry entry) {
        entries.add(entry);
    }

    public List<ClassPathEntry> getEntries() {
        return entries;
    }
}
