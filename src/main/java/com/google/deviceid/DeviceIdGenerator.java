package com.google.deviceid;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Subclasses write fields in prepareStored or prepareEphemeral. The message is then padded, hashed
 * and returned as a web-safe encoded string.
 */
public abstract class DeviceIdGenerator implements DeviceIdProvider {
  protected MotionEvent lastTouchEvent;
  protected Codec encoder;
  protected DisplayMetrics displayMetrics;
  private FieldWriter writer;

  protected DeviceIdGenerator(Context context, Codec encoder,
      FieldWriter writer) {
    this.encoder = encoder;
    this.writer = writer;
    // Falls back to density 1.0 when the context cannot supply resources.
    try {
      displayMetrics = context.getResources().getDisplayMetrics();
    } catch (UnsupportedOperationException e) {
      displayMetrics = new DisplayMetrics();
      displayMetrics.density = 1.0f;
    }
  }

  @Override
  public String getDeviceId(Context context) {
    return computeId(context, null, false);
  }

  @Override
  public String getDeviceId(Context context, String packageName) {
    return computeId(context, packageName, true);
  }

  private String computeId(Context context, String salt, boolean stored) {
    try {
      byte[] message;
      // The writer is shared, so the lock keeps reset, prepare and read together and concurrent
      // calls cannot mix fields.
      synchronized (this) {
        reset();
        if (stored) {
          prepareStored(context);
        } else {
          prepareEphemeral(context);
        }
        message = toByteArray();
      }
      // Failures return short numeric strings rather than throwing: 5 for an empty message, 7 for
      // a missing algorithm or charset, 3 for an encoding error.
      if (message.length == 0) {
        return Integer.toString(5);
      }
      return hashId(message, salt);
    } catch (NoSuchAlgorithmException e) {
      return Integer.toString(7);
    } catch (UnsupportedEncodingException e) {
      return Integer.toString(7);
    } catch (IOException e) { // Encoding error
      return Integer.toString(3);
    }
  }

  /**
   * Adds a int64 field.
   * 
   * @param fieldNumber Field number.
   * @param value Field value.
   * @throws IOException
   */
  protected void writeInt64Field(int fieldNumber, long value)
      throws IOException {
    writer.writeInt64Field(fieldNumber, value);
  }

  /**
   * Adds a string field.
   * 
   * @param fieldNumber Field number.
   * @param value Field value.
   * @throws IOException
   */
  protected void writeStringField(int fieldNumber, String value)
      throws IOException {
    writer.writeStringField(fieldNumber, value);
  }

  private void reset() {
    writer.reset();
  }

  private byte[] toByteArray() throws IOException {
    return writer.toByteArray();
  }

  String hashId(byte[] actual_message, String salt) throws NoSuchAlgorithmException,
      UnsupportedEncodingException, IOException {
    int privChunkSize = 239;
    int privHashSize = 16;
    // Messages over 239 bytes are replaced by a single marker field, so the result fits the fixed
    // chunk.
    if (actual_message.length > privChunkSize) { // Too long: replace by a marker field
      synchronized (this) {
        reset();
        writeInt64Field(20, 1);
        actual_message = toByteArray();
      }
    }
    byte[] padded_message;
    // Padding
    if (actual_message.length < privChunkSize) {
      byte[] pad =
          new byte[privChunkSize
              - actual_message.length];
      SecureRandom random = new SecureRandom();
      random.nextBytes(pad);
      // The block is one length byte, the message, then random padding up to 240 bytes. Example: a
      // 40-byte message gets 199 random bytes. The random pad makes equal input give a different
      // result on each call.
      padded_message =
          ByteBuffer.allocate(privChunkSize + 1).put((byte) actual_message.length)
              .put(actual_message).put(pad).array();
    } else {
      padded_message =
          ByteBuffer.allocate(privChunkSize + 1).put((byte) actual_message.length)
              .put(actual_message).array();
    }
    // Encode hash
    MessageDigest md = MessageDigest.getInstance("MD5");
    md.update(padded_message);
    byte[] head = md.digest();
    // The result is the 16-byte MD5 digest followed by the 240-byte block, 256 bytes in all.
    byte[] message =
        ByteBuffer.allocate(privHashSize + privChunkSize + 1)
            .put(head).put(padded_message).array();
    byte[] transformed_message =
        new byte[privHashSize + privChunkSize + 1];
    new MessageTransformer().transform(message, transformed_message);
    // Add salt
    if (salt != null && salt.length() > 0) {
      applySalt(salt, transformed_message);
    }

    return encoder.encode(transformed_message, true);
  }

  /**
   * Transforms a message in place, keyed by the given salt.
   * 
   * @param salt String that acts as key for the transformation.
   * @param message Byte array that contains the message to transform. It is
   *        transformed in place.
   * @throws UnsupportedEncodingException if the salt cannot be encoded.
   */
  void applySalt(String salt, byte[] message) throws UnsupportedEncodingException {
    final int maxKeyLength = 32;  // Maximum key length in characters.
    // Trim if needed
    if (salt.length() > maxKeyLength) {
      salt = salt.substring(0, maxKeyLength);
    }
    byte[] keyBytes = salt.getBytes("UTF-8");
    new com.google.d.a.a_2(keyBytes).a(message);
  }

  /*
   * Compresses a UUID string before it is used.
   * 
   * @param uuid String representation of UUID
   * 
   * @return Raw UUID byte array as String (URL-Safe encoded)
   * otherwise uuid is returned as-is.
   */
  protected String normalizeUuid(String uuid) {
    // Only canonical 8-4-4-4-12 hex UUIDs are packed into 16 bytes, which is 22 characters with
    // the web-safe Base64 codec. Anything else, including null, is returned unchanged.
    if (uuid != null
        && uuid.matches("^[a-fA-F0-9]{8}-([a-fA-F0-9]{4}-){3}[a-fA-F0-9]{12}$")) {
      UUID decoded = UUID.fromString(uuid);
      byte[] buffer = new byte[16];
      ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
      byteBuffer.putLong(decoded.getMostSignificantBits());
      byteBuffer.putLong(decoded.getLeastSignificantBits());
      uuid = encoder.encode(buffer, true);
    }
    return uuid;
  }

  protected abstract void prepareStored(Context context);

  protected abstract void prepareEphemeral(Context context);
}
