/*
 * Every override calls the RequestOptions method of the same name and casts the result, so chained
 * calls keep the narrower type. GlideRequestManager.setRequestOptions relies on this type,
 * wrapping any other options in a new instance through apply before storing them. The class is
 * final and adds no state, so its values live entirely in the superclass.
 */
package com.raltalor.purple.android;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls keep returning this type.
 */
public final class GlideRequestOptions extends RequestOptions {

    @Override
    public GlideRequestOptions autoClone() {
        // After autoClone, later modifying calls act on a copy instead of this object, which lets
        // shared defaults be extended without being changed.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions clone() {
        // The copy keeps this runtime class, so the cast cannot fail.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public GlideRequestOptions disallowHardwareConfig() {
        // Forbids the hardware bitmap configuration for decodes made with these options.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    public GlideRequestOptions error(int errorId) {
        return (GlideRequestOptions) super.error(errorId);
    }

    @Override
    public GlideRequestOptions fallback(int fallbackId) {
        return (GlideRequestOptions) super.fallback(fallbackId);
    }

    @Override
    public GlideRequestOptions format(DecodeFormat format) {
        // Sets the decode format, for example DecodeFormat.PREFER_RGB_565 to use two bytes per
        // pixel instead of four.
        return (GlideRequestOptions) super.format(format);
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        // The optional variants skip resource types that lack a matching transformation instead of
        // failing the load.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        // Both values are pixel sizes; override(200, 100) asks for a 200-by-100 result.
        return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestOptions placeholder(int placeholderId) {
        return (GlideRequestOptions) super.placeholder(placeholderId);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        // Stores value under option; the generic Y stops an option from receiving a value of
        // another type.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        // Passing true keeps the load from using the memory cache; the disk cache is set
        // separately through diskCacheStrategy.
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions theme(Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> requestOptions) {
        // Copies the settings made in requestOptions onto this object; GlideRequestManager uses it
        // on an empty instance to convert plain RequestOptions.
        return (GlideRequestOptions) super.apply(requestOptions);
    }

    @Override
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(isTransformationRequired);
    }
}
