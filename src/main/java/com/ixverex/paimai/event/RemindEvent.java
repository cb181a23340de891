package com.ixverex.paimai.event;

public class RemindEvent {
    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setAdd(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public RemindEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public RemindEvent() {

    }
}
