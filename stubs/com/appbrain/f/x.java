// Stand-in for part of the AppBrain SDK: the message that builder y builds.
package com.appbrain.f;

import java.util.Collections;
import java.util.List;

public final class x implements com.appbrain.c.o {
  private static final x a = new x('\0');

  // presence bits: 1 c, 2 d, 4 f; the list e_3 has none
  int b;
  j c = j.a();
  boolean d;
  List e_3 = Collections.emptyList();
  boolean f;

  x(char unused) {}

  public static x a() {
    return a;
  }

  public final boolean b() {
    return (b & 1) == 1;
  }

  public final j c() {
    return c;
  }

  public final boolean d() {
    return (b & 2) == 2;
  }

  public final boolean e() {
    return d;
  }

  public final boolean f() {
    return (b & 4) == 4;
  }

  public final boolean g() {
    return f;
  }

  // No field is required, so nothing can be missing.
  public final boolean h() {
    return true;
  }
}
