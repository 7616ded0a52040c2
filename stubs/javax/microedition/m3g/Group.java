/*
 * Stand-in for the M3G (JSR 184) class of this name, which no package registry serves. It holds
 * only the members the match calls and draws nothing; see the README.
 */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
    private final Vector children = new Vector();

    /**
     * No model file is parsed, so a user ID that no child carries yet gets a blank child. A
     * SkinnedMesh is a Group, a Mesh and a SkinnedMesh in this stand-in, so any caller's cast takes it.
     */
    public Object3D find(int userID) {
        for (int i = 0; i < children.size(); i++) {
            Object3D child = (Object3D) children.elementAt(i);
            if (child.userID == userID) {
                return child;
            }
        }
        SkinnedMesh child = new SkinnedMesh();
        child.userID = userID;
        children.addElement(child);
        return child;
    }

    public void removeChild(Node child) {
        children.removeElement(child);
    }
}
