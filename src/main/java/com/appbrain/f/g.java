/*
 * Builder for message f. Setters and parsing write six fields and set one presence bit each. a(f)
 * copies only the fields the other message marks present, and it merges the nested field1.
 * buildPartial() copies every field and translates the bits into the message, and a() adds the n()
 * check. One mergeFrom() serves both parsing overrides.
 */
package com.appbrain.f;

public final class g extends com.appbrain.c.i {
  /**
   * Presence bits: 1 is field1, 2 is field4, 4 is field5, 8 is field6, 0x10 is field7 and 0x20 is
   * field8.
   */
  private int bits;
  private int field4;
  private int field5;
  private int field7;
  private boolean field8;
  private j field1 = j.a();
  private h field6 = h.UNKNOWN_SOURCE;

  g() {}

  static g create() {
    return new g();
  }

  // Copies the fields into a new message together with their presence bits.
  private f buildPartial() {
    // Every field is copied whether it is set or not, and only the bits record presence, mapped
    // one to one. For example, builder bits 0b101 give message bits 0b101.
    int resultBits = 1;
    f result = new f('\0');
    int builderBits = this.bits;
    if ((builderBits & 1) != 1) {
      resultBits = 0;
    }
    result.c = field1;
    if ((builderBits & 2) == 2) {
      resultBits |= 2;
    }
    result.d = field4;
    if ((builderBits & 4) == 4) {
      resultBits |= 4;
    }
    result.e_3 = field5;
    if ((builderBits & 8) == 8) {
      resultBits |= 8;
    }
    result.f = field6;
    if ((builderBits & 0x10) == 0x10) {
      resultBits |= 0x10;
    }
    result.g_2 = field7;
    if ((builderBits & 0x20) == 0x20) {
      resultBits |= 0x20;
    }
    result.h_2 = field8;
    result.b = resultBits;
    return result;
  }

  // Reads tagged fields until the end of input or a tag that cannot be skipped.
  private g mergeFrom(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    while (true) {
      // A tag is (field number << 3) | wire type. So 10 is field 1 length-delimited, 32 to 64 are
      // fields 4 to 8 as varints, and 0 ends the input.
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          k subBuilder =
            j.az();
          // A repeated field 1 merges into the value already held instead of replacing it.
          if ((bits & 1) == 1) {
            subBuilder.a(field1);
          }
          input.a(subBuilder, extensionRegistry);
          j value = subBuilder.b();
          if (value == null) {
            throw new NullPointerException();
          }
          field1 = value;
          bits |= 1;
          break;
        }
        case 32: {
          bits |= 2;
          field4 = input.c();
          break;
        }
        case 40: {
          bits |= 4;
          field5 = input.c();
          break;
        }
        case 48: {
          h value =
            h.a(input.g());
          // An unknown enum number is dropped, leaving field6 and bit 8 unchanged.
          if (value != null) {
            bits |= 8;
            field6 = value;
          }
          break;
        }
        case 56: {
          bits |= 0x10;
          field7 = input.c();
          break;
        }
        case 64: {
          bits |= 0x20;
          field8 = input.d();
          break;
        }
        default: {
          // Unknown tags are skipped by b(tag). A false result ends parsing and keeps what was
          // already read.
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
    return mergeFrom(input, extensionRegistry);
  }

  public final f a() {
    f result = buildPartial();
    // Only this path rejects a message whose n() check fails; buildPartial() never checks.
    if (!result.n()) {
      throw new com.appbrain.c.q();
    }
    return result;
  }

  public final g a(int value) {
    bits |= 2;
    field4 = value;
    return this;
  }

  /**
   * Merging the default instance f.a() changes nothing. Otherwise each field the other message
   * marks present overwrites this one through the setters, except field1.
   */
  public final g a(f other) {
    if (other != f.a()) {
      if (other.b()) {
        j value = other.c();
        // A held non-default field1 is merged with the incoming value. Otherwise the incoming
        // value replaces it.
        if ((bits & 1) == 1 &&
            field1 != j.a()) {
          field1 =
            j.a(field1).a(value).b();
        } else {
          field1 = value;
        }
        bits |= 1;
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
    bits |= 8;
    field6 = value;
    return this;
  }

  public final g a(
      k builderForValue) {
    // Stores the built value outright, discarding any earlier field1 instead of merging with it.
    field1 = builderForValue.a();
    bits |= 1;
    return this;
  }

  public final g a(boolean value) {
    bits |= 0x20;
    field8 = value;
    return this;
  }

  @Override
  public final com.appbrain.c.p b(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }

  public final g b(int value) {
    bits |= 4;
    field5 = value;
    return this;
  }

  public final g c(int value) {
    bits |= 0x10;
    field7 = value;
    return this;
  }

  @Override
  public final com.appbrain.c.i e() {
    // Copies the builder by building an unchecked message and merging it into a new builder, so
    // this works even when n() would fail.
    return new g().a(buildPartial());
  }

  @Override
  public final com.appbrain.c.o g() {
    return a();
  }
}
