package com.velrelia.qqtyt.uc;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
