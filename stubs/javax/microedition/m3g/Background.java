/*
 * Stand-in for the M3G (JSR 184) class of this name, which no package registry serves. It holds
 * only the members the match calls; Graphics3D.clear fills with its colour. See the README.
 */
package javax.microedition.m3g;

public class Background extends Object3D {
    int color;

    public void setColor(int argb) {
        color = argb;
    }
}
