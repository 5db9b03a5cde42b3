// Stand-in for part of the AppBrain SDK: a request, holding its encoded bytes.
package com.appbrain.b;

public final class d {
  final byte[] a;

  public d(byte[] encoded) {
    a = encoded;
  }
}
