/*
 * Pure colour arithmetic on packed ARGB ints. Each channel is truncated after scaling, e.g. red
 * 255 at factor 0.5 becomes 127, not 128.
 */
package com.fenvitec.tpimageapplibrary.util;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Scales each colour channel by factor (0 gives black, 1 the same colour); alpha is kept.
     */
    public static int darker(int color, float factor) {
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * factor),
                (int) (Color.green(color) * factor),
                (int) (Color.blue(color) * factor));
    }
}
