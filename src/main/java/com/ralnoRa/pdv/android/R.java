package com.ralnoRa.pdv.android;

public final class R {
  private R() {}
}
