package com.velneria.timapi.constants;

/**
 * Third party applications a terminal supports.
 */
public enum ThirdPartyApps {
    LINKLY_SLAVE_APP
}
