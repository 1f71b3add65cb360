// Stand-in for Play Core tasks (not served here): told when a task ends.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
