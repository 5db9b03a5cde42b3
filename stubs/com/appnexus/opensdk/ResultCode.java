// Stands in for part of the AppNexus SDK (an ad service, not served by any registry): why an ad
// request failed.
package com.appnexus.opensdk;

public enum ResultCode {
    NETWORK_ERROR,
    INTERNAL_ERROR
}
