/*
 * Holds opaque colour constants and packs or unpacks 32-bit ARGB ints, with alpha in the top byte,
 * then red, green and blue.
 */
package com.syvenia.mdlExtension;

/**
 * 色定数と色値の組み立て・分解
 */
public class mdlColor {
    public static final int BLACK       = 0xFF000000;
    public static final int WHITE       = 0xFFFFFFFF;
    public static final int RED         = 0xFFFF0000;
    public static final int LIGHTBLUE   = 0xFFADD8E6;
    public static final int WHITESMOKE  = 0xFFF5F5F5;
    public static final int SADDLEBROWN = 0xFF8B4513;
    public static final int SENTYAIRO   = 0xFF8C7042;  // 煎茶色
    public static final int SEPIA       = 0xFF704214;

    public static int argb(int alpha, int red, int green, int blue) {
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    // 不透明色
    public static int getColorValue(int red, int green, int blue) {
        return argb(0xFF, red, green, blue);
    }

    // 赤成分
    public static int getColorCodeR(int color) {
        // The shift is signed and copies alpha's top bit, so the mask is needed: 0xFF8B4513 >> 16
        // is 0xFFFFFF8B, and masking leaves 0x8B.
        return (color >> 16) & 0xFF;
    }
}
