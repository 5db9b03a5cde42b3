package com.appbrain.f;

public final class g extends com.appbrain.c.i {
  private int a;
  private int c;
  private int d;
  private int f_3;
  private boolean g;
  private j b = j.a();
  private h e = h.UNKNOWN_SOURCE;

  g() {}

  static g access$1800() {
    return new g();
  }

  // Copies the fields into a new message together with their presence bits.
  private f c() {
    // Starts as 1 and is cleared below unless builder bit 1 is set, so every presence bit maps one
    // to one.
    int resultBits = 1;
    f result = new f('\0');
    int builderBits = this.a;
    if ((builderBits & 1) != 1) {
      resultBits = 0;
    }
    result.c = b;
    if ((builderBits & 2) == 2) {
      resultBits |= 2;
    }
    result.d = c;
    if ((builderBits & 4) == 4) {
      resultBits |= 4;
    }
    result.e_3 = d;
    if ((builderBits & 8) == 8) {
      resultBits |= 8;
    }
    result.f = e;
    if ((builderBits & 0x10) == 0x10) {
      resultBits |= 0x10;
    }
    result.g_2 = f_3;
    if ((builderBits & 0x20) == 0x20) {
      resultBits |= 0x20;
    }
    result.h_2 = g;
    result.b = resultBits;
    return result;
  }

  // Reads tagged fields until the end of input or a tag that cannot be skipped.
  private g c(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    // Tags follow the protobuf wire format of field number << 3 | wire type. Tag 0 means end of
    // input.
    while (true) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          k subBuilder =
            j.az();
          // Tag 10 is field 1, a length-delimited sub-message. When it is already set, the new
          // bytes merge into the old value instead of replacing it.
          if ((a & 1) == 1) {
            subBuilder.a(b);
          }
          input.a(subBuilder, extensionRegistry);
          j value = subBuilder.b();
          if (value == null) {
            throw new NullPointerException();
          }
          b = value;
          a |= 1;
          break;
        }
        // Tag 32 is field 4 as a varint. Tags 40, 48, 56 and 64 are fields 5 to 8.
        case 32: {
          a |= 2;
          c = input.c();
          break;
        }
        case 40: {
          a |= 4;
          d = input.c();
          break;
        }
        case 48: {
          h value =
            h.a(input.g());
          // An unknown enum number is dropped, leaving e and bit 8 unchanged.
          if (value != null) {
            a |= 8;
            e = value;
          }
          break;
        }
        case 56: {
          a |= 0x10;
          f_3 = input.c();
          break;
        }
        case 64: {
          a |= 0x20;
          g = input.d();
          break;
        }
        default: {
          // Unknown fields are skipped. Parsing stops when b(tag) returns false.
          if (!input.b(tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  @Override
  public final com.appbrain.c.b a(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    return c(input, extensionRegistry);
  }

  public final f a() {
    f result = c();
    // Only this path rejects a message whose n() check fails; c() never checks.
    if (!result.n()) {
      throw new com.appbrain.c.q();
    }
    return result;
  }

  public final g a(int value) {
    a |= 2;
    c = value;
    return this;
  }

  public final g a(f other) {
    // Merging the default instance changes nothing.
    if (other != f.a()) {
      if (other.b()) {
        j value = other.c();
        // The sub-message is merged only if it is already present and not the default; otherwise
        // it is replaced.
        if ((a & 1) == 1 &&
            b != j.a()) {
          b =
            j.a(b).a(value).b();
        } else {
          b = value;
        }
        a |= 1;
      }
      if (other.d()) {
        a(other.e());
      }
      if (other.f()) {
        b(other.g());
      }
      if (other.h()) {
        a(other.i());
      }
      if (other.j()) {
        c(other.k());
      }
      if (other.l()) {
        a(other.m());
      }
    }
    return this;
  }

  public final g a(h value) {
    if (value == null) {
      throw new NullPointerException();
    }
    a |= 8;
    e = value;
    return this;
  }

  public final g a(
      k builderForValue) {
    b = builderForValue.a();
    a |= 1;
    return this;
  }

  public final g a(boolean value) {
    a |= 0x20;
    g = value;
    return this;
  }

  @Override
  public final com.appbrain.c.p b(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    return c(input, extensionRegistry);
  }

  public final g b(int value) {
    a |= 4;
    d = value;
    return this;
  }

  public final g c(int value) {
    a |= 0x10;
    f_3 = value;
    return this;
  }

  @Override
  public final com.appbrain.c.i e() {
    // Builds a message and merges it into a fresh builder.
    return new g().a(c());
  }

  @Override
  public final com.appbrain.c.o g() {
    return a();
  }
}
