/*
 * Stand-in for org.gjt.jclasslib.structures.ClassFile of the jclasslib bytecode library: the
 * header of a class file (version, constant pool, access flags, this and super class,
 * interfaces).
 */
package org.gjt.jclasslib.structures;

import org.gjt.jclasslib.structures.constants.ConstantClassInfo;
import org.gjt.jclasslib.structures.constants.ConstantUtf8Info;

import java.io.DataInput;
import java.io.IOException;

public class ClassFile {
    private static final int MAGIC_NUMBER = 0xCAFEBABE;

    private CPInfo[] constantPool;
    private int accessFlags;
    private int thisClass;
    private int superClass;
    private int[] interfaces;

    /**
     * Reads the class file up to and including its interfaces.
     */
    public void read(DataInput in) throws InvalidByteCodeException, IOException {
        if (in.readInt() != MAGIC_NUMBER) {
            throw new InvalidByteCodeException("invalid magic number");
        }
        in.readUnsignedShort(); // minor version
        in.readUnsignedShort(); // major version
        int count = in.readUnsignedShort();
        constantPool = new CPInfo[count];
        // Slot 0 is unused; a long or double also takes the slot after it, which stays null.
        for (int i = 1; i < count; i++) {
            constantPool[i] = CPInfo.create(in, this);
            if (constantPool[i].isLarge()) {
                i++;
            }
        }
        accessFlags = in.readUnsignedShort();
        thisClass = in.readUnsignedShort();
        superClass = in.readUnsignedShort();
        interfaces = new int[in.readUnsignedShort()];
        for (int i = 0; i < interfaces.length; i++) {
            interfaces[i] = in.readUnsignedShort();
        }
    }

    /**
     * The entries by index; index 0 and the second slots of long and double entries are null.
     */
    public CPInfo[] getConstantPool() {
        return constantPool;
    }

    /**
     * The name of this class in internal form, e.g. "a/b/Foo".
     */
    public String getThisClassName() throws InvalidByteCodeException {
        return getConstantPoolClassEntry(thisClass).getName();
    }

    /**
     * The name of the super class in internal form, or null for java/lang/Object.
     */
    public String getSuperClassName() throws InvalidByteCodeException {
        if (superClass == 0) {
            return null;
        }
        return getConstantPoolClassEntry(superClass).getName();
    }

    public ConstantUtf8Info getConstantPoolUtf8Entry(int index) throws InvalidByteCodeException {
        CPInfo entry = getConstantPoolEntry(index);
        if (!(entry instanceof ConstantUtf8Info)) {
            throw new InvalidByteCodeException("constant pool entry " + index + " is not a Utf8 entry");
        }
        return (ConstantUtf8Info) entry;
    }

    private ConstantClassInfo getConstantPoolClassEntry(int index) throws InvalidByteCodeException {
        CPInfo entry = getConstantPoolEntry(index);
        if (!(entry instanceof ConstantClassInfo)) {
            throw new InvalidByteCodeException("constant pool entry " + index + " is not a class entry");
        }
        return (ConstantClassInfo) entry;
    }

    private CPInfo getConstantPoolEntry(int index) throws InvalidByteCodeException {
        if (index <= 0 || index >= constantPool.length) {
            throw new InvalidByteCodeException("invalid constant pool index " + index);
        }
        return constantPool[index];
    }
}
