// Stand-in for part of the AppBrain SDK: the request codec (its own envelope is not rebuilt).
package com.appbrain.b;

public final class a_2 {
  // The bytes to send for a request.
  public final byte[] a(d request) {
    return request.a;
  }

  // A reply's bytes, as they came.
  public final byte[] a(byte[] reply) {
    return reply;
  }
}
