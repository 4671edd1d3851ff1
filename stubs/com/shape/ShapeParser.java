// Stand-in for the shape library's ShapeParser: reads the shapes of an SVG asset.
package com.shape;

import android.content.res.AssetManager;

import java.io.IOException;

public class ShapeParser {
    /**
     * Reads the SVG at path. A width and height above 0 scale the shapes to that size (0 keeps the
     * SVG's own size); left and top then move them.
     */
    public static ParsedShape parse(AssetManager assets, String path, int width, int height, float left, float top)
            throws IOException, ShapeParseException {
        ParsedShape shape = new ParsedShape(assets, path);
        float scaleX = width > 0 ? width / shape.width : 1f;
        float scaleY = height > 0 ? height / shape.height : 1f;
        shape.transform(scaleX, scaleY, left, top);
        return shape;
    }
}
