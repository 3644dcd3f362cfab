package com.miberex.daisho.i18n;

import java.util.Locale;

/**
 * Parent of the message bundles; they load their bundle with this locale.
 */
public class GenericMessages {
  protected static Locale locale = Locale.getDefault();
}
