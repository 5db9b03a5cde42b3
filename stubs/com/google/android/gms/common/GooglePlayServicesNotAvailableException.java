// Stand-in for Google Play services' exception for a device without Play services (not served).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
