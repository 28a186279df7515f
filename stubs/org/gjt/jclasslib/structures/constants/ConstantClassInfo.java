/*
 * Stand-in for org.gjt.jclasslib.structures.constants.ConstantClassInfo of the jclasslib bytecode
 * library: a CONSTANT_Class entry of the constant pool.
 */
package org.gjt.jclasslib.structures.constants;

import org.gjt.jclasslib.structures.CPInfo;
import org.gjt.jclasslib.structures.ClassFile;
import org.gjt.jclasslib.structures.InvalidByteCodeException;

public class ConstantClassInfo extends CPInfo {
    private final int nameIndex;

    public ConstantClassInfo(ClassFile classFile, int nameIndex) {
        super(classFile);
        this.nameIndex = nameIndex;
    }

    public byte getTag() {
        return CONSTANT_CLASS;
    }

    /**
     * The class name in internal form, e.g. "java/lang/String" or "[Ljava/lang/String;".
     */
    public String getName() throws InvalidByteCodeException {
        return classFile.getConstantPoolUtf8Entry(nameIndex).getString();
    }
}
