package com.base.config.classpath;

public abstract class ClasspathResolver {
}
