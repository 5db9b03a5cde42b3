// Stand-in for part of the AppBrain SDK: an enum field's values (only UNKNOWN_SOURCE is named by the code).
package com.appbrain.f;

public enum h {
  UNKNOWN_SOURCE(0),
  SOURCE_1(1),
  SOURCE_2(2);

  private final int a;

  h(int number) {
    a = number;
  }

  // The value of this number, null for an unknown one.
  public static h a(int number) {
    for (h value : values()) {
      if (value.a == number) {
        return value;
      }
    }
    return null;
  }
}
