/*
 * Encrypts UTF-8 text with DESede under the key field, cut or zero-padded to 24 bytes by
 * toKeyBytes, and writes the ciphertext as two-digit lowercase hex.
 */
package com.zentaria.irecruit.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HexDesCipher {
    
	private final String key  = "YOUR_24_BYTE_DESEDE_KEY_";
    
    public byte[] encrypt(byte[] data) {  
        byte[] ret = null;  
        Cipher cipher = null;  
        try {  
            cipher = Cipher.getInstance("DESede");
            //加密  
            SecretKey deskey = new SecretKeySpec(toKeyBytes(key), "DESede");  
            cipher.init(Cipher.ENCRYPT_MODE, deskey);  
            ret = cipher.doFinal(data);  
        } catch (Exception e) {
        	e.printStackTrace();  
        }  
          
        return ret;  
    }  
	
	/**DES加密*/
	public static String encryptToHex(String s) {
		HexDesCipher des = new HexDesCipher();
		String str = "";
		try {
			byte[] bytes = des.encrypt(s.toString().getBytes("utf-8"));
			if (bytes != null) {
				for (int i = 0; i < bytes.length; i++) {
					// A negative byte gives eight digits, e.g. -100 gives "ffffff9c", so the last
					// two are kept; a single digit like "5" gets a leading zero.
					String hex = Integer.toHexString(bytes[i]);
					if (hex.length() > 1) {
						str += hex.substring(hex.length() - 2);
					} else {
						str += "0" + hex;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	public static String charsToHex(String charString) {
		String result = "";
		for (int i = 0; i < charString.length(); i++) {
			// Digits are not padded: "A\n" gives "41" + "a" = "41a".
			result += Integer.toHexString((int) charString.charAt(i));
		}
		return result;
	}
	
	public static byte[] toKeyBytes(String key) throws UnsupportedEncodingException {  
        byte[] keyBytes = new byte[24];  
        byte[] keyByte = key.getBytes("UTF-8");  
          
        // Shorter keys leave zero bytes at the end, e.g. 10 bytes then 14 zeros; longer keys keep
        // only the first 24.
        if (keyBytes.length > keyByte.length) {  
            System.arraycopy(keyByte, 0, keyBytes, 0, keyByte.length);  
        } else {  
            System.arraycopy(keyByte, 0, keyBytes, 0, keyBytes.length);  
        }  
          
        return keyBytes;  
    }
	
	
}
