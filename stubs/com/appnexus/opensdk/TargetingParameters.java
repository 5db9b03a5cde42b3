// Stands in for part of the AppNexus SDK (an ad service, not served by any registry): the targeting
// handed to a mediation adapter; the adapters here read none of it.
package com.appnexus.opensdk;

public class TargetingParameters {
}
