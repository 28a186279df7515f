/*
 * Stand-in for org.gjt.jclasslib.structures.constants.ConstantUtf8Info of the jclasslib bytecode
 * library: a CONSTANT_Utf8 entry of the constant pool.
 */
package org.gjt.jclasslib.structures.constants;

import org.gjt.jclasslib.structures.CPInfo;
import org.gjt.jclasslib.structures.ClassFile;

public class ConstantUtf8Info extends CPInfo {
    private final String string;

    public ConstantUtf8Info(ClassFile classFile, String string) {
        super(classFile);
        this.string = string;
    }

    public byte getTag() {
        return CONSTANT_UTF8;
    }

    public String getString() {
        return string;
    }
}
