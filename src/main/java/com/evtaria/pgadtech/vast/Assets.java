/*
 * Turns Base64 image text embedded in code into a Drawable for the given resources.
 */
package com.evtaria.pgadtech.vast;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public class Assets {

    /**
     * Decodes Base64 PNG bytes into a drawable; the decoder skips the spaces in the text.
     */
    public static Drawable getDrawableFromBase64(Resources resources, String base64) {
        byte[] png = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray returns null for bytes it cannot read, which gives a drawable with no
        // bitmap instead of an exception.
        return new BitmapDrawable(resources, BitmapFactory.decodeByteArray(png, 0, png.length));
    }
}
