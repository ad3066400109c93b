package me.yokeyword.fragmentation;

/** Stand-in for the Fragmentation library (me.yokeyword:fragmentation, jcenter-only, obfuscated in the code): extra transaction options (tags, shared elements); none are used by the callers. */
public abstract class ExtraTransaction {
}
