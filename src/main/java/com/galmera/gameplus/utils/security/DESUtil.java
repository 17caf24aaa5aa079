/*
 * Symmetric encryption helpers on the platform JCE: single DES, and Triple DES (desede) in ECB or
 * CBC mode, with Android Base64 to carry ciphertext as text. The String methods pair up as round
 * trips and wrap the byte methods with Base64: encrypt with decrypt for DES, and des3encrypt with
 * des3decrypt for Triple DES. Each call builds a fresh key factory, key and Cipher, so calls share
 * no state.
 */
package com.galmera.gameplus.utils.security;

import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DESUtil
{

	/**
	 * Returns null for null or empty input; otherwise the UTF-8 bytes of keys become the Triple
	 * DES key passed to des3EncodeECB, and the result comes back as Base64. DESedeKeySpec needs at
	 * least 24 key bytes, so a shorter string throws InvalidKeyException.
	 */
	public static String Des3(String keys) throws Exception{
		if(keys == null || keys.length() < 1){
			return null;
		}
		return  Base64.encodeToString(des3EncodeECB(keys.getBytes("UTF-8"), "".getBytes()), Base64.DEFAULT);
	}

	public static byte[] base64Decode(String param) throws IOException
	{
		if(param == null)
		{
			return null;
		}

		    // Base64.DEFAULT decoding accepts the line breaks that DEFAULT encoding inserts;
		    // malformed input throws IllegalArgumentException.
		    return Base64.decode(param, Base64.DEFAULT);

	}

	public static String base64Encode(byte[] data)
	{

		if(data == null)
		{
			return null;
		}
		    return Base64.encodeToString(data, Base64.DEFAULT);

	}

	/**
	 * Inverse of encrypt: Base64 text becomes DES ciphertext bytes, then a String in the platform
	 * default charset, so both sides must use the same charset and key string.
	 */
	public static String decrypt(String message, String key) throws Exception{
		return new String(desDecrypt(base64Decode(message), key));
	}

	/**
	 * key needs at least 24 bytes and keyiv exactly 8, the Triple DES block size, and both must
	 * match what des3EncodeCBC used; a wrong key or IV usually fails the padding check with
	 * BadPaddingException.
	 */
	public static byte[] des3DecodeCBC(byte[] key, byte [] keyiv, byte[]  data) throws Exception
	{
		final String Algorithm = "desede/CBC/PKCS7Padding";

		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		DESedeKeySpec keySpec = new DESedeKeySpec(key);
		SecretKey deskey = keyfactory.generateSecret(keySpec);

		Cipher cipher = Cipher.getInstance(Algorithm);
		IvParameterSpec ips = new IvParameterSpec(keyiv);
		cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
		return cipher.doFinal(data);
	}

	public static byte[] des3DecodeECB(byte[] key, byte[] data) throws Exception
	{
		final String Algorithm = "desede/ECB/PKCS7Padding";

		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		DESedeKeySpec keySpec = new DESedeKeySpec(key);
		SecretKey deskey = keyfactory.generateSecret(keySpec);

		Cipher cipher = Cipher.getInstance(Algorithm);
		cipher.init(Cipher.DECRYPT_MODE, deskey);
		return cipher.doFinal(data);
	}

	public static byte[] des3EncodeCBC(byte[] key, byte[] keyiv, byte[] data) throws Exception
	{
		final String Algorithm = "desede/CBC/PKCS7Padding";

		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		DESedeKeySpec keySpec = new DESedeKeySpec(key);
		SecretKey deskey = keyfactory.generateSecret(keySpec);

		Cipher cipher = Cipher.getInstance(Algorithm);
		IvParameterSpec ips = new IvParameterSpec(keyiv);
		cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
		return cipher.doFinal(data);


	}

	public static byte[] des3EncodeECB(byte[] key, byte[] data) throws Exception
	{
		final String Algorithm = "desede/ECB/PKCS7Padding";

		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		DESedeKeySpec keySpec = new DESedeKeySpec(key);
		SecretKey deskey = keyfactory.generateSecret(keySpec);

		Cipher cipher = Cipher.getInstance(Algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, deskey);
		return cipher.doFinal(data);

	}

	public static String des3decrypt(String message, String key) throws Exception{
		return new String(des3DecodeECB(key.getBytes(), base64Decode(message)));
	}

	public static String des3encrypt(String message, String key) throws Exception
	{
		return base64Encode(des3EncodeECB(key.getBytes(), message.getBytes()));
	}

	/**
	 * Cipher "DES" takes the provider's default mode and padding, which must agree with the ECB
	 * and PKCS5 padding that desEncrypt names; DESKeySpec uses only the first 8 key bytes and
	 * throws if there are fewer.
	 */
	public static byte[] desDecrypt(byte[] src, String key) throws Exception{
		SecureRandom sr = new SecureRandom();
		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKeySpec);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
		return cipher.doFinal(src);
	}

	public static byte[] desEncrypt(byte[] src, String key) throws Exception
	{
		SecureRandom sr = new SecureRandom();
		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKeySpec);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
		return cipher.doFinal(src);
	}

	public static String encrypt(String source, String key) throws Exception
	{
		return base64Encode(desEncrypt(source.getBytes(), key));
	}

}
