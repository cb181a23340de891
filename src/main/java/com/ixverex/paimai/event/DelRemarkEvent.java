/*
 * Event holding a single update flag, set through the constructor or setter; the no-argument
 * constructor leaves it false.
 */
package com.ixverex.paimai.event;

public class DelRemarkEvent {
    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public DelRemarkEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public DelRemarkEvent() {

    }
}
