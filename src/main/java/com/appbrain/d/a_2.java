package com.appbrain.d;

import cmn.k;

import com.appbrain.b.d;
import com.appbrain.c.h;
import com.appbrain.c.l;

public abstract class a_2 {
  private k a;
  private static String b = "There was a network error. Please try again.";

  protected a_2() {
  }

  protected final void a(String host, String keyId) {
    a = new k(host, keyId);
  }

  protected abstract d a(h ANDROID_ID, String SDK_ID);

  /**
   * Only the presence test uses indexOf; the cut is still at the last '$', so "x$y$z" becomes "z"
   * and is used for both calls below.
   */
  protected final byte[] b(h ANDROID_ID, String SDK_ID) throws l, b {
    // keep only the part after the last '$'
    int ch = SDK_ID.indexOf('$');
    if (ch != -1) {
      SDK_ID = SDK_ID.substring(SDK_ID.lastIndexOf('$') + 1);
    }
    d request = a(ANDROID_ID, SDK_ID);
    byte[] response = a.a(SDK_ID, new com.appbrain.b.a_2().a(request));
    // A null reply is returned as null instead of being parsed.
    return response == null ? null : new com.appbrain.b.a_2().a(response);
  }

}
