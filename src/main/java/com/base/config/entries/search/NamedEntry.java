package com.base.config.entries.search;

public class NamedEntry {
}
