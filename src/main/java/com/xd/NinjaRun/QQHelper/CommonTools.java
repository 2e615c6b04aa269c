/*
 * Computes a raw HMAC-SHA1 digest of a string under a string key, both encoded as UTF-8, which the
 * purchase request builder uses to sign its query.
 */
package com.xd.NinjaRun.QQHelper;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CommonTools {
	
	private static final String MAC_NAME = "HmacSHA1";
	private static final String ENCODING = "UTF-8";
	
	/**
	 * 使用 HMAC-SHA1 签名方法对对encryptText进行签名
	 * @param encryptText 被签名的字符串
	 * @param encryptKey 密钥
	 * @return
	 * @throws Exception
	 */
	public static byte[] HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
		byte[] data = encryptKey.getBytes(ENCODING);
		SecretKeySpec secretKey = new SecretKeySpec(data, MAC_NAME);
		
		// A new Mac is created and keyed on each call, so no state is shared between calls or
		// threads.
		Mac mac = Mac.getInstance(MAC_NAME);
		mac.init(secretKey);
		
		byte[] text = encryptText.getBytes(ENCODING);
		return mac.doFinal(text);
	}
}
