/*
 * Triple-DES and single-DES helpers over javax.crypto, with Base64 string wrappers that use
 * Android's Base64.DEFAULT. The des3 ECB and CBC pairs build a desede key from raw key bytes and
 * use PKCS7 padding; desEncrypt and desDecrypt use single DES. des3encrypt/des3decrypt and
 * encrypt/decrypt convert strings with the platform default charset, run the byte methods and
 * Base64-encode or decode the result. A string must therefore be decrypted by the partner of the
 * method that produced it.
 */
package com.galmera.gameplus.utils;

import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DESUtil{
    /**
     * Encrypts an empty input under the UTF-8 bytes of key, so the Base64 output depends only on
     * the key; a null or empty key returns null.
     */
    public static String Des3(String key) throws Exception{
		if((key == null) || (key.length() < 1))
			return null;
		
		byte[] temp = des3EncodeECB(key.getBytes("UTF-8"), "".getBytes());
        return Base64.encodeToString(temp, Base64.DEFAULT);
	}
	
    public static String des3encrypt(String data, String key) throws Exception{
    	
        // Key and data use the platform default charset; Base64.DEFAULT output wraps long lines
        // and ends with a newline.
        return base64Encode(des3EncodeECB(key.getBytes(), data.getBytes()));
    }
    
    public static String des3decrypt(String data, String key) throws Exception{
    	
        return new String(des3DecodeECB(key.getBytes(), base64Decode(data)));
    }
 
    public static byte[] des3EncodeECB(byte[] key, byte[] data)  
            throws Exception {  
        // DESedeKeySpec needs at least 24 key bytes and uses the first 24; a shorter key throws
        // InvalidKeyException.
        DESedeKeySpec dks = new DESedeKeySpec(key);  
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");  
        SecretKey securekey = keyFactory.generateSecret(dks);  
  
        // ECB takes no IV, so equal plaintext and key always give equal ciphertext.
        Cipher cipher = Cipher.getInstance("desede/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, securekey);  
   
        return cipher.doFinal(data); 
    }  
    
    public static byte[] des3DecodeECB(byte[] key, byte[] data)  
            throws Exception {  
        DESedeKeySpec dks = new DESedeKeySpec(key);  
        SecretKeyFactory keyFactory = SecretKeyFactory  
                .getInstance("desede");  
        SecretKey securekey = keyFactory.generateSecret(dks);  
        Cipher cipher = Cipher.getInstance("desede/ECB/PKCS7Padding");  
        cipher.init(Cipher.DECRYPT_MODE, securekey);  
  
        return cipher.doFinal(data);  
    }  
    
    public static byte[] des3EncodeCBC(byte[] key, byte[] iv, byte[] data)  
            throws Exception {  
        DESedeKeySpec dks = new DESedeKeySpec(key);  
        SecretKeyFactory keyFactory = SecretKeyFactory  
                .getInstance("desede");  
        SecretKey securekey = keyFactory.generateSecret(dks);  
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS7Padding");  
        // The IV must be 8 bytes, the DES block size, and the same IV is needed to decrypt.
        IvParameterSpec ips = new IvParameterSpec(iv);  
        cipher.init(Cipher.ENCRYPT_MODE, securekey, ips);  
  
        return cipher.doFinal(data);  
    }  
    
    public static byte[] des3DecodeCBC(byte[] key, byte[] iv, byte[] data)  
            throws Exception {  
        DESedeKeySpec dks = new DESedeKeySpec(key);  
        SecretKeyFactory keyFactory = SecretKeyFactory  
                .getInstance("desede");  
        SecretKey securekey = keyFactory.generateSecret(dks);  
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS7Padding");  
        IvParameterSpec ips = new IvParameterSpec(iv);  
        cipher.init(Cipher.DECRYPT_MODE, securekey, ips);  
  
        return cipher.doFinal(data);  
    }  

	//DES加密算法
    public static byte[] desEncrypt(byte[] datasource, String password) throws Exception{ 
    	SecureRandom random = new SecureRandom(); 
    	// DESKeySpec needs at least 8 key bytes and uses only the first 8, so passwords that share
    	// their first 8 bytes give the same key.
    	DESKeySpec desKey = new DESKeySpec(password.getBytes()); 
    	//创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey对象
    	SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES"); 
    	SecretKey securekey = keyFactory.generateSecret(desKey);
    	//Cipher对象实际完成加密操作 
    	Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding"); 
    	//用密匙初始化Cipher对象 
    	cipher.init(Cipher.ENCRYPT_MODE, securekey, random); 
    	//正式执行加密操作 
    	return cipher.doFinal(datasource); 
    }
    
	//DES解密算法
    public static byte[] desDecrypt(byte[] src, String password) throws Exception { 
    	// The plain "DES" transformation below leaves mode and padding to the provider's default,
    	// which has to be ECB with PKCS5 padding to undo desEncrypt.
    	SecureRandom random = new SecureRandom(); 
    	byte[] byteKey = password.getBytes();
    	// 从原始密匙数据创建DESKeySpec对象 
    	DESKeySpec desKey = new DESKeySpec(byteKey); 
    	//创建一个密匙工厂，然后用它把DESKeySpec转换成 
    	SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES"); 
    	//一个SecretKey对象 
    	SecretKey securekey = keyFactory.generateSecret(desKey); 
    	//Cipher对象实际完成解密操作 
    	Cipher cipher = Cipher.getInstance("DES"); 
    	//用密匙初始化Cipher对象
    	cipher.init(Cipher.DECRYPT_MODE, securekey, random); 
    	//正式执行解密操作 
    	return cipher.doFinal(src); 
    }
    
	//加密，返回经base64处理过的字符串
    public static String encrypt(String datasource, String password) throws Exception{    	
    	return base64Encode(desEncrypt(datasource.getBytes(), password));
    }
    
	//解密，必须为经过encrypt函数加密过的字符串
    public static String decrypt(String src, String password) throws Exception{
    	// Input must be a Base64 string from encrypt with the same password. The result is decoded
    	// with the default charset, matching the getBytes call in encrypt.
    	byte[] bytes = base64Decode(src);
    	return new String(desDecrypt(bytes, password));
    }
    
    // BASE64 编码
    public static String base64Encode(byte[] data){
        // Null passes through as null instead of throwing.
        if(data == null)
            return null;
        
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    // BASE64 解码
    public static byte[] base64Decode(String data) throws IOException{
        if(data == null)
            return null;

        // DEFAULT decoding accepts the line breaks that base64Encode adds.
        return Base64.decode(data, Base64.DEFAULT);
    }
    
    public static void testDes3() throws Exception{
    }
}
