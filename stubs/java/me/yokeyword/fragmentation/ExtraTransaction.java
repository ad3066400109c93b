package me.yokeyword.fragmentation;

/** Stand-in for the Fragmentation library (me.yokeyword:fragmentation, jcenter-only): extra transaction options (tags, shared elements); none are used by the callers. */
public abstract class ExtraTransaction {
}
