package com.raltalor.purple.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.manager.RequestManagerTreeNode;

import requests.ImageRequestOptions;

/**
 * Request manager whose builders and stored options use the Glide subclasses in this package.
 */
public class GlideRequestManager extends com.bumptech.glide.RequestManager {

    public GlideRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public synchronized GlideRequestManager k(ImageRequestOptions requestOptions) {
        return (GlideRequestManager) super.k(requestOptions);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> l(Class<ResourceType> resourceClass) {
        // Builds the subclass directly, so every typed builder from this manager is a
        // GlideRequestBuilder; the casts in m, n and s rely on this.
        return new GlideRequestBuilder<>(h, this, resourceClass, i);
    }

    @Override
    public GlideRequestBuilder<Bitmap> m() {
        return (GlideRequestBuilder<Bitmap>) super.m();
    }

    @Override
    public GlideRequestBuilder<Drawable> n() {
        return (GlideRequestBuilder<Drawable>) super.n();
    }

    @Override
    public GlideRequestBuilder<Drawable> s(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.s(uri);
    }

    @Override
    protected void x(ImageRequestOptions options) {
        // Other option types are wrapped so the stored options are always GlideRequestOptions
        if (options instanceof GlideRequestOptions) {
            super.x(options);
        } else {
            super.x(new GlideRequestOptions().d(options));
        }
    }
}
