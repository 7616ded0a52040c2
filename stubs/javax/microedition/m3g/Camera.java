/*
 * Stand-in for the M3G (JSR 184) class of this name, which no package registry serves. It holds
 * only the members the match calls and draws nothing; see the README.
 */
package javax.microedition.m3g;

public class Camera extends Node {
    private final float[] projection = new float[16];

    /** The perspective matrix of the M3G specification, row-major as Transform keeps it. */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        float height = (float) Math.tan(Math.toRadians(fovy) / 2.0);
        float depth = far - near;
        projection[0] = 1.0F / (aspectRatio * height);
        projection[5] = 1.0F / height;
        projection[10] = -(near + far) / depth;
        projection[11] = -2.0F * near * far / depth;
        projection[14] = -1.0F;
    }

    public void getProjection(Transform transform) {
        transform.set(projection);
    }
}
