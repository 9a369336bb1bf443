/*
 * Turns a string into the lowercase hex text of its digest under a named algorithm; the four
 * public methods only choose the algorithm and share one helper.
 */
package com.lorvodor.hxyxtoto.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {

    /**
     * 对字符串采用SHA-256加密
     * @param str
     * @return
     */
    public String SHA256(String str){
        return SHA(str,"SHA-256");
    }

    /**
     * 对字符串采用SHA-512加密
     * @param str
     * @return
     */
    public String SHA512(String str){
        return SHA(str,"SHA-512");
    }

    /**
     * 对字符串采用MD5加密
     * @param str
     * @return
     */
    public String MD5(String str){
        return SHA(str,"MD5");
    }

    /**
     * 对字符串采用SHA-1加密
     * @param str
     * @return
     */
    public String SHA1(String str){
        return SHA(str,"SHA-1");
    }

    /**
     * 对字符串采用指定算法加密
     * @param str
     * @param algorithmName
     * @return
     */
    private String SHA(String str,String algorithmName){
        // Null or empty input gives null, not a digest.
        if(str == null || str.length() <= 0) {
            return null;
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithmName);
            // The digest covers the bytes in the platform's default charset.
            md.update(str.getBytes());
            byte[] buffer = md.digest();
            StringBuffer newStr = new StringBuffer();
            for(int i=0;i<buffer.length;i++) {
                // Masking with 0xff maps a signed byte to 0..255, and single digits get a leading
                // zero: -1 gives "ff", 10 gives "0a". That makes two characters per byte, 64 for
                // SHA-256.
                String hex = Integer.toHexString(buffer[i] & 0xff);
                if (hex.length() == 1) {
                    newStr.append('0');
                }
                newStr.append(hex);
            }
            return newStr.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when the runtime lacks the algorithm.
        return null;
    }

}
