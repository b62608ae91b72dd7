/*
 * Serializable description of a peer asking to join a share: its id, display name, icon number, a
 * file id, the byte total it will receive and a server id. FFUserManager.addUser copies the
 * identity fields into a user slot. It uses totalSize and serverId to decide whether the peer is
 * already done.
 */
package cn.com.valrerix.gamemaster.ffshare.user;

import java.io.Serializable;

public final class FFRequest implements Serializable {
    private String userId;
    private String userName;
    private int userIcon;
    private int progress;
    private String fid;
    private long totalSize;
    private int serverId;

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId2) {
        this.userId = userId2;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName2) {
        this.userName = userName2;
    }

    public final int getUserIcon() {
        return this.userIcon;
    }

    public final void setUserIcon(int userIcon2) {
        this.userIcon = userIcon2;
    }

    public final String getFid() {
        return this.fid;
    }

    public final void setFid(String fid2) {
        this.fid = fid2;
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final void setTotalSize(long totalSize2) {
        this.totalSize = totalSize2;
    }

    public final int getServerId() {
        return this.serverId;
    }

    public final void setServerId(int serverId2) {
        this.serverId = serverId2;
    }

    @Override
    public final String toString() {
        // Prints every field, including progress, which has no getter or setter in this class.
        return "FFRequest{userId='" + this.userId + '\'' + ", userName='" + this.userName + '\'' + ", userIcon=" + this.userIcon + ", progress=" + this.progress + ", fid='" + this.fid + '\'' + ", totalSize=" + this.totalSize + ", serverId=" + this.serverId + '}';
    }
}
