/*
 * Reversible string scrambling. Encode writes a random offset as two hex digits. For each
 * character it then adds the running offset modulo 255, XORs the sum with the next key character,
 * cycling through the key, and appends the result as two hex digits; that result becomes the next
 * offset. Decode reads the same pairs back and reverses each step. A blank key falls back to
 * m_strKey, which getToken also prepends before MD5.
 */
package com.melrobex.util;

import java.util.Random;

public class EncodeUtil {
    public static String m_strKey = "ENCODE_KEY_PLACEHOLDER";
    public static String Encode(String strKey, String strSource) {
        int iOffset, iKeyAsc, iSrcAsc, iTmpSrcAsc;

        String strDest = "";
        int iKeyPos = 0;
        int iKeyLen = strKey.trim().length();
        if (iKeyLen==0){
            strKey = m_strKey;
            iKeyLen = strKey.length();
        }
        //随机生成偏移量
        Random rdObj = new Random();
        // nextInt(255) yields 0 to 254, so the first two hex digits are always the seed offset.
        iOffset = rdObj.nextInt(255);
        strDest = String.format("%02X", iOffset);
        //计算原串信息和随机数的加密结果
        for (int iSrcPos = 0; iSrcPos < strSource.trim().length(); iSrcPos++) {
            char cTmp = strSource.charAt(iSrcPos);
            // Example: with offset 10 and 'A' (65), (65 + 10) % 255 = 75; that value is XORed with
            // the key character, and the XOR result is both the hex output and the next offset.
            iSrcAsc = ((short) cTmp + iOffset) % 255;
            if (iKeyPos < iKeyLen) {
                iKeyAsc = (short) strKey.charAt(iKeyPos);
                iKeyPos = iKeyPos + 1;
            } else {
                // Once the key is used up, it restarts at index 0 and iKeyPos jumps to 1, so a key
                // of length 3 yields positions 0,1,2,0,1,2 and so on.
                iKeyAsc = (short) strKey.charAt(0);
                iKeyPos = 1;
            }
            iTmpSrcAsc = iSrcAsc ^ iKeyAsc;
            strDest = strDest + String.format("%02X", iTmpSrcAsc);
            iOffset = iTmpSrcAsc;
        }
        return strDest;
    }


    public static String Decode(String strKey, String strSource) {
        String strDest = "";
        int iKeyAsc;
        int iKeyPos = 0;
        int iKeyLen = strKey.trim().length();
        if (iKeyLen==0){
            strKey = m_strKey;
            iKeyLen = strKey.length();
        }
        int iSrcAsc = Integer.parseInt(strSource.trim().substring(0,2),16);
        int iOffset = iSrcAsc;
        for(int iSrcPos = 2; iSrcPos < strSource.length(); iSrcPos = iSrcPos+2 ) {
            iSrcAsc = Integer.parseInt(strSource.trim().substring(iSrcPos,iSrcPos+2),16);
            if (iKeyPos < iKeyLen) {
                iKeyAsc = (short) strKey.charAt(iKeyPos);
                iKeyPos = iKeyPos + 1;
            } else {
                iKeyAsc = (short) strKey.charAt(0);
                iKeyPos = 1;
            }
            int iTmpSrcAsc = iSrcAsc ^ iKeyAsc;
            // Undoes the modulo add. Example: offset 10 and XOR result 75 give 75 - 10 = 65 ('A').
            // A result at or below the offset wrapped past 255, so 255 is added back: offset 250
            // and result 5 give 255 + 5 - 250 = 10.
            if (iTmpSrcAsc <= iOffset) iTmpSrcAsc = 255 + iTmpSrcAsc - iOffset;
            else iTmpSrcAsc = iTmpSrcAsc - iOffset;
            strDest = strDest + (char) iTmpSrcAsc;
            // The next offset is the cipher byte as read, not the decoded character, which mirrors
            // iOffset = iTmpSrcAsc in Encode.
            iOffset = iSrcAsc;
        }
        return strDest;
    }

    public static String getToken(String phone){
        return MD5Util.MD5(m_strKey+phone);
    }
}
