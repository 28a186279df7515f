/*
 * Reads a class file stream only as far as needed to name the class it defines. It walks the
 * constant pool, keeping text entries and class entries by slot, and then resolves the this-class
 * index to a dotted name.
 */
package com.uikit.swing.classes;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the name of the class defined in a class file.
 */
class ClassFiles {

    private ClassFiles() {
    }

    static String readClassName(DataInputStream in) throws IOException {
        if (in.readInt() != 0xCAFEBABE) {
            throw new IOException("not a class file");
        }
        // Skips the two version numbers.
        in.readUnsignedShort();
        in.readUnsignedShort();
        // Pool slots run from 1 to count - 1, and slot 0 is never filled, so both arrays are
        // indexed by slot number.
        int count = in.readUnsignedShort();
        String[] utf8 = new String[count];
        int[] classNameIndex = new int[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1:
                    // readUTF reads a two-byte length followed by modified UTF-8, which is the
                    // layout of a text entry.
                    utf8[i] = in.readUTF();
                    break;
                case 7:
                    classNameIndex[i] = in.readUnsignedShort();
                    break;
                case 8:
                case 16:
                case 19:
                case 20:
                    in.readUnsignedShort();
                    break;
                case 3:
                case 4:
                case 9:
                case 10:
                case 11:
                case 12:
                case 17:
                case 18:
                    in.readInt();
                    break;
                case 5:
                case 6:
                    in.readLong();
                    // Long and double constants take two pool slots, so the loop skips the slot
                    // that follows.
                    i++;
                    break;
                case 15:
                    in.readUnsignedByte();
                    in.readUnsignedShort();
                    break;
                default:
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // Skips the access flags that come before the this-class index.
        in.readUnsignedShort();
        int thisClass = in.readUnsignedShort();
        // The class entry points at a text entry holding the internal name, so com/a/B becomes
        // com.a.B.
        return utf8[classNameIndex[thisClass]].replace('/', '.');
    }
}
