package com.google.a;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Stand-in for the other family of the app's obfuscated FlatBuffers copy (builder; table base is {@link d}).
 * The names are the ones the callers use; each forwards to the served com.google.flatbuffers builder.
 */
public class b_2 extends FlatBufferBuilder {
    public b_2(int initialSize) { super(initialSize); }

    public void g(int numFields) { startObject(numFields); }
    public int e() { return endObject(); }
    public void a(int o, long x, long d) { addLong(o, x, d); }
    public void a(int o, double x, double d) { addDouble(o, x, d); }
    public void a(int o, float x, double d) { addFloat(o, x, d); }
    public void b(int o, int x, int d) { addInt(o, x, d); }
    public void c(int o, int x, int d) { addOffset(o, x, d); }
    public void a(int elemSize, int numElems, int alignment) { startVector(elemSize, numElems, alignment); }
    public void b(double x) { addDouble(x); }
    public void e(int off) { addOffset(off); }
    public int b() { return endVector(); }
    public void i(int rootTable) { finish(rootTable); }
}
