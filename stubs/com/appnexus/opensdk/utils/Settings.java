// Stands in for part of the AppNexus SDK (an ad service, not served by any registry): the ad
// server's addresses, which the PG SDK points at test or production.
package com.appnexus.opensdk.utils;

public class Settings {

    public static String COOKIE_DOMAIN;
    public static String BASE_URL;
    public static String REQUEST_BASE_URL;
    public static String INSTALL_BASE_URL;
}
