/*
 * An empty marker class: its type alone carries the meaning.
 */
package com.ixverex.paimai.event;

public class LogoutEvent {

}
