package com.daltevo.paimai;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
