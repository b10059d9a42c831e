// Stand-in for the old support library's ContextThemeWrapper, which jiaozivideoplayer 6.2.12 tests
// with instanceof; only the class has to exist.
package android.support.v7.view;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
