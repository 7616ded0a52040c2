/*
 * Stand-in for the M3G (JSR 184) class of this name, which no package registry serves. It holds
 * only the members the match calls and draws nothing; see the README.
 */
package javax.microedition.m3g;

public abstract class Node extends Transformable {
    public void setRenderingEnable(boolean enable) {
    }
}
