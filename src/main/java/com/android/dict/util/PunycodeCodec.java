/*
 * Converts between Unicode text and Punycode using the RFC 3492 parameters held in the constants
 * below. decode is the public entry and encode is private. Both write each number as a
 * variable-length base-36 integer, with a threshold per digit that comes from the current bias.
 * After every inserted code point, both retune the bias with adaptBias. digitToChar and
 * charToDigit map digit values 0..35 to 'a'..'z' and then '0'..'9', and back.
 */
package com.android.dict.util;

/**
 * This class implements Punycode encoding as specified in RFC 3492 for
 * Internationalized Domain Names for Applications (IDNA).<br><br>
 */
public final class PunycodeCodec {

    static final int tMin = 1;

    /**
     * Equals 26; this is both the number of letter digits and the RFC's tmax threshold.
     */
    static final int letterCount = (int) 'z' - (int) 'a' + 1;

    /**
     * Equals 36: 26 letters plus 10 decimal digits.
     */
    static final int base = letterCount + 10;

    /**
     * Code points below this value are basic and are copied through without encoding.
     */
    static final int initialN = 128;

    static final int initialBias = 72;

    static final int damp = 700;

    static final int skew = 38;

    static final char delimiter = '-';

    /**
     * @param index digit which should be converted to character
     * @return character
     */
    private static int digitToChar(final int index) throws PunycodeException {
        // Example: 1 maps to 'b' and 29 maps to '3'; values of 36 or more throw.
        if (index < letterCount) { // 0..25 -> 'a'..'z'
            return index +(int) 'a';
        }
        if (index < base) {  // 26..35 -> '0'..'9';
            return index - letterCount +(int) '0';
        }
        throw new PunycodeException(PunycodeException.badInputMessage);
    }

    /**
     * bias adaption method as specified in RFC3492.
     * @param deltaIn delta value
     * @param numPoints number of code points handled so far
     * @param firstTime if first call to this method
     * @return new bias value
     */
    private static int adaptBias(final int deltaIn, final int numPoints, final boolean firstTime) {
        // The first adaptation divides delta by damp (700), and later ones divide it by 2. The
        // result is then raised by delta / numPoints to account for the longer output.
        int delta = deltaIn;
        if (firstTime) {
            delta = delta / damp;
        } else {
            delta = delta / 2;
        }
        delta += (delta / numPoints);
        int iteration = 0;
        // 455 is (35 * 26) / 2. Each division by 35 adds one base step of 36 to the returned bias.
        while (delta > ((base - tMin) * letterCount) / 2) {
            delta = delta / (base-tMin);
            iteration += base;
        }
        // Example: adaptBias(700, 1, true) gives delta 1, then 2, skips the loop, and returns 36 *
        // 2 / 40 = 1.
        return iteration + (((base - tMin + 1) * delta) / (delta + skew));
    }

    /**
     * Decode a punycoded string and returns an unicode String.
     * @param input punycoded input string
     * @return unicode string
     * @throws PunycodeException
     */
    public static String decode(final String input) throws PunycodeException {
        int bias = initialBias; // 72
        final StringBuilder punyOutput = new StringBuilder();
        // Everything before the last '-' is the basic part. A '-' at index 0 is not treated as a
        // delimiter and later fails in charToDigit.
        int delIndx = input.lastIndexOf(delimiter);
        int counter = 0;
        int codePoint = initialN; // 128
        int oldIndex = 0;
        int oMax = Integer.MAX_VALUE;
        if (delIndx > 0) {
            for (int j = 0; j < delIndx; j++) {
                char currentChar = input.charAt(j);
                if (!isBasicCodePoint(currentChar)) {
                    throw new PunycodeException(
                            PunycodeException.badInputMessage);
                }
                punyOutput.append(currentChar);
            }
            counter = delIndx + 1;
        }
        // Each pass reads one variable-length integer, which encodes both a code point increase
        // and an insertion position.
        while (counter < input.length()) {
            int iterations = oldIndex;
            int baseIndx = 1;
            int k = base;
            while (true) {
                if (counter == input.length()) {
                    throw new PunycodeException(
                            PunycodeException.badInputMessage);
                }
                int checkChar = charToDigit(input.charAt(counter++));
                // Stops before iterations + digit * weight could pass Integer.MAX_VALUE.
                if (checkChar > ((oMax - iterations) / baseIndx)) {
                    throw new PunycodeException(
                            PunycodeException.overflowMessage);
                }
                iterations += checkChar * baseIndx;
                int finalC;
                // The digit threshold is k - bias clamped to the range 1..26; a digit below the
                // threshold ends the number.
                if (k <= bias) {
                	finalC = tMin;
                } else if (k >= bias + letterCount) {
                	finalC = letterCount;
                } else {
                    finalC = k - bias;
                }
                if (checkChar < finalC) {
                    break;
                }
                // The weight of the next digit grows by 36 minus the threshold just used.
                baseIndx *= (base - finalC);
                k += base;
            }
			// The output length plus one is the number of code points, counting the one about to
			// be inserted.
			bias = adaptBias(iterations - oldIndex, punyOutput.length()+1, oldIndex == 0);
            if ((iterations / (punyOutput.length()+1)) > (oMax - codePoint)) {
                throw new PunycodeException(PunycodeException.overflowMessage);
            }
            codePoint = codePoint + iterations / (punyOutput.length()+1); 
            iterations %= (punyOutput.length() + 1);
            punyOutput.insert(iterations, (char) codePoint);
            // The next delta continues from the slot after this insertion.
            oldIndex = iterations + 1;
        }
        return punyOutput.toString();
    }

