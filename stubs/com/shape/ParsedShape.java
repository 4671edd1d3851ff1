// Stand-in for the shape library's parse result: one Path per SVG shape element (path, rect,
// circle, ellipse, polygon) and a Picture of them in their fill colours. Reads the svg's
// width/height or viewBox for the size; no transforms, groups are read through.
package com.shape;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.support.v4.graphics.PathParser;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ParsedShape {
    private final List<Path> paths = new ArrayList<>();
    private final List<Integer> fills = new ArrayList<>();
    private final Picture picture = new Picture();
    float width;
    float height;

    ParsedShape(AssetManager assets, String assetPath) throws IOException, ShapeParseException {
        InputStream in = assets.open(assetPath);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            Matrix viewBox = new Matrix();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                String tag = parser.getName();
                if (tag.equals("svg")) {
                    float[] box = numbers(parser.getAttributeValue(null, "viewBox"));
                    width = size(parser.getAttributeValue(null, "width"), box.length == 4 ? box[2] : 0);
                    height = size(parser.getAttributeValue(null, "height"), box.length == 4 ? box[3] : 0);
                    if (box.length == 4) {
                        viewBox.setTranslate(-box[0], -box[1]);
                        viewBox.postScale(width / box[2], height / box[3]);
                    }
                    continue;
                }
                Path path = readShape(parser, tag);
                if (path == null)
                    continue;
                path.transform(viewBox);
                paths.add(path);
                fills.add(fill(parser.getAttributeValue(null, "fill")));
            }
        } catch (org.xmlpull.v1.XmlPullParserException | RuntimeException e) {
            throw new ShapeParseException("Cannot read shapes of " + assetPath, e);
        } finally {
            in.close();
        }
    }

    private static Path readShape(XmlPullParser parser, String tag) {
        Path path = new Path();
        switch (tag) {
            case "path":
                return PathParser.createPathFromPathData(parser.getAttributeValue(null, "d"));
            case "rect":
                float x = number(parser, "x"), y = number(parser, "y");
                path.addRect(x, y, x + number(parser, "width"), y + number(parser, "height"), Path.Direction.CW);
                return path;
            case "circle":
                path.addCircle(number(parser, "cx"), number(parser, "cy"), number(parser, "r"), Path.Direction.CW);
                return path;
            case "ellipse":
                float cx = number(parser, "cx"), cy = number(parser, "cy");
                float rx = number(parser, "rx"), ry = number(parser, "ry");
                path.addOval(cx - rx, cy - ry, cx + rx, cy + ry, Path.Direction.CW);
                return path;
            case "polygon":
                float[] points = numbers(parser.getAttributeValue(null, "points"));
                for (int i = 0; i + 1 < points.length; i += 2) {
                    if (i == 0)
                        path.moveTo(points[i], points[i + 1]);
                    else
                        path.lineTo(points[i], points[i + 1]);
                }
                path.close();
                return path;
            default:
                return null;
        }
    }

    private static float number(XmlPullParser parser, String name) {
        return size(parser.getAttributeValue(null, name), 0);
    }

    /** A length such as "120", "120.5px"; a missing one gives fallback. */
    private static float size(String value, float fallback) {
        if (value == null || value.isEmpty())
            return fallback;
        return Float.parseFloat(value.replaceAll("[a-z]+$", ""));
    }

    private static float[] numbers(String list) {
        if (list == null || list.trim().isEmpty())
            return new float[0];
        String[] parts = list.trim().split("[\\s,]+");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++)
            values[i] = Float.parseFloat(parts[i]);
        return values;
    }

    /** The fill colour (#rgb, #rrggbb or a name); "none" gives transparent, a missing or unknown one black. */
    private static int fill(String value) {
        if ("none".equals(value))
            return Color.TRANSPARENT;
        if (value != null && value.matches("#[0-9a-fA-F]{3}"))
            value = value.replaceAll("([0-9a-fA-F])", "$1$1");
        try {
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    /** Scales the shapes and the size, moves the shapes, then records the picture. */
    void transform(float scaleX, float scaleY, float left, float top) {
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(left, top);
        for (Path path : paths)
            path.transform(matrix);
        width *= scaleX;
        height *= scaleY;
        Canvas canvas = picture.beginRecording(Math.round(width), Math.round(height));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(fills.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
        picture.endRecording();
    }

    public Picture getPicture() {
        return picture;
    }

    public List<Path> getPaths() {
        return paths;
    }
}
