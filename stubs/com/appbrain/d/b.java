// Stand-in for part of the AppBrain SDK: a request that did not reach its host.
package com.appbrain.d;

public class b extends Exception {
  public b(Throwable cause) {
    super(cause);
  }
}
