package com.raltalor.purple.android;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import imaging.CacheKey;
import imaging.ImageTransformation;
import imaging.LoadOption;
import requests.ImageRequestOptions;

/**
 * Request options whose chained calls keep returning this type.
 */
public final class GlideRequestOptions extends ImageRequestOptions {

    /**
     * Each override only narrows the return type, so chained option calls stay GlideRequestOptions
     * without casts at call sites.
     */
    @Override
    public GlideRequestOptions e() {
        return (GlideRequestOptions) super.e();
    }

    @Override
    public GlideRequestOptions clone() {
        // The cast holds only while super.clone returns an instance of this runtime class.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions h(Class<?> resourceClass) {
        return (GlideRequestOptions) super.h(resourceClass);
    }

    @Override
    public GlideRequestOptions i() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    public GlideRequestOptions j(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.j(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public GlideRequestOptions l(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.l(strategy);
    }

    @Override
    public GlideRequestOptions m(int placeholderId) {
        return (GlideRequestOptions) super.m(placeholderId);
    }

    @Override
    public GlideRequestOptions o(int fallbackId) {
        return (GlideRequestOptions) super.o(fallbackId);
    }

    @Override
    public GlideRequestOptions q(DecodeFormat format) {
        return (GlideRequestOptions) super.q(format);
    }

    @Override
    public GlideRequestOptions X() {
        return (GlideRequestOptions) super.X();
    }

    @Override
    public GlideRequestOptions Y() {
        return (GlideRequestOptions) super.Y();
    }

    @Override
    public GlideRequestOptions Z() {
        return (GlideRequestOptions) super.Z();
    }

    @Override
    public GlideRequestOptions a0() {
        return (GlideRequestOptions) super.a0();
    }

    @Override
    public GlideRequestOptions d0(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.d0(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestOptions e0(int priorityId) {
        return (GlideRequestOptions) super.e0(priorityId);
    }

    @Override
    public GlideRequestOptions f0(Priority priority) {
        return (GlideRequestOptions) super.f0(priority);
    }

    @Override
    public <Y> GlideRequestOptions l0(LoadOption<Y> option, Y value) {
        return (GlideRequestOptions) super.l0(option, value);
    }

    @Override
    public GlideRequestOptions m0(CacheKey signature) {
        return (GlideRequestOptions) super.m0(signature);
    }

    @Override
    public GlideRequestOptions n0(float sizeMultiplier) {
        return (GlideRequestOptions) super.n0(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions o0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.o0(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions p0(Resources.Theme theme) {
        return (GlideRequestOptions) super.p0(theme);
    }

    @Override
    public GlideRequestOptions q0(ImageTransformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.q0(transformation);
    }

    @Override
    public GlideRequestOptions d(BaseRequestOptions<?> requestOptions) {
        // Merging other options keeps this object's type; the argument may be any
        // BaseRequestOptions.
        return (GlideRequestOptions) super.d(requestOptions);
    }

    @Override
    public GlideRequestOptions u0(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.u0(isTransformationRequired);
    }
}
