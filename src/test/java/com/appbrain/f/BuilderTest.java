/*
 * Exercises the builders g and y against bytes written by Protocol Buffers' CodedOutputStream,
 * checking which has-flags and values the built messages report. Each parse test writes fields
 * through a Fields lambda, turns the bytes into a com.appbrain.c.d with wire, hands that to the
 * builder and reads the built message back. The other tests build, merge and clone through the
 * fluent setters without any bytes.
 */
package com.appbrain.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;

public class BuilderTest {
  interface Fields {
    void write(CodedOutputStream out) throws IOException;
  }

  /**
   * The flush is needed because CodedOutputStream buffers internally; without it toByteArray could
   * return empty or truncated bytes.
   */
  private static com.appbrain.c.d wire(Fields fields) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    fields.write(out);
    out.flush();
    return new com.appbrain.c.d(bytes.toByteArray());
  }

  private static f parse(Fields fields) throws IOException {
    g builder = new g();
    builder.a(wire(fields), null);
    return builder.a();
  }

  @Test
  public void gParsesEachFieldKind() throws IOException {
    // Field 1 and field 6 are each written twice, and fields 9 and 10 have no matching assertion.
    // The asserts expect the later enum value 99 to leave SOURCE_2 in place and the extra fields
    // to be skipped.
    f m = parse(out -> {
      out.writeByteArray(1, new byte[] {0x10, 5, 0x1a, 1, 'x'});
      out.writeInt32(4, 7);
      out.writeInt32(5, -3);
      out.writeEnum(6, 2);
      out.writeEnum(6, 99);
      out.writeString(9, "unknown");
      out.writeFixed64(10, 1);
      out.writeByteArray(1, new byte[] {0x10, 6});
      out.writeInt32(7, 11);
      out.writeBool(8, true);
    });
    assertTrue(m.b() && m.d() && m.f() && m.h() && m.j() && m.l() && m.m());
    assertEquals(7, m.e());
    assertEquals(-3, m.g());
    assertEquals(h.SOURCE_2, m.i());
    assertEquals(11, m.k());

    // Written on its own, enum value 99 is expected to leave h() false and i() at UNKNOWN_SOURCE.
    f unknownEnum = parse(out -> out.writeEnum(6, 99));
    assertFalse(unknownEnum.h());
    assertEquals(h.UNKNOWN_SOURCE, unknownEnum.i());
  }

  @Test
  public void gBuildsMergesAndClones() {
    f built = new g().a(3).b(4).a(h.SOURCE_1).a(true).a(j.az()).a();
    assertTrue(built.b() && built.d() && built.f() && built.h() && built.l());
    assertFalse(built.j());

    // Merging built keeps the 9 from c(9), which built never set, while built's 3 replaces the 5
    // given to a(int).
    g target = new g().c(9).a(5).a(built);
    f merged = target.a();
    assertEquals(3, merged.e());
    assertEquals(4, merged.g());
    assertEquals(h.SOURCE_1, merged.i());
    assertEquals(9, merged.k());
    assertTrue(merged.b() && merged.j() && merged.m());

    // The clone is taken after target was built and merged, and it must still carry both the
    // merged values and the local ones.
    f cloned = (f) target.e().g();
    assertEquals(9, cloned.k());
    assertEquals(3, cloned.e());
    assertTrue(cloned.b() && cloned.l());
  }

  @Test
  public void yAppendsItemsAndCopiesSharedLists() throws IOException {
    byte[] item = {8, 1};
    y builder = new y();
    builder.a(wire(out -> {
      out.writeByteArray(3, item);
      out.writeBool(4, true);
      out.writeByteArray(3, item);
      out.writeBool(2, true);
    }), null);
    x first = builder.a();
    assertEquals(2, first.e_3.size());
    assertTrue(first.d() && first.e() && first.f() && first.g());
    assertFalse(first.b());

    // after build the list is shared with the message
    builder.a(d.g());
    assertEquals(2, first.e_3.size());
    assertEquals(3, builder.a().e_3.size());

    // after adopting another message's list
    y adopter = new y().a(first);
    // Parsing one more item into the adopter must grow only adopted's list, to 3.
    adopter.a(wire(out -> out.writeByteArray(3, item)), null);
    assertEquals(2, first.e_3.size());
    x adopted = adopter.a();
    assertEquals(3, adopted.e_3.size());
    assertTrue(adopted.d() && adopted.f());

    // With one item already added, merging first's two items appends to them rather than replacing
    // them, giving 3.
    assertEquals(3, new y().a(d.g()).a(first).a().e_3.size());
  }
}
