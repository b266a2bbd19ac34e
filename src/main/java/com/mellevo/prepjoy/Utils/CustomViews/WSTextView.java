/*
 * Shows text in one of three bundled fonts, picked by an XML attribute, and can paint the text
 * with a two-color diagonal gradient. The two constructors that take attributes read them once,
 * store the gradient flag and load the font. The one-argument constructor passes 0, so the default
 * typeface stays and no gradient is drawn. When layout reports changed bounds and the flag is set,
 * onLayout builds the gradient across the view from the two stored color resources.
 */
package com.mellevo.prepjoy.Utils.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.mellevo.prepjoy.R;

public class WSTextView extends AppCompatTextView {

    //Font regular 1
    //Font italic 2
    //Font bold 3
    //Any other value keeps the default typeface
    private static final String normalPath = "fonts/Poppins-Regular.ttf";
    private static final String normalItalicPath = "fonts/Poppins-Italic.ttf";
    private static final String boldPath = "fonts/Poppins-Bold.ttf";

    /**
     * Both fields hold color resource ids, not ARGB values; the getters below resolve them through
     * the context each time they are called.
     */
    private int color1 = R.color.gradientColorStart;
    private int color2 = R.color.primary_bg_red;

    /**
     * Only the XML attribute sets this, so a view built with the one-argument constructor never
     * draws a gradient.
     */
    private boolean enableGradient = false;

    public WSTextView(Context context) {
        super(context);
        setCustomTypeface(0);
    }

    public WSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detectFontType(context, attrs);
    }

    public WSTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        detectFontType(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader is rebuilt only when bounds change, so it always spans the current size. For
        // example, a 200x50 view gets a gradient from (0,0) to (200,50), and CLAMP repeats the end
        // colors beyond that line. The text color is set to white before the shader is attached.
        if (changed && enableGradient) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), getHeight(), getGradientColorStartRes(), getGradientColorEndRes(), Shader.TileMode.CLAMP));
        }
    }

    private void detectFontType(Context context, AttributeSet attrs) {
        // The array is recycled in the finally block, so it is returned even if reading an
        // attribute throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewFont, 0, 0);
        int fontType;
        try {
            // index 1: font type, index 0: gradient flag
            fontType = typedArray.getInteger(R.styleable.TextViewFont_fontType, 0);
            enableGradient = typedArray.getBoolean(R.styleable.TextViewFont_enableGradient, false);
        } finally {
            typedArray.recycle();
        }
        // Runs after recycle because it needs only the int. A missing fontType attribute gives 0,
        // which keeps the inherited typeface.
        setCustomTypeface(fontType);
    }

    private void setCustomTypeface(int fontType) {
        Typeface tf = null;
        // Each match loads the font file from assets again; nothing here caches the Typeface
        // between views.
        switch (fontType) {
            case 1:
                tf = Typeface.createFromAsset(getContext().getAssets(), normalPath);
                break;
            case 2:
                tf = Typeface.createFromAsset(getContext().getAssets(), normalItalicPath);
                break;
            case 3:
                tf = Typeface.createFromAsset(getContext().getAssets(), boldPath);
                break;
        }
        // tf stays null for any value other than 1 to 3, so the current typeface is left as it is
        // instead of being reset.
        if (tf != null) {
            setTypeface(tf);
        }
    }

    /**
     * Takes color resource ids, since the getters pass them to ContextCompat.getColor. Nothing is
     * redrawn here, so new colors show only after the next layout with changed bounds.
     */
    public void setGradientColor(int color1, int color2) {
        this.color1 = color1;
        this.color2 = color2;
    }

    /**
     * Returns the resolved ARGB color int, not the resource id.
     */
    public int getGradientColorStartRes() {
        return ContextCompat.getColor(getContext(), color1);
    }

    public int getGradientColorEndRes() {
        return ContextCompat.getColor(getContext(), color2);
    }
}
