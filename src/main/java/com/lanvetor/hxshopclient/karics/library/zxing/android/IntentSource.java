package com.lanvetor.hxshopclient.karics.library.zxing.android;

/**
 * The source of the Intent that started the activity.
 */
public enum IntentSource {

  /**
   * Intents that start the Barcode Scanner activity from within the Barcode Scanner code.
   */
  NATIVE_APP_INTENT,

  /**
   * Intents that launch a Product Search by scanning a barcode.
   */
  PRODUCT_SEARCH_LINK,

  /**
   * Launches that start the Barcode Scanner through an external application.
   */
  ZXING_LINK,

  /**
   * null app launches, e.g adb, emulator
   */
  NONE
}
