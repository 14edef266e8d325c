package com.bellarix.privacyinterface.replacer;

public final class R {
  private R() {}
}
