package com.google.a;

import java.nio.ByteBuffer;

/**
 * Stand-in for the table base of the app's obfuscated FlatBuffers copy, whose tables are written with FlatBufferBuilder:
 * field a is the table position, field b the buffer, as the generated readers set them.
 */
public class d {
    protected int a;
    protected ByteBuffer b;

    /** Offset of a field from the table start, 0 when absent (vtableOffset = 4 + 2 * field index). */
    protected int a(int vtableOffset) {
        int vtable = a - b.getInt(a);
        return vtableOffset < b.getShort(vtable) ? b.getShort(vtable + vtableOffset) : 0;
    }

    /** Position of the table or vector that the offset stored at the given position points to. */
    protected int b(int offset) {
        return offset + b.getInt(offset);
    }

    /** Start of the elements of the vector whose field offset is given. */
    protected int e(int offset) {
        offset += a;
        return offset + b.getInt(offset) + 4;
    }

    /** Length of the vector whose field offset is given. */
    protected int d(int offset) {
        offset += a;
        offset += b.getInt(offset);
        return b.getInt(offset);
    }

    /** The vector's elements as a buffer slice, or null when absent. */
    protected ByteBuffer a(int vectorOffset, int elemSize) {
        int o = a(vectorOffset);
        if (o == 0) return null;
        ByteBuffer bb = b.duplicate().order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int start = e(o);
        bb.position(start);
        bb.limit(start + d(o) * elemSize);
        return bb;
    }
}
