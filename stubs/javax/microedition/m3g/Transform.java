/*
 * Stand-in for the M3G (JSR 184) class of this name, which no package registry serves. It holds
 * only the members the match calls and draws nothing; see the README.
 */
package javax.microedition.m3g;

/** A 4x4 matrix in row-major order: elements 3, 7 and 11 hold the translation. */
public class Transform {
    private final float[] matrix = {1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
            0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};

    public void set(Transform transform) {
        set(transform.matrix);
    }

    public void set(float[] values) {
        // An array shorter than 16 fails here with IndexOutOfBoundsException; M3G throws
        // IllegalArgumentException instead.
        System.arraycopy(values, 0, matrix, 0, 16);
    }

    public void get(float[] values) {
        System.arraycopy(matrix, 0, values, 0, 16);
    }

    public void postTranslate(float tx, float ty, float tz) {
        postMultiply(new float[]{1.0F, 0.0F, 0.0F, tx, 0.0F, 1.0F, 0.0F, ty, 0.0F, 0.0F, 1.0F, tz,
                0.0F, 0.0F, 0.0F, 1.0F});
    }

    /** Rotates by angle degrees about the axis (ax, ay, az), counter-clockwise looking down it. */
    public void postRotate(float angle, float ax, float ay, float az) {
        double length = Math.sqrt(ax * ax + ay * ay + az * az);
        // A zero axis divides by zero and fills the matrix with NaN without any error, whereas M3G
        // throws IllegalArgumentException when the axis is zero and the angle is not.
        double x = ax / length;
        double y = ay / length;
        double z = az / length;
        double c = Math.cos(Math.toRadians(angle));
        double s = Math.sin(Math.toRadians(angle));
        double t = 1.0 - c;
        postMultiply(new float[]{
                (float) (t * x * x + c), (float) (t * x * y - s * z), (float) (t * x * z + s * y), 0.0F,
                (float) (t * x * y + s * z), (float) (t * y * y + c), (float) (t * y * z - s * x), 0.0F,
                (float) (t * x * z - s * y), (float) (t * y * z + s * x), (float) (t * z * z + c), 0.0F,
                0.0F, 0.0F, 0.0F, 1.0F});
    }

    /** Gauss-Jordan elimination with partial pivoting. */
    public void invert() {
        double[][] rows = new double[4][8];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                rows[i][j] = matrix[i * 4 + j];
            }
            rows[i][4 + i] = 1.0;
        }
        for (int column = 0; column < 4; column++) {
            int pivot = column;
            for (int i = column + 1; i < 4; i++) {
                if (Math.abs(rows[i][column]) > Math.abs(rows[pivot][column])) {
                    pivot = i;
                }
            }
            if (rows[pivot][column] == 0.0) {
                throw new ArithmeticException("Transform is not invertible");
            }
            double[] swap = rows[pivot];
            rows[pivot] = rows[column];
            rows[column] = swap;
            double divisor = rows[column][column];
            for (int j = 0; j < 8; j++) {
                rows[column][j] /= divisor;
            }
            for (int i = 0; i < 4; i++) {
                double factor = rows[i][column];
                if (i != column && factor != 0.0) {
                    for (int j = 0; j < 8; j++) {
                        rows[i][j] -= factor * rows[column][j];
                    }
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                matrix[i * 4 + j] = (float) rows[i][4 + j];
            }
        }
    }

    /** Multiplies each 4-element (x, y, z, w) vector of the array by this matrix, in place. */
    public void transform(float[] vectors) {
        float[] result = new float[4];
        // A length that is not a multiple of 4 fails on the last partial vector with
        // ArrayIndexOutOfBoundsException, where M3G throws IllegalArgumentException.
        for (int v = 0; v < vectors.length; v += 4) {
            for (int i = 0; i < 4; i++) {
                result[i] = matrix[i * 4] * vectors[v] + matrix[i * 4 + 1] * vectors[v + 1]
                        + matrix[i * 4 + 2] * vectors[v + 2] + matrix[i * 4 + 3] * vectors[v + 3];
            }
            System.arraycopy(result, 0, vectors, v, 4);
        }
    }

    private void postMultiply(float[] right) {
        float[] product = new float[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                for (int k = 0; k < 4; k++) {
                    product[i * 4 + j] += matrix[i * 4 + k] * right[k * 4 + j];
                }
            }
        }
        System.arraycopy(product, 0, matrix, 0, 16);
    }
}
