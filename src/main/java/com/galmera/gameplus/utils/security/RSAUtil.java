/*
 * RSA helpers with PKCS#1 v1.5 padding that work on Base64 strings and split data into blocks, so
 * inputs longer than one RSA block can be handled. rsaEncrypt takes a Base64 X.509 public key,
 * rsaDecrypt a Base64 PKCS#8 private key. Both catch every exception, print it and return null.
 */
package com.galmera.gameplus.utils.security;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAUtil
{
	public static String rsaDecrypt(String content, String privateKey) {
		try {
			byte[] inputByte = Base64.decode(privateKey, Base64.DEFAULT);
			byte[] encryData = Base64.decode(content, Base64.DEFAULT);
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(inputByte);
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey prikey = keyf.generatePrivate(priPKCS8);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, prikey);
			// rsaEncrypt writes one block of the key's size for each 117 bytes of data
			int blockLength = (((RSAKey) prikey).getModulus().bitLength() + 7) / 8;
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			for (int offSet = 0; offSet < encryData.length; offSet += blockLength) {
				byte[] decryptedText = cipher.doFinal(encryData, offSet, Math.min(blockLength, encryData.length - offSet));
				byteArrayOutputStream.write(decryptedText, 0, decryptedText.length);
			}
			// Decrypted blocks are joined before decoding, so a multi-byte character split across
			// chunks still decodes whole.
			return new String(byteArrayOutputStream.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String rsaEncrypt(String data , String publicKey){
		try {
			byte[] inputByte = Base64.decode(publicKey, Base64.DEFAULT);
			byte[] originalData = data.getBytes();
			X509EncodedKeySpec pubX509 = new X509EncodedKeySpec(inputByte);
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyf.generatePublic(pubX509);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			int blockSize = cipher.getBlockSize();
			int encryptedEntryLength = cipher.getOutputSize(originalData.length);
			Log.e("","originalLength: "+originalData.length+", blockSize: "+blockSize+", outputSize: "+encryptedEntryLength);
			byte[] encryData;
			int length = originalData.length;
			int offSet = 0;
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			int i = 0;
			while (length - offSet > 0) {
				// 117 is the PKCS#1 v1.5 limit of 128 - 11 bytes for a 1024-bit key; larger keys
				// still get 117-byte chunks, and a key under 1024 bits makes doFinal throw, so
				// null is returned. Example: 300 bytes are encrypted as 117, 117 and 66, giving
				// three 128-byte blocks.
				if (length - offSet > 117) {
					encryData = cipher.doFinal(originalData,offSet,117);
				} else {
					encryData = cipher.doFinal(originalData,offSet,length - offSet);
				}
				byteArrayOutputStream.write(encryData, 0, encryData.length);

				i++;
				offSet = i * 117;
			}
			return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
