/*
 * Returns Glide.with(view) cast to GlideRequestManager; a plain RequestManager there would throw
 * ClassCastException.
 */
package com.raltalor.purple.android;

import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideViews {

    private GlideViews() {
        // NO-OP
    }

    public static GlideRequestManager getRequestManager(View view) {
        return (GlideRequestManager) Glide.with(view);
    }
}
