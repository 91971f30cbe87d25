package com.velneria.timapi.constants;

/**
 * Image file formats.
 */
public enum ImageFileFormat {
    JPEG,
    PNG
}
