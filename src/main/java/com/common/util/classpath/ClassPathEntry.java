package com.common.util.classpath;

public class ClassPathEntry {
}
