package com.raltalor.purple.android

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import core.R

/**
 * Glide module of the Purple App that sets the default request options.
 */
@GlideModule
class PurpleGlideModule : AppGlideModule() {
    /**
     * Sets the default request options used for all image loads.
     *
     * @param context An application context
     * @param builder The GlideBuilder
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The same placeholder drawable is used for all three cases set here, and RGB_565 halves
        // the memory per pixel compared with ARGB_8888, with no alpha channel.
        builder.setDefaultRequestOptions(
            RequestOptions()
                .error(R.drawable.image_placeholder)
                .fallback(R.drawable.image_placeholder)
                .placeholder(R.drawable.image_placeholder)
                .format(DecodeFormat.PREFER_RGB_565)
                .disallowHardwareConfig(),
        )
    }
}
