/*
 * serialize writes an object with Java serialization and encodes its bytes as lowercase hex.
 * deserialize reverses this, so a Serializable value can be stored in and read back from a string.
 */
package com.melrerel.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a serializable object into a string that preferences can hold (Java serialization, two hex
 * digits a byte), and back.
 */
public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		// A null object becomes "", which deserialize maps back to null.
		if (obj == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(obj);
		out.close();
		StringBuilder text = new StringBuilder();
		for (byte b : bytes.toByteArray()) {
			// Masking with 0xff maps negative bytes to 0–255, so each byte gives exactly two
			// digits; for example, byte -1 gives "ff".
			text.append(String.format("%02x", b & 0xff));
		}
		return text.toString();
	}

	/** null for null or "". */
	public static Object deserialize(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return null;
		}
		if (str.length() % 2 != 0) {
			throw new IOException("odd length");
		}
		byte[] bytes = new byte[str.length() / 2];
		try {
			for (int i = 0; i < bytes.length; i++) {
				// The (byte) cast folds 128–255 back into negative bytes: "ff" parses to 255 and
				// is stored as -1.
				bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
			}
			return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		} catch (NumberFormatException | ClassNotFoundException e) {
			// Bad hex digits and unknown classes both surface as IOException, the one checked
			// exception that callers handle.
			throw new IOException(e);
		}
	}
}
