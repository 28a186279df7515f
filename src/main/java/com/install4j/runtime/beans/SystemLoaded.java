package com.install4j.runtime.beans;

/**
 * Marks the bean classes that ship with the runtime itself, so that they are not treated as
 * extension classes when a project is compiled.
 */
public interface SystemLoaded {
}
