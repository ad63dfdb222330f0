/*
 * Shared opaque colour constants built with Color.rgb, which sets alpha to 255, for primary, text,
 * background and hint use.
 */
package com.quararex.recommend;

import android.graphics.Color;

public final class RecommendColors {
    public static final int PRIMARY_COLOR = Color.rgb(65, 167, 234);
    public static final int TEXT_COLOR = Color.rgb(65, 65, 65);
    public static final int BACKGROUND_COLOR = Color.rgb(255, 255, 255);
    public static final int HINT_COLOR = Color.rgb(155, 155, 155);
}
