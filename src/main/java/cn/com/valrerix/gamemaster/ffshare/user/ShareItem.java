/*
 * Serializable record of one item offered for sharing: an id, a display name, a byte size, an
 * optional in-memory payload, a file path and an integer status.
 */
package cn.com.valrerix.gamemaster.ffshare.user;

import java.io.Serializable;

public final class ShareItem implements Serializable {
    private String id;
    private String name;
    private long totalSize;
    private byte[] data;
    private String path;
    private int status;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    /**
     * Two items are equal when their ids are equal; other fields are ignored. The argument must be
     * a ShareItem because the cast is unchecked, and this item's id must be non-null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        ShareItem item = (ShareItem) obj;
        return this.id.equals(item.id);
    }
}
