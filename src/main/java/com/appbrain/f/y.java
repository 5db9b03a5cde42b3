package com.appbrain.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class y extends com.appbrain.c.i {
  private int a;
  private boolean c;
  private boolean e;
  private j b = j.a();
  private List d_3 = Collections.emptyList();

  y() {}

  static y access$1800() {
    return new y();
  }

  // Copies the fields into a new message together with their presence bits.
  private x c() {
    // Starts as 1 and is cleared below unless builder bit 1 is set. The list has no presence bit.
    int resultBits = 1;
    x result = new x('\0');
    int builderBits = this.a;
    if ((builderBits & 1) != 1) {
      resultBits = 0;
    }
    result.c = b;
    if ((builderBits & 2) == 2) {
      resultBits |= 2;
    }
    result.d = c;
    // the list is handed over read-only and copied again before further changes
    if ((this.a & 4) == 4) {
      d_3 = Collections.unmodifiableList(d_3);
      this.a &= ~4;
    }
    result.e_3 = d_3;
    // the builder's bit 8 is the message's bit 4
    if ((builderBits & 8) == 8) {
      resultBits |= 4;
    }
    result.f = e;
    result.b = resultBits;
    return result;
  }

  // Reads tagged fields until the end of input or a tag that cannot be skipped.
  private y c(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    while (true) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          k subBuilder =
            j.az();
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
        case 16: {
          a |= 2;
          c = input.d();
          break;
        }
        // Tag 26 is field 3, a repeated sub-message. Each occurrence is appended.
        case 26: {
          e subBuilder =
            d.g();
          input.a(subBuilder, extensionRegistry);
          d item = subBuilder.b();
          if (item == null) {
            throw new NullPointerException();
          }
          // The list may be the shared empty list or another message's list, so it is copied
          // before the add.
          d();
          d_3.add(item);
          break;
        }
        case 32: {
          a |= 8;
          e = input.d();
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
  private void d() {
    // Builder bit 4 means the list is this builder's own mutable copy.
    if ((a & 4) != 4) {
      d_3 = new ArrayList<>(d_3);
      a |= 4;
    }
  }

  @Override
  public final com.appbrain.c.b a(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    return c(input, extensionRegistry);
  }

  public final x a() {
    x result = c();
    if (!result.h()) {
      throw new com.appbrain.c.q();
    }
    return result;
  }

  public final y a(
      e builderForValue) {
    d();
    d_3.add(builderForValue.a());
    return this;
  }

  public final y a(
      k builderForValue) {
    b = builderForValue.a();
    a |= 1;
    return this;
  }

  public final y a(x other) {
    if (other != x.a()) {
      if (other.b()) {
        j value = other.c();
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
        boolean value = other.e();
        a |= 2;
        c = value;
      }
      if (!other.e_3.isEmpty()) {
        // When this list is empty, the other list is adopted by reference. Clearing bit 4 makes
        // the next add copy it first.
        if (d_3.isEmpty()) {
          d_3 = other.e_3;
          a &= ~4;
        } else {
          d();
          d_3.addAll(other.e_3);
        }
      }
      if (other.f()) {
        boolean value = other.g();
        a |= 8;
        e = value;
      }
    }
    return this;
  }

  @Override
  public final com.appbrain.c.p b(com.appbrain.c.d input,
      com.appbrain.c.g extensionRegistry) {
    return c(input, extensionRegistry);
  }

  @Override
  public final com.appbrain.c.i e() {
    return new y().a(c());
  }

  @Override
  public final com.appbrain.c.o g() {
    return a();
  }
}
