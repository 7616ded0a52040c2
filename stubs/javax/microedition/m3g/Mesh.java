/*
 * Stand-in for the M3G (JSR 184) class of this name, which no package registry serves. It holds
 * only the members the match calls and draws nothing; see the README.
 */
package javax.microedition.m3g;

import java.util.Vector;

/** Extends Group here (not in M3G) so that one blank node serves every cast of a found node. */
public class Mesh extends Group {
    private final Vector appearances = new Vector();

    public Appearance getAppearance(int index) {
        while (appearances.size() <= index) {
            appearances.addElement(new Appearance());
        }
        return (Appearance) appearances.elementAt(index);
    }
}
