package com.velneria.timapi.constants;

/**
 * Third party application ids.
 */
public enum ThirdPartyAppId {
    LINKLY_SLAVE_APP
}
