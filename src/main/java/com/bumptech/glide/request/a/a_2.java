package com.bumptech.glide.request.a;

import android.graphics.drawable.Drawable;

@Deprecated
public abstract class a_2<Z> implements com.bumptech.glide.request.target.Target<Z> {
    private com.bumptech.glide.request.Request a;

    public a_2() {
    }

    @Override
    public void setRequest(com.bumptech.glide.request.Request request) {
        this.a = request;
    }

    @Override
    public com.bumptech.glide.request.Request getRequest() {
        return this.a;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
