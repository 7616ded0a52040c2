/*
 * Stand-in for the M3G (JSR 184) class of this name, which no package registry serves. It holds
 * only the members the match calls and draws nothing; see the README.
 */
package javax.microedition.m3g;

public class Image2D extends Object3D {
    public static final int RGBA = 100;

    private final int format;

    /** The image itself is not kept: nothing is drawn from it. */
    public Image2D(int format, Object image) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }
}
