/*
 * Event carrying one update flag, false unless passed to the constructor or set through setUpdate.
 */
package com.ixverex.paimai.event;

public class RemindEvent {
    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public RemindEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public RemindEvent() {

    }
}
