/*
 * Writes fields into a byte array of the size given at construction and returns only the written
 * prefix. reset() allocates a fresh buffer, so an array returned earlier is never overwritten.
 */
package com.google.deviceid;

import java.io.IOException;

class MessageEncoder implements FieldWriter {
  private com.google.e.a.a_2 encoder;
  private byte[] buffer;
  private final int size;

  public MessageEncoder(int bufferSize) {
    size = bufferSize;
    reset();
  }

  @Override
  public void reset() {
    buffer = new byte[size];
    encoder = com.google.e.a.a_2.a(buffer);
  }

  @Override
  public void writeInt64Field(int fieldNumber, long value) throws IOException {
    encoder.a(fieldNumber, value);
  }

  @Override
  public void writeStringField(int fieldNumber, String value)
      throws IOException {
    encoder.a(fieldNumber, value);
  }

  @Override
  public byte[] toByteArray() throws IOException {
    // The value is treated as unused space. For example, with size 100 and 40 returned, the first
    // 60 bytes are copied. Zero returns the buffer itself, and a negative value fails.
    int remaining = encoder.a();
    if (remaining < 0)
      throw new IOException();
    byte[] actual_message;
    if (remaining == 0)
      actual_message = buffer;
    else {
      actual_message = new byte[buffer.length - remaining];
      System.arraycopy(buffer, 0, actual_message, 0, actual_message.length);
    }
    return actual_message;
  }


}
