// Stand-in for part of the AppBrain SDK: the type a request client is handed the device's ID as.
package com.appbrain.c;

public final class h {
}
