/*
 * Callback for the input length limits, with one method for each limit.
 */
package com.quarira.transkey;

/**
 * Told when input reaches the maximum length or is finished below the minimum.
 */
public interface ITransKeyCallbackListener {
    void maxTextSizeCallback();

    void minTextSizeCallback();
}
