package com.launcher.build;

public abstract class AbstractLauncherConfig {
}
