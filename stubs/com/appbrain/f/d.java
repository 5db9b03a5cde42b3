// Stand-in for part of the AppBrain SDK: a repeated item message whose fields nothing here names.
package com.appbrain.f;

public final class d implements com.appbrain.c.o {
  d() {}

  public static e g() {
    return new e();
  }
}
