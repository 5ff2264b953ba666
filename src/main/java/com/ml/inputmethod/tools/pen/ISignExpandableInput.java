/*
 * Horizontal scroll hooks for pen input wider than its visible area; SignInputView gives both
 * empty defaults.
 */
package com.ml.inputmethod.tools.pen;

public interface ISignExpandableInput
{
    void moveScrollToLeft(int distance);
    void moveScrollToRight(int distance);
}
