/*
 * Event holding one update flag, given to the constructor or setter; it stays false otherwise.
 */
package com.ixverex.paimai.event;

public class RemarkEvent {

    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public RemarkEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public RemarkEvent() {

    }
}
