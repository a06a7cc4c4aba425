/*
 * Keeps only RGB and fromRGB's 0–255 check; Bukkit's Color has more members, such as asRGB.
 */
package org.bukkit;

/**
 * Stand-in for the Bukkit API's Color: an RGB colour with channels from 0 to 255.
 */
public final class Color {
    private final int red, green, blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) {
        if ((red | green | blue) >>> 8 != 0) {
            throw new IllegalArgumentException("Channel out of range 0-255: " + red + ", " + green + ", " + blue);
        }
        return new Color(red, green, blue);
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
