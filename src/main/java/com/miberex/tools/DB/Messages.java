/*
 * Looks up localized text in the bundle com.miberex.tools.DB.messages, loaded once at class
 * initialization with the locale field inherited from GenericMessages. A missing key does not
 * throw; it comes back wrapped in exclamation marks, so "SQLUtil.9" gives "!SQLUtil.9!".
 */
package com.miberex.tools.DB;

import com.miberex.daisho.i18n.GenericMessages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages extends GenericMessages{
  private static final String BUNDLE_NAME = "com.miberex.tools.DB.messages";

  private static final ResourceBundle RESOURCE_BUNDLE =
      ResourceBundle.getBundle(BUNDLE_NAME, locale);

  private Messages() {
  }

  public static String getString(final String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (final MissingResourceException e) {
      return "!" + key + "!";
    }
  }
}
