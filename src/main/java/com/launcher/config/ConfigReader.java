package com.launcher.config;

import com.common.replacement.VariableReplacer;

/**
 * The replacer for launcher configurations edited on their own, outside a project: there are
 * no compiler variables, so references are left as they are written.
 */
public class ConfigReader extends VariableReplacer {

    public String resolveVariable(String s, String variable) {
        return "${compiler:" + variable + "}";
    }
}
