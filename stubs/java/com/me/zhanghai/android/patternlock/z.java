// Stand-in for the string-hiding helper z (com.me.zhanghai.android.patternlock) that the secure
// keypad calls for its hidden strings. Those strings stay hidden: E_4 returns what it is given.
package com.me.zhanghai.android.patternlock;

public class z {
    public static String E_4(String hidden) {
        return hidden;
    }
}
