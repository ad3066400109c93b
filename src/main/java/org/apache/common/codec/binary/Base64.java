/*
 * Converts bytes to and from Base64 text using the standard alphabet A–Z, a–z, 0–9, '+' and '/',
 * with '=' padding. A static initializer fills ENCODE_TABLE (6-bit value to character) and
 * DECODE_TABLE (character to value) once, before any method runs. encodeBase64 packs each 3 input
 * bytes into 4 characters and can break the output into 76-character lines ended by
 * CHUNK_SEPARATOR. decodeBase64 first drops every byte outside the alphabet through
 * discardNonBase64, so line breaks are ignored, and then unpacks groups of 4 characters.
 */
package org.apache.common.codec.binary;

public class Base64 {
    /**
     * CR LF, written after every 76 encoded characters when chunking is on.
     */
    static final byte[] CHUNK_SEPARATOR = "\r\n".getBytes();
    private static byte[] DECODE_TABLE = null;
    private static byte[] ENCODE_TABLE = null;

    static {
        DECODE_TABLE = new byte[255];
        ENCODE_TABLE = new byte[64];
        // -1 marks bytes outside the Base64 alphabet
        for (int i = 0; i < 255; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }
        // Maps 'A'–'Z' to 0–25, then 'a'–'z' to 26–51 and '0'–'9' to 52–61; '+' and '/' take 62
        // and 63 below.
        for (int i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (int i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
        }
        for (int i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
        }
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
        // Inverse of DECODE_TABLE: the index is the 6-bit value and the entry is the ASCII code of
        // its character.
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (byte) (i + 65);
        }
        int i = 26;
        int offset = 0;
        while (i <= 51) {
            ENCODE_TABLE[i] = (byte) (offset + 97);
            i++;
            offset++;
        }
        i = 52;
        offset = 0;
        while (i <= 61) {
            ENCODE_TABLE[i] = (byte) (offset + 48);
            i++;
            offset++;
        }
        ENCODE_TABLE[62] = (byte) 43;
        ENCODE_TABLE[63] = (byte) 47;
    }

    /**
     * Accepts the pad '=' (61) as well as alphabet characters; the b >= 0 test keeps negative
     * bytes, which are never Base64, from indexing the table with a negative subscript.
     */
    private static boolean isBase64(byte b) {
        return b == (byte) 61 || (b >= 0 && DECODE_TABLE[b] != (byte) -1);
    }

    public static byte[] encodeBase64(byte[] binaryData) {
        return encodeBase64(binaryData, false);
    }

