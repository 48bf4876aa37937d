package com.solrinia.digitalembers;

/**
 * Constant holder for the "preferenceLayoutChild" attribute id.
 */
public final class PreferenceAttrs {
    public static final int[] preferenceLayoutChildAttr;

    static {
        // Filled once at class load. The array itself stays writable, so callers must not store
        // into it.
        int[] attrs = new int[1];
        attrs[0] = android.R.attr.preferenceLayoutChild;
        preferenceLayoutChildAttr = attrs;
    }
}
