/*
 * A BaseEvent subtype with one update flag, false unless set by the constructor or setUpdate.
 */
package com.ixverex.paimai.event;

public class UpdateInfoEvent extends BaseEvent {

    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public UpdateInfoEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public UpdateInfoEvent() {

    }
}
