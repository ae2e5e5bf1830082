/*
 * Single-method callback; onDone takes no arguments and returns nothing.
 */
package task;

public interface DeleteCallback {
    void onDone();
}
