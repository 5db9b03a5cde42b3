package com.appbrain.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for message x, which holds a nested field1, two booleans and a list field3 of d items.
 * Parsing, the setters and a(x) fill the fields, while buildPartial() hands field3 over read-only
 * and a() adds the h() check. Bit 4 of bits marks field3 as a private mutable copy, not presence,
 * so the list is copied lazily and shared with built messages until the next change.
 */
public final class y extends com.appbrain.c.i {
  /**
   * Bits: 1 is field1, 2 is field2, 4 means field3 is owned and mutable, and 8 is field4.
   */
  private int bits;
  private boolean field2;
  private boolean field4;
  private j field1 = j.a();
  private List field3 = Collections.emptyList();

  y() {}

  static y create() {
    return new y();
  }

  // Copies the fields into a new message together with their presence bits.
  private x buildPartial() {
    // Builder bits map to message bits 1, 2 and 4, skipping the list flag. For example, builder
    // bits 1|2|8 = 11 become 1|2|4 = 7.
    int resultBits = 1;
    x result = new x('\0');
    int builderBits = this.bits;
    if ((builderBits & 1) != 1) {
      resultBits = 0;
    }
    result.c = field1;
    if ((builderBits & 2) == 2) {
      resultBits |= 2;
    }
    result.d = field2;
    // the list is handed over read-only and copied again before further changes
    if ((this.bits & 4) == 4) {
      field3 = Collections.unmodifiableList(field3);
      this.bits &= ~4;
    }
    result.e_3 = field3;
    // the builder's bit 8 is the message's bit 4
    if ((builderBits & 8) == 8) {
      resultBits |= 4;
    }
    result.f = field4;
    result.b = resultBits;
    return result;
  }

  // Reads tagged fields until the end of input or a tag that cannot be skipped.
  private y mergeFrom(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    while (true) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          k subBuilder =
            j.az();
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
        case 16: {
          bits |= 2;
          field2 = input.d();
          break;
        }
        case 26: {
          // Each list entry is parsed into its own fresh builder and appended, so nothing is
          // merged with earlier entries.
          e subBuilder =
            d.g();
          input.a(subBuilder, extensionRegistry);
          d item = subBuilder.b();
          if (item == null) {
            throw new NullPointerException();
          }
          ensureField3Mutable();
          field3.add(item);
          break;
        }
        case 32: {
          bits |= 8;
          field4 = input.d();
          break;
        }
        default: {
          if (!input.b(tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  // Replaces a shared or read-only list with a private mutable copy.
  private void ensureField3Mutable() {
    // Once bit 4 is set, later adds reuse the same copy. buildPartial() and list adoption clear
    // the bit again.
    if ((bits & 4) != 4) {
      field3 = new ArrayList<>(field3);
      bits |= 4;
    }
  }

  @Override
  public final com.appbrain.c.b a(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }

  public final x a() {
    x result = buildPartial();
    if (!result.h()) {
      throw new com.appbrain.c.q();
    }
    return result;
  }

  public final y a(
      e builderForValue) {
    ensureField3Mutable();
    // Like parsing, this copies the list first when it is shared or read-only.
    field3.add(builderForValue.a());
    return this;
  }

  public final y a(
      k builderForValue) {
    field1 = builderForValue.a();
    bits |= 1;
    return this;
  }

  public final y a(x other) {
    if (other != x.a()) {
      if (other.b()) {
        j value = other.c();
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
        boolean value = other.e();
        bits |= 2;
        field2 = value;
      }
      // When this list is empty, it adopts the other message's list by reference and clears bit 4,
      // so the next add copies the list instead of changing the other message.
      if (!other.e_3.isEmpty()) {
        if (field3.isEmpty()) {
          field3 = other.e_3;
          bits &= ~4;
        } else {
          ensureField3Mutable();
          field3.addAll(other.e_3);
        }
      }
      if (other.f()) {
        boolean value = other.g();
        bits |= 8;
        field4 = value;
      }
    }
    return this;
  }

  @Override
  public final com.appbrain.c.p b(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }

  @Override
  public final com.appbrain.c.i e() {
    // Cloning runs buildPartial(), which also leaves this builder's field3 read-only and shared
    // with the copy until either builder adds to it.
    return new y().a(buildPartial());
  }

  @Override
  public final com.appbrain.c.o g() {
    return a();
  }
}
