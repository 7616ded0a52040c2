/*
 * Stand-in for the M3G (JSR 184) class of this name, which no package registry serves. It holds
 * only the members the match calls and draws nothing; see the README.
 */
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
    public static final int REPLACE = 68;

    public void setBlending(int mode) {
    }

    public void setAlphaThreshold(float threshold) {
    }
}
