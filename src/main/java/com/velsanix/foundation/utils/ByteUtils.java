/*
 * Static helpers that turn ints, shorts, floats, doubles and strings into byte arrays and back, in
 * little-endian (lowest byte at index 0) or big-endian (highest byte at index 0) order, and
 * convert between bytes and hex text. The methods do not share state; each pair of LE and BE
 * methods differs only in which end of the array holds the low byte. The round-trip helpers
 * deliberately write in one order and read in the other.
 */
package com.velsanix.foundation.utils;

public class ByteUtils {
    /**
     * Example: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] intToBytesLE(int s) {
        byte[] buf = new byte[4];
        for (int i = 0; i < 4; i++) {
            buf[i] = (byte) ((s >> (i * 8)) & 0xff);
        }
        return buf;
    }

    /**
     * Example: 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}.
     */
    public static byte[] intToBytesBE(int s) {
        byte[] buf = new byte[4];
        for (int i = 0; i < 4; i++) {
            buf[3 - i] = (byte) ((s >> (i * 8)) & 0xff);
        }
        return buf;
    }
    
    /**
     * Example: 0x1234 becomes {0x34, 0x12}.
     */
    public static byte[] shortToBytesLE(short s) {
        byte[] buf = new byte[2];
        for (int i = 0; i < 2; i++) {
            buf[i] = (byte) ((s >> (i * 8)) & 0xff);
        }
        return buf;
    }

    public static byte[] shortToBytesBE(short s) {
        byte[] buf = new byte[2];
        for (int i = 0; i < 2; i++) {
            buf[1 - i] = (byte) ((s >> (i * 8)) & 0xff);
        }
        return buf;
    }

    public static byte[] floatToBytesLE(float s) {
        // Raw bits keep the exact IEEE 754 pattern, including NaN payloads; 1.0f is 0x3F800000,
        // which is written as {0x00, 0x00, 0x80, 0x3F}.
        int i = Float.floatToRawIntBits(s);
        return intToBytesLE(i);
    }

    public static byte[] floatToBytesBE(float s) {
        int i = Float.floatToRawIntBits(s);
        return intToBytesBE(i);
    }


    /**
     * Appends spaces until the default-charset byte length reaches len. Longer input is returned
     * whole and is not cut, and multi-byte characters count once per byte; for example "ab" with
     * len 4 gives the bytes of "ab  ".
     */
    public static byte[] padString(String s, int len) {
        while (s.getBytes().length < len) {
            s = s + " ";
        }
        return s.getBytes();
    }
    
