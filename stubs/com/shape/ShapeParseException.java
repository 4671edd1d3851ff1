// Stand-in for the shape library's parse error: an SVG asset that cannot be read as shapes.
package com.shape;

public class ShapeParseException extends Exception {
    public ShapeParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
