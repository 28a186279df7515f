package com.base.config;

/**
 * Hands out ids that are unique within one configuration.
 */
public interface IdGenerator {

    /**
     * A new id, larger than every id handed out or registered before.
     */
    int nextId();

    /**
     * Notes an id that was read from a file, so that it is not handed out again.
     */
    void registerId(String id);
}
