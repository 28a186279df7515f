/*
 * Stand-in for org.gjt.jclasslib.structures.CPInfo of the jclasslib bytecode library: an entry
 * of a class file's constant pool. Class and Utf8 entries have their own classes; the other
 * kinds are kept as their tag and raw bytes.
 */
package org.gjt.jclasslib.structures;

import org.gjt.jclasslib.structures.constants.ConstantClassInfo;
import org.gjt.jclasslib.structures.constants.ConstantUtf8Info;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads one constant pool entry per call to create: the tag byte chooses the kind, Utf8 and Class
 * entries parse their payload, and each other listed tag reads a fixed 2, 3, 4 or 8 bytes into
 * Other, while an unlisted tag throws. isLarge lets ClassFile.read leave the second slot of long
 * and double entries empty.
 */
public abstract class CPInfo {
    public static final byte CONSTANT_UTF8 = 1;
    public static final byte CONSTANT_INTEGER = 3;
    public static final byte CONSTANT_FLOAT = 4;
    public static final byte CONSTANT_LONG = 5;
    public static final byte CONSTANT_DOUBLE = 6;
    public static final byte CONSTANT_CLASS = 7;
    public static final byte CONSTANT_STRING = 8;
    public static final byte CONSTANT_FIELDREF = 9;
    public static final byte CONSTANT_METHODREF = 10;
    public static final byte CONSTANT_INTERFACE_METHODREF = 11;
    public static final byte CONSTANT_NAME_AND_TYPE = 12;
    public static final byte CONSTANT_METHOD_HANDLE = 15;
    public static final byte CONSTANT_METHOD_TYPE = 16;
    public static final byte CONSTANT_DYNAMIC = 17;
    public static final byte CONSTANT_INVOKE_DYNAMIC = 18;
    public static final byte CONSTANT_MODULE = 19;
    public static final byte CONSTANT_PACKAGE = 20;

    protected ClassFile classFile;

    protected CPInfo(ClassFile classFile) {
        this.classFile = classFile;
    }

    public abstract byte getTag();

    /**
     * Reads one entry, tag included.
     */
    public static CPInfo create(DataInput in, ClassFile classFile) throws InvalidByteCodeException, IOException {
        byte tag = in.readByte();
        switch (tag) {
            case CONSTANT_UTF8:
                return new ConstantUtf8Info(classFile, in.readUTF());
            case CONSTANT_CLASS:
                return new ConstantClassInfo(classFile, in.readUnsignedShort());
            case CONSTANT_STRING:
            case CONSTANT_METHOD_TYPE:
            case CONSTANT_MODULE:
            case CONSTANT_PACKAGE:
                return new Other(classFile, tag, in, 2);
            case CONSTANT_METHOD_HANDLE:
                return new Other(classFile, tag, in, 3);
            case CONSTANT_INTEGER:
            case CONSTANT_FLOAT:
            case CONSTANT_FIELDREF:
            case CONSTANT_METHODREF:
            case CONSTANT_INTERFACE_METHODREF:
            case CONSTANT_NAME_AND_TYPE:
            case CONSTANT_DYNAMIC:
            case CONSTANT_INVOKE_DYNAMIC:
                return new Other(classFile, tag, in, 4);
            case CONSTANT_LONG:
            case CONSTANT_DOUBLE:
                return new Other(classFile, tag, in, 8);
            default:
                throw new InvalidByteCodeException("invalid constant pool tag " + tag);
        }
    }

    /**
     * Whether the entry takes two slots of the pool (long and double).
     */
    boolean isLarge() {
        return getTag() == CONSTANT_LONG || getTag() == CONSTANT_DOUBLE;
    }

    private static class Other extends CPInfo {
        private final byte tag;
        private final byte[] data;

        Other(ClassFile classFile, byte tag, DataInput in, int length) throws IOException {
            super(classFile);
            this.tag = tag;
            data = new byte[length];
            in.readFully(data);
        }

        public byte getTag() {
            return tag;
        }
    }
}
