/*
 * A BaseEvent subtype holding one update flag, set through the constructor or setter and false
 * when built without arguments.
 */
package com.ixverex.paimai.event;

public class OtherInfoEvent extends BaseEvent {
    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public OtherInfoEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public OtherInfoEvent() {

    }
}
