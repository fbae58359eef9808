/*
 * One-shot wrapper: the first getContentIfNotHandled call returns the content, and later calls
 * return null. Null content cannot be told apart from an already handled event, and
 * isHasBeenHandled reads the flag without setting it.
 */
package com.renrato.gosell.utils;

public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public boolean isHasBeenHandled() {
        return hasBeenHandled;
    }

    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }
}
