// Stand-in for the SVG library's SvgParser: reads an SVG asset's shapes (through the com.shape
// stand-in) to be drawn in one colour.
package com.svg;

import android.content.res.AssetManager;

import com.shape.ScaledShapeParser;
import com.shape.ShapeParseException;

import java.io.IOException;

public class SvgParser {
    public static Svg getSvgFromAsset(AssetManager assets, String path, int color) throws IOException {
        try {
            return new Svg(ScaledShapeParser.parse(assets, path, 1f, 1f), color);
        } catch (ShapeParseException e) {
            throw new IOException(e);
        }
    }
}