    /**
     * Output length is 4 characters per started group of 3 bytes. For example, 5 bytes are 40
     * bits, which is one full triplet plus 16 remainder bits, so 8 characters. Empty input yields
     * an empty array.
     */
    public static byte[] encodeBase64(byte[] binaryData, boolean isChunked) {
        int bitLength = binaryData.length * 8;
        int remainderBits = bitLength % 24;
        int tripletCount = bitLength / 24;
        int chunkCount = 0;
        int outputLength;
        if (remainderBits != 0) {
            outputLength = (tripletCount + 1) * 4;
        } else {
            outputLength = tripletCount * 4;
        }
        if (isChunked) {
            if (CHUNK_SEPARATOR.length == 0) {
                chunkCount = 0;
            } else {
                // For example, 60 bytes encode to 80 characters, which need two separators, giving
                // 84 bytes in total.
                chunkCount = (int) Math.ceil((double) (((float) outputLength) / 76.0f));
            }
            outputLength += CHUNK_SEPARATOR.length * chunkCount;
        }
        byte[] output = new byte[outputLength];
        int nextSeparator = 76;
        int chunksWritten = 0;
        int outIndex = 0;
        int triplet = 0;
        for (; triplet < tripletCount; triplet++) {
            int dataIndex = triplet * 3;
            byte b1 = binaryData[dataIndex];
            byte b2 = binaryData[dataIndex + 1];
            byte b3 = binaryData[dataIndex + 2];
            byte low2 = (byte) (b2 & 15);
            byte low1 = (byte) (b1 & 3);
            // Java shifts bytes as signed ints, so a negative byte shifts in 1 bits; the XOR
            // clears them and leaves the top 6 bits of b1 (0xFF gives 63). val2 and val3 do the
            // same for the top 4 bits of b2 and the top 2 bits of b3.
            byte val1 = (b1 & Byte.MIN_VALUE) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            byte val2 = (b2 & Byte.MIN_VALUE) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 240);
            byte val3 = (b3 & Byte.MIN_VALUE) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 252);
            // For the input 'Man' (77, 97, 110) the four indices are 19, 22, 5 and 46, giving
            // 'TWFu'.
            output[outIndex] = ENCODE_TABLE[val1];
            output[outIndex + 1] = ENCODE_TABLE[val2 | (low1 << 4)];
            output[outIndex + 2] = ENCODE_TABLE[(low2 << 2) | val3];
            output[outIndex + 3] = ENCODE_TABLE[b3 & 63];
            outIndex += 4;
            // insert a line separator every 76 encoded characters
            if (isChunked && outIndex == nextSeparator) {
                System.arraycopy(CHUNK_SEPARATOR, 0, output, outIndex, CHUNK_SEPARATOR.length);
                chunksWritten++;
                // The next line break falls after another 76 characters plus the separators
                // already written: first at 76, then at 154, then at 232.
                nextSeparator = (chunksWritten + 1) * 76 + CHUNK_SEPARATOR.length * chunksWritten;
                outIndex += CHUNK_SEPARATOR.length;
            }
        }
        int dataIndex = triplet * 3;
        // A single leftover byte gives two characters and two '=' pads; two leftover bytes give
        // three characters and one '='.
        if (remainderBits == 8) {
            byte b1 = binaryData[dataIndex];
            byte low1 = (byte) (b1 & 3);
            byte val1 = (b1 & Byte.MIN_VALUE) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            output[outIndex] = ENCODE_TABLE[val1];
            output[outIndex + 1] = ENCODE_TABLE[low1 << 4];
            output[outIndex + 2] = (byte) 61;
            output[outIndex + 3] = (byte) 61;
        } else if (remainderBits == 16) {
            byte b1 = binaryData[dataIndex];
            byte b2 = binaryData[dataIndex + 1];
            byte low2 = (byte) (b2 & 15);
            byte low1 = (byte) (b1 & 3);
            byte val1 = (b1 & Byte.MIN_VALUE) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            byte val2 = (b2 & Byte.MIN_VALUE) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 240);
            output[outIndex] = ENCODE_TABLE[val1];
            output[outIndex + 1] = ENCODE_TABLE[val2 | (low1 << 4)];
            output[outIndex + 2] = ENCODE_TABLE[low2 << 2];
            output[outIndex + 3] = (byte) 61;
        }
        // Adds the final separator when the last line is shorter than 76 characters. In the
        // 60-byte example the loop wrote one separator at 76, and this one lands at 82–83. When
        // the output is an exact multiple of 76, the loop has already written it.
        if (isChunked && chunksWritten < chunkCount) {
            System.arraycopy(CHUNK_SEPARATOR, 0, output, outputLength - CHUNK_SEPARATOR.length, CHUNK_SEPARATOR.length);
        }
        return output;
    }

    /**
     * Output size is the number of non-pad characters minus one per group of four: 'TWFu' gives 3
     * bytes, 'TWE=' gives 2 and 'TQ==' gives 1.
     */
    public static byte[] decodeBase64(byte[] base64Data) {
        byte[] decodedData = discardNonBase64(base64Data);
        if (decodedData.length == 0) {
            return new byte[0];
        }
        int numberQuadruple = decodedData.length / 4;
        int numEncoded = decodedData.length;
        // Strips trailing '=' to count the real characters; input made only of '=' decodes to an
        // empty array.
        while (decodedData[numEncoded - 1] == 61) {
            numEncoded--;
            if (numEncoded == 0) {
                return new byte[0];
            }
        }
        byte[] decodedBytes = new byte[(numEncoded - numberQuadruple)];
        int encodedIndex = 0;
        for (int i = 0; i < numberQuadruple; i++) {
            int dataIndex = i * 4;
            // d4 holds the third raw character and d3 the fourth; they are compared with '='
            // before the table lookup because '=' has no table value.
            byte d4 = decodedData[dataIndex + 2];
            byte d3 = decodedData[dataIndex + 3];
            byte d1 = DECODE_TABLE[decodedData[dataIndex]];
            byte d2 = DECODE_TABLE[decodedData[dataIndex + 1]];
            if (d4 != (byte) 61 && d3 != (byte) 61) {
                byte d5 = DECODE_TABLE[d4];
                byte d6 = DECODE_TABLE[d3];
                // Rebuilds 8-bit bytes from 6-bit values: the first byte is all of d1 and the top
                // 2 bits of d2, the second is the low 4 bits of d2 and the top 4 of d5, and the
                // third is the low 2 bits of d5 and all of d6.
                decodedBytes[encodedIndex] = (byte) ((d1 << 2) | (d2 >> 4));
                decodedBytes[encodedIndex + 1] = (byte) (((d2 & 15) << 4) | ((d5 >> 2) & 15));
                decodedBytes[encodedIndex + 2] = (byte) (d6 | (d5 << 6));
            } else if (d4 == (byte) 61) {
                decodedBytes[encodedIndex] = (byte) ((d2 >> 4) | (d1 << 2));
            } else if (d3 == (byte) 61) {
                byte d5 = DECODE_TABLE[d4];
                decodedBytes[encodedIndex] = (byte) ((d1 << 2) | (d2 >> 4));
                decodedBytes[encodedIndex + 1] = (byte) (((d2 & 15) << 4) | ((d5 >> 2) & 15));
            }
            encodedIndex += 3;
        }
        return decodedBytes;
    }

    /**
     * Copies every byte that isBase64 accepts, in order, into a new array sized to fit, so CR LF
     * from chunked output and any other stray bytes are dropped before decoding.
     */
    static byte[] discardNonBase64(byte[] data) {
        byte[] buffer = new byte[data.length];
        int count = 0;
        for (int i = 0; i < data.length; i++) {
            if (isBase64(data[i])) {
                buffer[count] = data[i];
                count++;
            }
        }
        byte[] result = new byte[count];
        System.arraycopy(buffer, 0, result, 0, count);
        return result;
    }
}
