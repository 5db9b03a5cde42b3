// Stand-in for part of the AppBrain SDK: the wire reader, over protobuf-javalite's CodedInputStream.
package com.appbrain.c;

import com.google.protobuf.CodedInputStream;
import java.io.IOException;

public final class d {
  private final CodedInputStream a;

  public d(byte[] bytes) {
    a = CodedInputStream.newInstance(bytes);
  }

  // The next tag, 0 at the end of input.
  public int a() {
    try {
      return a.readTag();
    } catch (IOException e) {
      throw new l(e);
    }
  }

  // Skips the field of this tag; false at an end-group tag.
  public boolean b(int tag) {
    try {
      return a.skipField(tag);
    } catch (IOException e) {
      throw new l(e);
    }
  }

  public int c() {
    try {
      return a.readInt32();
    } catch (IOException e) {
      throw new l(e);
    }
  }

  public boolean d() {
    try {
      return a.readBool();
    } catch (IOException e) {
      throw new l(e);
    }
  }

  public int g() {
    try {
      return a.readEnum();
    } catch (IOException e) {
      throw new l(e);
    }
  }

  // Reads a length-delimited sub-message into the builder.
  public void a(i builder, g extensionRegistry) {
    try {
      int oldLimit = a.pushLimit(a.readRawVarint32());
      builder.b(this, extensionRegistry);
      a.checkLastTagWas(0);
      a.popLimit(oldLimit);
    } catch (IOException e) {
      throw new l(e);
    }
  }
}
