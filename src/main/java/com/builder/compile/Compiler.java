package com.builder.compile;

public abstract class Compiler {
}
