package com.mellevo.prepjoy.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default faces (e.g. "MONOSPACE") by a font from the assets,
 * so views asking for that face get the app's font.
 */
public final class FontsOverride {

    private FontsOverride() {
    }

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            Log.e("FontsOverride", "Could not set the default font " + fontAssetName, e);
        }
    }
}
