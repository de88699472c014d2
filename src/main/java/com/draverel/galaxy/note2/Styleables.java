package com.draverel.galaxy.note2;

/**
 * Styleable attribute sets that custom preferences read, taken from res/values/attrs.xml.
 */
public class Styleables {

    public static class IconPreference {
        /** The IconPreference styleable; index 0 is its icon drawable. */
        public static final int[] attrs = R.styleable.IconPreference;
    }
}
