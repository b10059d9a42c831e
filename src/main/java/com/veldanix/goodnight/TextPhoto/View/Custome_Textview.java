/*
 * TextView that, when built from XML attributes, reads a custom typeface attribute and loads that
 * font file from the app's assets under applyfont/english. Every constructor ends in
 * applyTypeface; the code-only constructor passes null, so such views keep the default typeface.
 */
package com.veldanix.goodnight.TextPhoto.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veldanix.goodnight.R;

public class Custome_Textview extends TextView
{
    public Custome_Textview(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes )
    {
        super(context, attrs, defStyle, defStyleRes);
        applyTypeface(attrs);
    }
    public Custome_Textview(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        applyTypeface(attrs);
    }
    public Custome_Textview(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        applyTypeface(attrs);
    }
    public Custome_Textview(final Context context)
    {
        super(context);
        applyTypeface(null);
    }
    private void applyTypeface(final AttributeSet attrs)
    {
        if(attrs!=null)
        {
            // A one-element attribute array, so the typeface value is read at index 0.
            final int[] attrsArray = {R.attr.typeface };
            final TypedArray ta = getContext().obtainStyledAttributes(attrs, attrsArray);
            final String fontName = ta.getString(0);

            if(fontName!=null)
            {
                try
                {
                    // The attribute holds just a file name; for example a value of bold.ttf loads
                    // applyfont/english/bold.ttf from the assets.
                    final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "applyfont/english/"+ fontName);
                    setTypeface(typeface);
                } catch (final Exception e)
                {
                    // If loading fails the exception is only printed, and the view keeps its
                    // current typeface.
                    e.printStackTrace();
                }
            }
            // Recycled after reading whether or not a font name was found.
            ta.recycle();
        }
    }
}
