package com.shared.util.classpath;

public class Classpath {
}
