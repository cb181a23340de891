/*
 * Holds the full name of the app's JPUSH_MESSAGE permission as a constant string.
 */
package com.daltevo.paimai;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.daltevo.paimai.permission.JPUSH_MESSAGE";
  }
}
