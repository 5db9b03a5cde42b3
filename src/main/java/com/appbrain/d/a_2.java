/*
 * Sends a request that a subclass builds. a(host, keyId) must run first to create the client,
 * because b() dereferences it. b() trims the SDK id, gets the request from the abstract a(),
 * passes it through a converter to the client with the trimmed id, and converts any non-null reply
 * back.
 */
package com.appbrain.d;

import cmn.k;

import com.appbrain.b.d;
import com.appbrain.c.h;
import com.appbrain.c.l;

public abstract class a_2 {
  private k client;
  private static String networkError = "There was a network error. Please try again.";

  protected a_2() {
  }

  protected final void a(String host, String keyId) {
    client = new k(host, keyId);
  }

  protected abstract d a(h androidId, String sdkId);

  protected final byte[] b(h androidId, String sdkId) throws l, b {
    // keep only the part after the last '$'
    int dollarIndex = sdkId.indexOf('$');
    // Example: "a$b$c" becomes "c". indexOf only tests whether a '$' is present, and lastIndexOf
    // picks the cut.
    if (dollarIndex != -1) {
      sdkId = sdkId.substring(sdkId.lastIndexOf('$') + 1);
    }
    d request = a(androidId, sdkId);
    byte[] response = client.a(sdkId, new com.appbrain.b.a_2().a(request));
    return response == null ? null : new com.appbrain.b.a_2().a(response);
  }

}
