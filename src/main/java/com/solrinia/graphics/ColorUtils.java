/*
 * Converts between libGDX Color values and Android packed ARGB ints, and edits colours in HSV
 * space through android.graphics.Color. shiftHue, desaturate and scaleBrightness each change one
 * HSV component and write the result back into the Color they were given. fromArgb and blend
 * return the shared static tempColor, so a caller must copy the result before the next call
 * overwrites it.
 */
package com.solrinia.graphics;

import com.badlogic.gdx.graphics.Color;

public final class ColorUtils {
    public static Color tempColor = new Color();
    static float[] hsvBuffer = new float[3];

    /**
     * amount is measured in turns: 0.25 adds 90 degrees, and a hue of 300 plus 90 wraps from 390
     * to 30.
     */
    public static Color shiftHue(Color color, float amount) {
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(toArgb(color), hsv);
        hsv[0] += amount * 360.0f;
        while (hsv[0] < 0) {
            hsv[0] += 360.0f;
        }
        while (hsv[0] >= 360) {
            hsv[0] -= 360.0f;
        }
        // fromArgb fills tempColor and color.set copies from it, so the returned color does not
        // alias tempColor.
        return color.set(fromArgb(android.graphics.Color.HSVToColor(hsv)));
    }

    public static Color desaturate(Color color) {
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(toArgb(color), hsv);
        // Keeps 45% of the saturation, so 0.8 becomes 0.36.
        hsv[1] *= 0.45f;
        return color.set(fromArgb(android.graphics.Color.HSVToColor(hsv)));
    }

    public static Color scaleBrightness(Color color, float amount) {
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(toArgb(color), hsv);
        hsv[2] *= amount;
        return color.set(fromArgb(android.graphics.Color.HSVToColor(hsv)));
    }

    public static Color fromArgb(int argb) {
        // The >>> shift keeps alpha unsigned, so an alpha byte of 0xFF yields 255, not -1.
        tempColor.set(redOf(argb) * 0.003921569f, greenOf(argb) * 0.003921569f, (argb & 255) * 0.003921569f, (argb >>> 24) * 0.003921569f);
        return tempColor;
    }

    private static int toArgb(Color color) {
        // Each channel is truncated, not rounded, so 0.999 * 255 = 254.745 becomes 254.
        return android.graphics.Color.argb((int) (color.a * 255.0f), (int) (color.r * 255.0f), (int) (color.g * 255.0f), (int) (color.b * 255.0f));
    }

    private static int redOf(int argb) {
        // The mask after the shift discards sign extension, so 0x80FF0000 still gives 255.
        return argb >> 16 & 255;
    }

    private static int greenOf(int argb) {
        return argb >> 8 & 255;
    }

    private static void toHsv(Color color, float[] buffer) {
        android.graphics.Color.colorToHSV(toArgb(color), buffer);
    }

    public static int blendArgb(int argb1, int argb2, float weight) {
        // weight is argb1's share: weight 0.25 mixes red 200 and 40 into 0.25 * 200 + 0.75 * 40 =
        // 80.
        int alpha = (int) ((argb1 >>> 24) * weight + (argb2 >>> 24) * (1.0f - weight));
        int red = (int) (redOf(argb1) * weight + redOf(argb2) * (1.0f - weight));
        int green = (int) (greenOf(argb1) * weight + greenOf(argb2) * (1.0f - weight));
        int blue = (int) ((argb1 & 255) * weight + (argb2 & 255) * (1.0f - weight));
        android.graphics.Color.colorToHSV(argb1, hsvBuffer);
        float saturation1 = hsvBuffer[1];
        android.graphics.Color.colorToHSV(argb2, hsvBuffer);
        float saturation2 = hsvBuffer[1];
        android.graphics.Color.colorToHSV(android.graphics.Color.argb(alpha, red, green, blue), hsvBuffer);
        // The new saturation averages the mixed colour's own saturation with the weighted mix of
        // the two inputs' saturations.
        hsvBuffer[1] = (hsvBuffer[1] + weight * saturation1 + (1.0f - weight) * saturation2) * 0.5f;
        return android.graphics.Color.HSVToColor(hsvBuffer);
    }

    /**
     * Applies the same mixing as blendArgb to float channels and returns tempColor.
     */
    public static Color blend(Color color1, Color color2, float weight) {
        float alpha = weight * color1.a + (1.0f - weight) * color2.a;
        float red = weight * color1.r + (1.0f - weight) * color2.r;
        float green = weight * color1.g + (1.0f - weight) * color2.g;
        float blue = weight * color1.b + (1.0f - weight) * color2.b;
        tempColor.set(red, green, blue, alpha);
        toHsv(color1, hsvBuffer);
        float saturation1 = hsvBuffer[1];
        toHsv(color2, hsvBuffer);
        float saturation2 = hsvBuffer[1];
        // tempColor must be read here, before fromArgb overwrites it on the last line.
        toHsv(tempColor, hsvBuffer);
        hsvBuffer[1] = (saturation1 * weight + hsvBuffer[1] + saturation2 * (1.0f - weight)) * 0.5f;
        return fromArgb(android.graphics.Color.HSVToColor(hsvBuffer));
    }
}
