// Stand-in for GPUImage's GPUImageToneCurveFilter: Photoshop .acv tone curves applied through
// lookup tables, on the CPU.
package jp.co.cyberagent.android.gpuimage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    private int[] composite = curve(null, null);
    private int[] red = composite;
    private int[] green = composite;
    private int[] blue = composite;

    /**
     * Reads an .acv file (big-endian shorts): version, curve count, then per curve a point count
     * and (output, input) pairs. Curve 0 is the composite RGB curve, then red, green and blue; the
     * missing ones stay straight. Closes the stream.
     */
    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        DataInputStream data = new DataInputStream(input);
        try {
            data.readShort();
            int count = data.readShort();
            int[][] curves = new int[4][];
            for (int c = 0; c < count; c++) {
                int points = data.readShort();
                float[] in = new float[points], out = new float[points];
                for (int p = 0; p < points; p++) {
                    out[p] = data.readShort();
                    in[p] = data.readShort();
                }
                if (c < 4)
                    curves[c] = curve(in, out);
            }
            composite = curves[0] != null ? curves[0] : curve(null, null);
            red = curves[1] != null ? curves[1] : curve(null, null);
            green = curves[2] != null ? curves[2] : curve(null, null);
            blue = curves[3] != null ? curves[3] : curve(null, null);
        } finally {
            data.close();
        }
    }

    /**
     * The 256-entry table of a natural cubic spline through the points (inputs rising), flat
     * outside them and clamped to 0..255; no points give the straight line.
     */
    private static int[] curve(float[] x, float[] y) {
        int[] table = new int[256];
        int n = x == null ? 0 : x.length;
        float[] second = new float[n];
        if (n > 2) {
            float[] u = new float[n];
            for (int i = 1; i < n - 1; i++) {
                float sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1]);
                float p = sig * second[i - 1] + 2;
                second[i] = (sig - 1) / p;
                u[i] = (y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
                u[i] = (6 * u[i] / (x[i + 1] - x[i - 1]) - sig * u[i - 1]) / p;
            }
            for (int i = n - 2; i > 0; i--)
                second[i] = second[i] * second[i + 1] + u[i];
        }
        for (int v = 0; v < 256; v++) {
            float value = v;
            if (n == 1 || (n > 1 && v <= x[0])) {
                value = y[0];
            } else if (n > 1 && v >= x[n - 1]) {
                value = y[n - 1];
            } else if (n > 1) {
                int k = 1;
                while (x[k] < v)
                    k++;
                float h = x[k] - x[k - 1];
                float a = (x[k] - v) / h, b = (v - x[k - 1]) / h;
                value = a * y[k - 1] + b * y[k]
                        + ((a * a * a - a) * second[k - 1] + (b * b * b - b) * second[k]) * h * h / 6;
            }
            table[v] = Math.max(0, Math.min(255, Math.round(value)));
        }
        return table;
    }

    /** Each channel through its own curve, then through the composite curve; alpha is kept. */
    @Override
    void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            pixels[i] = (pixel & 0xff000000)
                    | composite[red[(pixel >> 16) & 0xff]] << 16
                    | composite[green[(pixel >> 8) & 0xff]] << 8
                    | composite[blue[pixel & 0xff]];
        }
    }
}
