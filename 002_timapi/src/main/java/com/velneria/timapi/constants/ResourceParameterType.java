package com.velneria.timapi.constants;

/**
 * Template parameters of a display resource.
 */
public enum ResourceParameterType {
    TITLE,
    MESSAGE
}
