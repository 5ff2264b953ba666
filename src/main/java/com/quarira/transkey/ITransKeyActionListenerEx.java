/*
 * Callback told after each edit, with the kind of edit given as an int code.
 */
package com.quarira.transkey;

/**
 * Told of each edit: 0 a character added, 1 one deleted, 2 all cleared.
 */
public interface ITransKeyActionListenerEx {
    void input(int type);
}
