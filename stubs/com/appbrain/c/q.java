// Stand-in for part of the AppBrain SDK: a built message that misses a required field.
package com.appbrain.c;

public class q extends RuntimeException {
  public q() {
    super("Message was missing required fields.");
  }
}
