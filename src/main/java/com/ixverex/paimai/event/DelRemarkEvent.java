package com.ixverex.paimai.event;

public class DelRemarkEvent {
    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setAdd(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public DelRemarkEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public DelRemarkEvent() {

    }
}
