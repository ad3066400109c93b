package com.bumptech.glide.util.a;

/** Stand-in for Glide's StateVerifier under the name the in-tree FactoryPools copy uses: records recycling. */
public abstract class c {
    public abstract void a(boolean recycled);
}
