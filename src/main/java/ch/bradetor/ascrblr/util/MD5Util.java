package ch.bradetor.ascrblr.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @name MD5Util.java
 * @description MD5 hashing of text.
 * 
 */
public class MD5Util {

	/**
	 * Returns the MD5 of the UTF-8 bytes of the text, as 32 lowercase hex characters.
	 */
	public static String getMD5(String text) throws ServiceException {
		try {
			// Hashing UTF-8 bytes makes the result independent of the platform's default charset.
			// Both catches only rewrap checked exceptions.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new ServiceException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new ServiceException(e.getMessage());
		}
	}
}
