// Stand-in for the string-hiding helper c (com.me.zhanghai.android.patternlock) that the secure
// keypad calls for its hidden strings. Those strings stay hidden: E returns what it is given.
package com.me.zhanghai.android.patternlock;

public class c {
    public static String E(String hidden) {
        return hidden;
    }
}
