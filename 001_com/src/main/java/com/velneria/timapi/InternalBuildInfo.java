package com.velneria.timapi;

/**
 * Package-private, so these constants are visible only inside com.velneria.timapi.
 */
final class InternalBuildInfo {

    /**
     * <p>ビルドバージョン。</p>
     */
    static final String VERSION = "3.8.0-66";

    /**
     * <p>ビルド日付。</p>
     */
    static final String DATE = "2018-04-13";
}
