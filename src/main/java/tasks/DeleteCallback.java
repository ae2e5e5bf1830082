/*
 * Work that TaskRunner runs on its background thread, one callback at a time.
 */
package tasks;

public interface DeleteCallback {
    void deleteAndRefresh();
}
