// Stand-in for part of the AppBrain SDK: a message builder's type.
package com.appbrain.c;

public interface p extends b {
}
