/*
 * Sizes the output buffers for Base64 decoding and encoding and hands the conversion itself to
 * Decoder and Encoder.
 */
package com.quararex.location.util;

public class Base64 {

    private Base64() {
    }

    public static byte[] decode(String s) {
        byte input[] = s.getBytes();
        int length = input.length;
        // Three bytes per four input characters is enough room for the decoded data. For example,
        // 8 characters give a 6-byte buffer, and if only 4 bytes come out they are copied into a
        // new 4-byte array. Input that Decoder rejects raises IllegalArgumentException.
        Decoder decoder = new Decoder(new byte[(length * 3) / 4]);
        if (decoder.process(input, length)) {
            byte result[];
            if (decoder.outputLength == decoder.output.length) {
                result = decoder.output;
            } else {
                result = new byte[decoder.outputLength];
                System.arraycopy(decoder.output, 0, result, 0, decoder.outputLength);
            }
            return result;
        } else {
            throw new IllegalArgumentException("bad base-64");
        }
    }

    public static byte[] encode(byte input[]) {
        int length = input.length;
        Encoder encoder = new Encoder();
        // Each full 3-byte group gives 4 characters. A remainder of 1 or 2 bytes adds 2 or 3
        // characters without padding, or 4 with it. For 10 bytes that is 12, plus 4 with padding
        // for 16, plus room for one line break.
        int j = (length / 3) * 4;
        if (!encoder.doPadding) {
            switch (length % 3) {
                case 1:
                    j += 2;
                    break;
                case 2:
                    j += 3;
                    break;
            }
        } else if (length % 3 > 0) {
            j += 4;
        }
        // one line break (LF, or CR LF) per 57 input bytes
        if (encoder.doNewline && length > 0) {
            // For 114 bytes, 113 / 57 + 1 = 2 breaks; for 115 bytes, 3 breaks.
            int k = (length - 1) / 57 + 1;
            int l;
            if (encoder.doCr) {
                l = 2;
            } else {
                l = 1;
            }
            j += l * k;
        }
        encoder.output = new byte[j];
        encoder.process(input, length);
        assert encoder.outputLength == j;
        return encoder.output;
    }

}
