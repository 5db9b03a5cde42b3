// Stand-in for part of the AppBrain SDK: the base of the message builders.
package com.appbrain.c;

public abstract class i implements p {
  // Merges the fields read from input; both forms do the same.
  public abstract b a(d input, g extensionRegistry);

  public abstract p b(d input, g extensionRegistry);

  // A new builder holding the same fields.
  public abstract i e();

  // Builds the message.
  public abstract o g();
}
