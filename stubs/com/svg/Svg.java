// Stand-in for the SVG library's Svg: the shapes of an SVG, drawn filled with one colour.
package com.svg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.shape.ParsedShape;

public class Svg {
    private final ParsedShape shape;
    private final int color;

    Svg(ParsedShape shape, int color) {
        this.shape = shape;
        this.color = color;
    }

    public PictureDrawable createPictureDrawable() {
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(shape.getPicture().getWidth(), shape.getPicture().getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        for (Path path : shape.getPaths())
            canvas.drawPath(path, paint);
        picture.endRecording();
        return new PictureDrawable(picture);
    }
}
