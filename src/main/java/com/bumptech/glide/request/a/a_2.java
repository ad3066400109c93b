package com.bumptech.glide.request.a;

import android.graphics.drawable.Drawable;

@Deprecated
public abstract class a_2<Z> implements h<Z> {
    private com.bumptech.glide.request.c a;

    public a_2() {
    }

    @Override
    public void a(com.bumptech.glide.request.c request) {
        this.a = request;
    }

    @Override
    public com.bumptech.glide.request.c b() {
        return this.a;
    }

    @Override
    public void a(Drawable drawable) {
    }

    @Override
    public void b(Drawable drawable) {
    }

    @Override
    public void c(Drawable drawable) {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }
}
