/*
 * Turns Serializable objects into Base64 text with Java object serialization and back again, so
 * deserialize reads the strings that serialize writes. Failures don't throw: deserialize returns
 * null and serialize returns "".
 */
package com.android.sohu.sdk.common.toolbox;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化工具类
 */
public class SerializeUtils {
	/**
	 * Returns null for empty input, for input that decodes to no bytes, and for any exception
	 * while reading, including a ClassCastException when the stored object isn't Serializable. The
	 * finally block closes both streams whatever the outcome.
	 */
	public static Serializable deserialize(String source) {
		if(StringUtils.isEmpty(source)) {
			return null;
		}

		byte[] base64Data = Base64.decode(source.getBytes(), Base64.DEFAULT);
		if (base64Data == null || base64Data.length == 0) {
			return null;
		}
		Serializable obj = null;
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		try {
			bais = new ByteArrayInputStream(base64Data);
			ois = new ObjectInputStream(bais);
			obj = (Serializable) ois.readObject();
		} catch (Exception e) {
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
				}
			}

			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
				}
			}
		}
		return obj;
	}

	/**
	 * Base64.DEFAULT wraps the output with newlines, and deserialize decodes with the same flag.
	 * Any exception or OutOfMemoryError is logged, and "" is returned in place of null, so callers
	 * should test for empty.
	 */
	public static String serialize(Serializable src) {
		String ret = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(src);
			ret = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			LogUtils.e("SerializeUtils", e.toString());
		} catch (OutOfMemoryError e){
			LogUtils.e("SerializeUtils", e.toString());
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					LogUtils.e("SerializeUtils", e.toString());
				}
			}
		}
		if (null == ret) {
			ret = "";
		}
		return ret;
	}
}
