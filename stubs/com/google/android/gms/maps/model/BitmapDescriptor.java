// Stand-in for Google Maps' BitmapDescriptor: a marker image, given as a bitmap or a drawable resource.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    Drawable drawable(Resources res) {
        return bitmap != null ? new BitmapDrawable(res, bitmap) : res.getDrawable(resourceId, null);
    }
}
