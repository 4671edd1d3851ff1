// Stand-in for the shape library's ScaledShapeParser: reads an SVG asset's shapes scaled by sx, sy.
package com.shape;

import android.content.res.AssetManager;

import java.io.IOException;

public class ScaledShapeParser {
    public static ParsedShape parse(AssetManager assets, String path, float scaleX, float scaleY)
            throws IOException, ShapeParseException {
        ParsedShape shape = new ParsedShape(assets, path);
        shape.transform(scaleX, scaleY, 0f, 0f);
        return shape;
    }
}
