// Stand-in for GPUImage's GPUImageFilter, the filters' base: here a filter changes ARGB pixels
// on the CPU.
package jp.co.cyberagent.android.gpuimage;

public abstract class GPUImageFilter {
    /** Changes pixels (ARGB, width x height, row by row) in place. */
    abstract void apply(int[] pixels, int width, int height);
}
