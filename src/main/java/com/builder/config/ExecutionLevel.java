package com.builder.config;

/**
 * The execution level a Windows executable requests in its manifest.
 */
public enum ExecutionLevel {
    AS_INVOKER("asInvoker"),
    HIGHEST_AVAILABLE("highestAvailable"),
    REQUIRE_ADMINISTRATOR("requireAdministrator");

    private String manifestValue;

    ExecutionLevel(String manifestValue) {
        this.manifestValue = manifestValue;
    }

    public String toString() {
        return manifestValue;
    }
}
