// Stand-in for part of the AppBrain SDK: what a builder's parse returns.
package com.appbrain.c;

public interface b {
}
