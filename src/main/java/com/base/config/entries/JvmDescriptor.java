package com.base.config.entries;

public class JvmDescriptor {
}
