package com.builder.config.entries;

public class ExeFileEntry {
}
