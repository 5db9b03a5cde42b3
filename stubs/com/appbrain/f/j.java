// Stand-in for part of the AppBrain SDK: a sub-message whose fields nothing here names.
package com.appbrain.f;

public final class j implements com.appbrain.c.o {
  private static final j a = new j();

  j() {}

  public static j a() {
    return a;
  }

  public static k az() {
    return new k();
  }

  public static k a(j prototype) {
    return az().a(prototype);
  }
}
