package com.launcher.config;

public class ConfigReader {
}
