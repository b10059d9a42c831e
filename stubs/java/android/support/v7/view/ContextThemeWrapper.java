package android.support.v7.view;

import android.content.Context;

/** Stand-in for the support library's ContextThemeWrapper, tested with instanceof by jiaozivideoplayer. */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
