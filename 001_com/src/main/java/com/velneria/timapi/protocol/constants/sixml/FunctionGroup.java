package com.velneria.timapi.protocol.constants.sixml;

/**
 * Protocol function group names, as carried in the FunctionGroup attribute of every message.
 */
public enum FunctionGroup {
  STATUS("Status");

  /**
   * Protocol name of the function group.
   */
  public final String value;

  private FunctionGroup(String value) {
    this.value = value;
  }
}