    /**
     * Maps each byte to the char with the same unsigned value (0 to 255) instead of decoding
     * through a charset, so 0xE9 becomes U+00E9.
     */
    public static String bytesToString(byte[] b) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < b.length; i++) {
            int intVal = b[i] & 0xff;
            sb.append((char) intVal);
        }
        return sb.toString();
    }
    
    public static byte[] stringToBytes(String s) {
        String content = s;
        byte[] bab;
        // Uses the platform default charset.
        bab = content.getBytes();
        return bab;
    }
    
    /**
     * Reads b[0] to b[3] as big-endian. Adding 256 to a negative byte gives its unsigned value,
     * and each multiply by 256 shifts one byte left; {0x12, 0x34, 0x56, 0x78} gives 0x12345678.
     */
    public static int bytesToIntBE(byte[] b) {
        int re, i;

        re = 0;
        i = 0;
        for (i = 0; i < 3; i++) {
            if (b[i] >= 0) {
                re = re + b[i];
            } else {
                re = re + 256;
                re = re + b[i];
            }
            re = re * 256;
        }
        if (b[3] >= 0) {
            re = re + b[3];
        } else {
            re = re + 256;
            re = re + b[3];
        }
        return re;
    }

    /**
     * Same accumulation as bytesToIntBE but starting from b[3], so {0x78, 0x56, 0x34, 0x12} gives
     * 0x12345678.
     */
    public static int bytesToIntLE(byte[] b) {
        int re, i;

        re = 0;
        i = 0;
        for (i = 0; i < 3; i++) {
            if (b[3 - i] >= 0) {
                re = re + b[3 - i];
            } else {
                re = re + 256;
                re = re + b[3 - i];
            }
            re = re * 256;
        }
        if (b[0] >= 0) {
            re = re + b[0];
        } else {
            re = re + 256;
            re = re + b[0];
        }
        return re;
    }
    
    public static short bytesToShortBE(byte[] b) {
        int re;
        re = 0;
        if (b[0] >= 0) {
            re = re + b[0];
        } else {
            re = re + 256;
            re = re + b[0];
        }
        re = re * 256;
        if (b[1] >= 0) {
            re = re + b[1];
        } else {
            re = re + 256;
            re = re + b[1];
        }
        // The cast folds values above 32767 into negatives: {0xFF, 0xFE} sums to 65534, which
        // becomes -2.
        return (short)re;
    }
    
    public static short bytesToShortLE(byte[] b) {
        int re;
        re = 0;
        if (b[1] >= 0) {
            re = re + b[1];
        } else {
            re = re + 256;
            re = re + b[1];
        }
        re = re * 256;
        if (b[0] >= 0) {
            re = re + b[0];
        } else {
            re = re + 256;
            re = re + b[0];
        }
        return (short)re;
    }
    
    @SuppressWarnings("deprecation")
    public static float bytesToFloatBE(byte[] b) {
        int accum = 0;
        // Masking with 0xff before shifting stops sign extension of negative bytes from filling
        // the higher bits.
        accum = accum | (b[0] & 0xff) << 24;
        accum = accum | (b[1] & 0xff) << 16;
        accum = accum | (b[2] & 0xff) << 8;
        accum = accum | (b[3] & 0xff) << 0;
        Float f;
        f = new Float(0);
        f = Float.intBitsToFloat(accum);
        return f;
    }
    
    @SuppressWarnings("deprecation")
    public static float bytesToFloatLE(byte[] b) {
        int accum = 0;
        accum = accum | (b[3] & 0xff) << 24;
        accum = accum | (b[2] & 0xff) << 16;
        accum = accum | (b[1] & 0xff) << 8;
        accum = accum | (b[0] & 0xff) << 0;
        Float f;
        f = new Float(0);
        f = Float.intBitsToFloat(accum);
        return f;
    }

    /**
     * Returns a new reversed array and leaves the input unchanged.
     */
    public static byte[] reverseBytes(byte[] data) {
        int len = data.length;
        byte[] rb = new byte[len];
        for(int i = 0; i < len; ++i) {
            rb[len - i-1] = data[i];
        }
        return rb;
    }
    
    public static void touchBytes(byte[] data) {
        int len = data.length;
        for (int i = 0; i < len; ++i) {
            
        }
    }
    
    public static void printBytes(byte[] data) {
        int len = data.length;
        String str = "";
        for (int i = 0; i < len; ++i) {
            str += data[i] + " ";
        }
    }
    
    public static int roundTripInt(int in) {
        // Writes little-endian and reads big-endian, so the result is byte-swapped: 0x12345678
        // returns 0x78563412.
        return bytesToIntBE(intToBytesLE(in));
    }
    
    public static short roundTripShort(short in) {
        // Byte-swaps a short: 0x1234 returns 0x3412.
        return bytesToShortBE(shortToBytesLE(in));
    }
    
    public static float roundTripFloat(float in) {
        // Returns the float whose bit pattern is the byte-swapped pattern of the input.
        return bytesToFloatBE(floatToBytesLE(in));
    }
    
    // 只写入低 4 个字节
    @SuppressWarnings("deprecation")
    public static void doubleToBytes(byte[] b, double d, int i) {
        // The bytes go out lowest first into b[i] to b[i+3], so b needs at least i + 4 elements;
        // for 1.0 (bits 0x3FF0000000000000) the four low bytes are all zero.
        Long L = Double.doubleToLongBits(d);
            for (int j = 0; j < 4; j++) {
            b[i+j] = new Long(L).byteValue();
            L = L >> 8;
        }
    }
    
    // 始终从数组开头读取 8 个字节（小端序）
    public static double bytesToDouble(byte[] b, int i) {
        long accumlongval = 0;
        accumlongval |= b[0] & 0xff;
        accumlongval |= (long)(b[1] & 0xff) << 8;
        accumlongval |= (long)(b[2] & 0xff) << 16;
        accumlongval |= (long)(b[3] & 0xff) << 24;
        accumlongval |= (long)(b[4] & 0xff) << 32;
        accumlongval |= (long)(b[5] & 0xff) << 40;
        accumlongval |= (long)(b[6] & 0xff) << 48;
        accumlongval |= (long)(b[7] & 0xff) << 56;
        return Double.longBitsToDouble(accumlongval);
    }
    
    public static int bytes3ToInt(byte[] b) {
        // Reads three bytes as an unsigned big-endian value: {0x01, 0x02, 0x03} gives 0x010203 =
        // 66051.
        int accum = 0;
        accum = accum | (b[2] & 0xff) << 0;
        accum = accum | (b[1] & 0xff) << 8;
        accum = accum | (b[0] & 0xff) << 16;
        return accum;
    }
    
    public static String bytesToHex(byte[] bytes){        
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < bytes.length; i++) {
           // %02x on a byte gives two lowercase digits per byte, with negative bytes shown as
           // their unsigned value, for example -1 as "ff".
           sb.append(String.format("%02x", bytes[i]));
        }
        return sb.toString();
     }
    
    public static byte[] hexToBytes(String encoding) {
        // A null or empty string gives null instead of an empty array.
        if ((encoding == null) || encoding.equals(""))
            return null;
        
        encoding = encoding.toUpperCase();   
        // An odd trailing character is ignored because the length is halved with integer division:
        // "ab1" gives {0xAB}.
        int nlen = encoding.length() / 2;   
        char[] vc = encoding.toCharArray();   
        byte[] bs = new byte[nlen];   
        for (int i = 0; i < nlen; i++)   
        {   
            byte bHigh = (byte) (hexCharToNibble(vc[2 * i]) << 4); 
            bs[i] = (byte) (bHigh | hexCharToNibble(vc[2 * i + 1]));   
        }   
        return bs;  
          
    }
    
    // 将单个16进制字符转换为整型(0～15）
    public static byte hexCharToNibble(char c) {   
        String hexChars = "0123456789ABCDEF";   
        // indexOf gives -1 for any character outside this uppercase set, which is why hexToBytes
        // uppercases its input first.
        return (byte)hexChars.indexOf(c);  
    } 
    
    public static void main(String[] args) {
        
    } 
    
    public static int interpolateMicro( int nSteps, int iStep, double v1, double v2)
    {
       // Linear interpolation that gives v2 at step 0 and v1 at step nSteps, scaled to millionths
       // and truncated: nSteps 4, iStep 1, v1 10, v2 2 gives 1 * 8 / 4 + 2 = 4.0, which becomes
       // 4000000.
       double value = iStep * ( v1 - v2 ) / ( double )nSteps + v2;
       return ( int )( value * 1000000 );
    }
}
