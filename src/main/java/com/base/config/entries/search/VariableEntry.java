package com.base.config.entries.search;

public class VariableEntry {
}
