// Stand-in for Google Play services' exception for Play services that need a repair by the user (not served).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
