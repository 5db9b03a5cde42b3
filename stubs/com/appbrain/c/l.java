// Stand-in for part of the AppBrain SDK: wire bytes that cannot be read.
package com.appbrain.c;

import java.io.IOException;

public class l extends RuntimeException {
  public l(IOException cause) {
    super(cause);
  }
}
