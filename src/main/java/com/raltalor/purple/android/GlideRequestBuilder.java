package com.raltalor.purple.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import imaging.CacheKey;
import imaging.ImageTransformation;
import imaging.LoadOption;
import requests.ImageRequestListener;

/**
 * Overrides narrow each chained call's return type to GlideRequestBuilder, so callers keep the
 * subclass across the builder chain.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> {

    /**
     * Copying constructor: takes state from another builder under a new transcode class.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, com.bumptech.glide.RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    GlideRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> v0(ImageRequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.v0(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d(BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.d(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.h(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.j(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k() {
        return (GlideRequestBuilder<TranscodeType>) super.k();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.l(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m(int placeholderId) {
        return (GlideRequestBuilder<TranscodeType>) super.m(placeholderId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o(int fallbackId) {
        return (GlideRequestBuilder<TranscodeType>) super.o(fallbackId);
    }

    /**
     * Unlike clone, this is a new method whose name does not match the overridden pattern; it
     * wraps super.p with a raw cast.
     */
    public GlideRequestBuilder<TranscodeType> copyBuilder() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> J0(ImageRequestListener<TranscodeType> requestListener) {
        // J0 and v0 both take a listener; they are separate superclass calls, so keep both.
        return (GlideRequestBuilder<TranscodeType>) super.J0(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> K0(Uri uri) {
        // Sets the load source from a Uri; L0 accepts any model object.
        return (GlideRequestBuilder<TranscodeType>) super.K0(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> L0(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.L0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> X() {
        return (GlideRequestBuilder<TranscodeType>) super.X();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Y() {
        return (GlideRequestBuilder<TranscodeType>) super.Y();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Z() {
        return (GlideRequestBuilder<TranscodeType>) super.Z();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a0() {
        return (GlideRequestBuilder<TranscodeType>) super.a0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d0(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(int priorityId) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(priorityId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f0(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> l0(LoadOption<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.l0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m0(CacheKey signature) {
        return (GlideRequestBuilder<TranscodeType>) super.m0(signature);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.n0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.o0(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p0(Resources.Theme theme) {
        return (GlideRequestBuilder<TranscodeType>) super.p0(theme);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q0(ImageTransformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.q0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> u0(boolean isTransformationRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.u0(isTransformationRequired);
    }
}
