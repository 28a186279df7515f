package com.launcher.config;

public class ConfigFile {
    public interface ExecutableInfoProvider {
    }

    public interface GeneralSettingsProvider {
    }

    public interface OwnerCallback {
    }
}
