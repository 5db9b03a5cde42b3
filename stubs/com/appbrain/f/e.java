// Stand-in for part of the AppBrain SDK: the builder of d, which skips every field it reads.
package com.appbrain.f;

public final class e extends com.appbrain.c.i {
  e() {}

  public final d a() {
    return b();
  }

  public final d b() {
    return new d();
  }

  private e mergeFrom(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    int tag;
    while ((tag = input.a()) != 0 && input.b(tag)) {
    }
    return this;
  }

  @Override
  public final com.appbrain.c.b a(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }

  @Override
  public final com.appbrain.c.p b(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }

  @Override
  public final com.appbrain.c.i e() {
    return new e();
  }

  @Override
  public final com.appbrain.c.o g() {
    return a();
  }
}
