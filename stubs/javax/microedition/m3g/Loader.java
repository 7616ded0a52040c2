/*
 * Stand-in for the M3G (JSR 184) class of this name, which no package registry serves. It holds
 * only the members the match calls and draws nothing; see the README.
 */
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

public class Loader {
    /**
     * Opens the named resource, so a missing file fails as on a device, and gives back one World.
     * The model data is not read: find() hands out blank nodes.
     */
    public static Object3D[] load(String name) throws IOException {
        InputStream stream = Loader.class.getResourceAsStream(name);
        if (stream == null) {
            throw new IOException("Resource not found: " + name);
        }
        stream.close();
        return new Object3D[]{new World()};
    }
}
