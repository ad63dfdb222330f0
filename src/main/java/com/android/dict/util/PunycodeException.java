package com.android.dict.util;

/**
 * Exception class for punycoding. This exception supports two types of
 * exception as defined in RFC3492/IDNA.<br><br>
 * Each exception has an English description which is passed to the
 * constructor, one of {@link #overflowMessage} or {@link #badInputMessage}.<br>
 * The following states related to the exception might appear in
 * {@link PunycodeCodec}:<br>
 * <ul><li>overflow_error ... if decoding the encoded string will lead to a
 * value greater than {@link Integer#MAX_VALUE}</li>
 * <li>bad_input_error ... if there appear unallowed chars. This error might
 * also occur if delimiter between basic string and unicode chars is set
 * wrong</li></ul>
 */
@SuppressWarnings("serial")
public final class PunycodeException extends Exception {

    public static String overflowMessage =
        "Overflow.";

    public static String badInputMessage =  // illegal_input
            "Bad input.";

    /**
     * Constructor for passing English description text.
     * @param message one of {@link #overflowMessage} or
     * {@link #badInputMessage}
     */
    public PunycodeException(final String message) {
        super(message);
    }

}
