package com.tortevex.bagushangcheng;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
