package com.common.model.launcher;

import com.base.config.AbstractConfig;
import com.shared.util.classpath.Classpath;

import java.util.List;

/**
 * Resolves configured class path entries to the entries that are actually used.
 */
public interface EntryModel {

    Classpath resolve(List<AbstractConfig> configs);
}
