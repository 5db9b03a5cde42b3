// Stand-in for part of the AppBrain SDK: the message that builder g builds.
package com.appbrain.f;

public final class f implements com.appbrain.c.o {
  private static final f a = new f('\0');

  // presence bits: 1 c, 2 d, 4 e_3, 8 f, 0x10 g_2, 0x20 h_2
  int b;
  j c = j.a();
  int d;
  int e_3;
  h f = h.UNKNOWN_SOURCE;
  int g_2;
  boolean h_2;

  f(char unused) {}

  public static f a() {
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

  public final int e() {
    return d;
  }

  public final boolean f() {
    return (b & 4) == 4;
  }

  public final int g() {
    return e_3;
  }

  public final boolean h() {
    return (b & 8) == 8;
  }

  public final h i() {
    return f;
  }

  public final boolean j() {
    return (b & 0x10) == 0x10;
  }

  public final int k() {
    return g_2;
  }

  public final boolean l() {
    return (b & 0x20) == 0x20;
  }

  public final boolean m() {
    return h_2;
  }

  // No field is required, so nothing can be missing.
  public final boolean n() {
    return true;
  }
}
