// Stand-in for part of the AppBrain SDK: a built message's type.
package com.appbrain.c;

public interface o {
}
