// Stand-in for part of the AppBrain SDK: the builder of j, which skips every field it reads.
package com.appbrain.f;

/**
 * Builds j, but a(j) ignores the message it is given and returns this builder unchanged, where a
 * generated protobuf builder would merge that message's set fields in.
 */
public final class k extends com.appbrain.c.i {
  k() {}

  public final k a(j other) {
    return this;
  }

  public final j a() {
    return b();
  }

  public final j b() {
    return new j();
  }

  private k mergeFrom(com.appbrain.c.d input,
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
    return new k();
  }

  @Override
  public final com.appbrain.c.o g() {
    return a();
  }
}
