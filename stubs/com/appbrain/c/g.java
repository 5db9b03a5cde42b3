// Stand-in for part of the AppBrain SDK: the extension registry handed to parsers (it holds none).
package com.appbrain.c;

public final class g {
}
