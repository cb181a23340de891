/*
 * Event carrying a single update flag, which stays false unless given to the constructor or to
 * setUpdate.
 */
package com.ixverex.paimai.event;

public class UpdateCollectEvent {
    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public UpdateCollectEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public UpdateCollectEvent() {

    }
}
