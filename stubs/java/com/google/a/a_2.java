package com.google.a;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

/**
 * Stand-in for one family of the app's obfuscated FlatBuffers copy (builder; table base is {@link b}).
 * The names are the ones the callers use; each forwards to the served com.google.flatbuffers builder.
 */
public class a_2 extends FlatBufferBuilder {
    public a_2(int initialSize) { super(initialSize); }

    public void f(int numFields) { startObject(numFields); }
    public int e() { return endObject(); }
    public void a(int o, long x, long d) { addLong(o, x, d); }
    public void a(int o, float x, double d) { addFloat(o, x, d); }
    public void b(int o, int x, int d) { addInt(o, x, d); }
    public void c(int o, int x, int d) { addOffset(o, x, d); }
    public void a(int elemSize, int numElems, int alignment) { startVector(elemSize, numElems, alignment); }
    public void e(int x) { addInt(x); }
    public void h(int off) { addOffset(off); }
    public int b() { return endVector(); }
    public int a(String s) { return createString(s); }
    public void a(boolean forceDefaults) { forceDefaults(forceDefaults); }
    public ByteBuffer f() { return dataBuffer(); }
    public int a() { return offset(); }
}
