package com.launcher.config;

public class JavaLaunchConfig {
}
