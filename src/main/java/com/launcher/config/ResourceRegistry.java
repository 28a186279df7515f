package com.launcher.config;

public class ResourceRegistry {
}
