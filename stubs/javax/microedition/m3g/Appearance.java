/*
 * Stand-in for the M3G (JSR 184) class of this name, which no package registry serves. It holds
 * only the members the match calls and draws nothing; see the README.
 */
package javax.microedition.m3g;

public class Appearance extends Object3D {
    private final PolygonMode polygonMode = new PolygonMode();
    private final CompositingMode compositingMode = new CompositingMode();
    // Unit 0 holds a blank texture of format 99 (Image2D.RGB), as a loaded model's kit would.
    private final Texture2D[] textures = {new Texture2D(new Image2D(99, null)), null};

    public PolygonMode getPolygonMode() {
        return polygonMode;
    }

    public CompositingMode getCompositingMode() {
        return compositingMode;
    }

    public Texture2D getTexture(int index) {
        return textures[index];
    }

    public void setTexture(int index, Texture2D texture) {
        textures[index] = texture;
    }
}
