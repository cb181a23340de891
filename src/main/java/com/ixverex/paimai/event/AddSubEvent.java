/*
 * Holds one update flag; AddSubFragment reloads on receiving this event when visible, without
 * reading the flag.
 */
package com.ixverex.paimai.event;

public class AddSubEvent {
    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public AddSubEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public AddSubEvent() {

    }
}
