/*
 * Progress record for one shared item: bytes done, total size and elapsed time. Through KeyedItem
 * it is keyed by its id, so keyed collections can look it up.
 */
package cn.com.valrerix.gamemaster.ffshare.user;

import cn.com.valrerix.gamemaster.modul.KeyedItem;

public final class ShareProgress implements KeyedItem {
    private String id;
    private String name;
    /**
     * Nothing here keeps progressBytes at or below totalSize; any ratio is left to callers.
     */
    private long progressBytes;
    private long totalSize;
    private long elapsedTime;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id2) {
        this.id = id2;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name2) {
        this.name = name2;
    }

    public final long getProgressBytes() {
        return this.progressBytes;
    }

    public final void setProgressBytes(long progressBytes2) {
        this.progressBytes = progressBytes2;
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final void setTotalSize(long totalSize2) {
        this.totalSize = totalSize2;
    }

    public final long getElapsedTime() {
        return this.elapsedTime;
    }

    public final void setElapsedTime(long elapsedTime2) {
        this.elapsedTime = elapsedTime2;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    /**
     * Returns only the key, so anything that prints the item shows its id.
     */
    @Override
    public final String toString() {
        return getKey();
    }
}
