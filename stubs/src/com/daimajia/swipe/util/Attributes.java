// Stand-in for AndroidSwipeLayout's Attributes: how many rows of a swipe adapter may be open at
// once (Multiple, the default, or Single).
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
