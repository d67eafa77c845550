/*
 * Turns a Serializable object into a letters-only string with Java serialization, and turns such a
 * string back into the object. Each byte becomes two characters: 'a' plus its high four bits, then
 * 'a' plus its low four bits. The output therefore uses only 'a' to 'p' and is twice as long as
 * the byte data.
 */
package com.fentario.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil {

    public static String serialize(Serializable obj) throws Exception {
        if(obj == null){
            return "";
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            out.close();

            // Get the bytes of the serialized object
            byte[] buf = bos.toByteArray();

            return bytesToHex(buf);

        } catch (Exception ex) {
            throw new Exception("Serialization error: " + ex.getMessage(), ex);
        }
    }

    public static Object deserialize(String serializedContent) throws Exception {
        // A null or empty string yields null, which mirrors serialize returning an empty string
        // for null.
        if(serializedContent == null || serializedContent.length() == 0){
            return null;
        }
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(hexToBytes(serializedContent));
            ObjectInputStream in = new ObjectInputStream(bis);
            return in.readObject();

        } catch (Exception ex) {
            throw new Exception("Deserialization error: " + ex.getMessage(), ex);
        }
    }

    public static String bytesToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The mask keeps the shifted value in the range 0 to 15 even for negative bytes; the
            // byte 0xFF gives 15, so 'p', for both halves.
            int halfByte = (data[i] >> 4) & 0x0F;
            buf.append((char) (97 + halfByte));
            halfByte = data[i] & 0x0F;
            buf.append((char) (97 + halfByte));
        }
        return buf.toString();
    }

    public static byte[] hexToBytes(String data) {
        byte[] result = new byte[data.length() / 2];

        for (int i = 0; i < data.length(); i += 2) {
            // Subtraction binds tighter than the shift, so 'd' then 'm' gives 3<<4 plus 12, which
            // is 60. The input must have even length, or charAt(i + 1) throws.
            result[i / 2] = (byte) (data.charAt(i) - 97 << 4);
            result[i / 2] += (byte) (data.charAt(i + 1) - 97);
        }

        return result;
    }
}
