/*
 * Stand-in for the M3G (JSR 184) class of this name, which no package registry serves. It holds
 * only the members the match calls and draws nothing; see the README.
 */
package javax.microedition.m3g;

public class Graphics3D {
    private static final Graphics3D INSTANCE = new Graphics3D();

    public static Graphics3D getInstance() {
        return INSTANCE;
    }

    public void setViewport(int x, int y, int width, int height) {
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
    }

    public void releaseTarget() {
    }

    public void clear(Background background) {
    }

    public void setCamera(Camera camera, Transform transform) {
    }

    public void render(Node node, Transform transform) {
    }

    public void addLight(Light light, Transform transform) {
    }

    public void setLight(int index, Light light, Transform transform) {
    }
}
