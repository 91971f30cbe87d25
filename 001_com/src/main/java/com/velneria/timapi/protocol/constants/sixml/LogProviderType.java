package com.velneria.timapi.protocol.constants.sixml;

/**
 * Log provider types as sent in SIXml.
 */
public enum LogProviderType {
  TIMAPI("TimApi");

  /**
   * Protocol name of the log provider type.
   */
  public final String value;

  private LogProviderType(String value) {
    this.value = value;
  }

  /**
   * Exact, case-sensitive match; unknown or null values return null.
   */
  public static LogProviderType withValueIfValid(String value) {
    for (LogProviderType t : values()) {
      if (t.value.equals(value)) {
        return t;
      }
    }
    return null;
  }
}
