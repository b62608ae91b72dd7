/*
 * Holds the id of the user occupying one slot; null means the slot is free.
 */
package cn.com.valrerix.gamemaster.ffshare.user;

public final class Slot {
    private String userId;

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId2) {
        this.userId = userId2;
    }
}
