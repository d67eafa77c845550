/*
 * Encodes and decodes bytes with Android's Base64 without line breaks; web-safe mode uses the URL
 * alphabet and drops '=' padding.
 */
package com.google.deviceid;

import android.util.Base64;

// Uses Android's Base64 class
class Base64Codec implements Codec {
  @Override
  public String encode(byte[] input, boolean webSafe) {
    int flags = Base64.NO_WRAP;
    if (webSafe)
      flags |= (Base64.URL_SAFE | Base64.NO_PADDING);
    return Base64.encodeToString(input, flags);
  }

  @Override
  public byte[] decode(String input, boolean webSafe)
      throws IllegalArgumentException {
    int flags = Base64.NO_WRAP;
    // Decoding uses the same flags as encoding, so web-safe, unpadded text round-trips.
    if (webSafe)
      flags |= (Base64.URL_SAFE | Base64.NO_PADDING);
    return Base64.decode(input, flags);
  }
}
