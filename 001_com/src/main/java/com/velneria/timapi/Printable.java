package com.velneria.timapi;

/**
 * Something that can be printed, such as a formatted {@link Receipt}.
 */
public interface Printable {
}