    /**
     * Check if character is basic character and not needed to encode.
     * @param in character to check
     * @return yes/no
     */
    private static boolean isBasicCodePoint(final char in) {
        return (in < 0x80);
    }

    /**
     * @param indx character
     * @return digit
     */
    private static int charToDigit(final int indx) throws PunycodeException {
        // '0'..'9' give 26..35, and letters of either case give 0..25; any other character throws.
        if (indx >= 48 && indx - 48 < 10) {
            return indx - 48 + letterCount;
        }
        if (indx >= 65 && indx - 65 < letterCount) {
            return indx - 65;
        }
        if (indx >= 97 && indx - 97 < letterCount) {
            return indx - 97;
        }
        throw new PunycodeException(PunycodeException.badInputMessage);
    }

    /**
     * Encode a unicode String.
     * @param input unicode input string
     * @return punycoded output string
     * @throws PunycodeException on overflow
     */
	private static String encode(final String input)
			throws PunycodeException {
        // The basic characters are copied first, then the non-basic ones are emitted as deltas in
        // ascending code point order.
        final StringBuilder punyOutput = new StringBuilder();
        int punyOutLen = 0;
        int counter = 0;
        int cp = 0;
        int handledCP = 0;
        int bias = initialBias;
        int delta = 0;
        int basicLength = 0;
        int codePoint = 0;
        int quotient = 0;
        int remainder = 0;
        int threshold = 0;
        int q = 0;
        int k = base;
        while (counter < input.length()) {
            cp = input.charAt(counter);
            if (isBasicCodePoint((char) cp)) {
                punyOutput.append((char) cp);
                punyOutLen++;
            }
            counter++;
        }
        handledCP = punyOutLen; 
        basicLength = handledCP;
        // A '-' delimiter is written only when at least one basic character exists.
        if (basicLength > 0) {
            punyOutput.append(delimiter);
        }
        counter = 0;
        codePoint = initialN;
        // Each pass handles the smallest remaining code point not below codePoint. handledCP
        // counts the characters emitted so far.
        while (handledCP < input.length()) {
            remainder = Integer.MAX_VALUE;
            counter = 0;
            // Finds the smallest character value that is at least codePoint; despite its name,
            // remainder holds that minimum.
            while (counter < input.length()) {
                cp = input.charAt(counter);
                if (cp < codePoint) {
                    counter++;
                    continue; 
                } 
				if (cp < remainder) {
					remainder = cp;
				}
                counter++;
			}
            // Checks for overflow before adding the jump to the new code point times (handledCP +
            // 1) to delta.
            if (((remainder - codePoint) > ((Integer.MAX_VALUE - delta) /
                (handledCP+1)))) {
                throw new PunycodeException(PunycodeException.overflowMessage);
            }
            delta = delta + (remainder - codePoint) * (handledCP+1);
            codePoint = remainder;
            counter = 0;
            // Characters below the current code point add 1 to delta; each character equal to it
            // emits the accumulated delta and then resets delta.
            while (counter < input.length()) {
                cp = input.charAt(counter);
                if (cp < codePoint) {
                    delta++;
					if (delta == 0) {
						throw new PunycodeException(
                            PunycodeException.overflowMessage);
					}
                }
                if (cp == codePoint) {
                    quotient = delta;
                    k = base;
                    while (true) {
                        if (k <= bias) {
                            threshold =  tMin;
                        } else if (k >= bias + letterCount) {
                            threshold =  letterCount;
                        } else {
                            threshold = k - bias; 
                        }
                        if (quotient <  threshold) {
                            break; 
                        }
                        // Writes a digit between the threshold and 35 and keeps the remaining
                        // quotient for the next, more significant digit.
                        q = threshold + ((quotient - threshold) %
                            (base - threshold));
                        punyOutput.append((char) digitToChar(q));
                        quotient = ((quotient - threshold) /
                            (base - threshold));
                        k = k + base;
                    }
                    punyOutput.append((char) digitToChar(quotient));
					// The first code point after the basic ones counts as the first adaptation and
					// so uses the damp divisor.
					bias = adaptBias(delta, handledCP + 1, handledCP == basicLength);
                    handledCP++;
                    delta = 0;
                    counter++;
                    continue; 
                }
                counter++;
            }
            // Counts the step past the last position, then moves on to the next candidate code
            // point.
            delta++;
            codePoint++;
        }
        return punyOutput.toString();
    }
}
