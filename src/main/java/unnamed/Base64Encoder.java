/*
 * Encodes bytes with a caller-given 64-character alphabet and '=' as the padding character handed
 * to StandardEncoder. Each full three-byte group becomes four characters, and any shorter tail is
 * handed to encodeChunkTo.
 */
package unnamed;

import java.io.IOException;

public final class Base64Encoder extends StandardEncoder {
    public Base64Encoder(String name, String alphabetChars) {
        super(new EncodingAlphabet(name, alphabetChars.toCharArray()), '=');
        boolean valid;
        // The alphabet must hold exactly 64 characters, because each output character indexes it
        // with a 6-bit value.
        if (alphabetChars.toCharArray().length != 64) {
            valid = false;
        } else {
            valid = true;
        }
        FutureChecks.checkArgument(valid);
    }

    @Override
    public final void encodeBlocks(StringBuilder target, byte[] bytes, int len) throws IOException {
        FutureChecks.checkPositionIndexes(0, len, bytes.length);
        int index = 0;
        // Example: bytes 0x4D 0x61 0x6E form chunk 0x4D616E, which splits into indexes 19, 22, 5
        // and 46.
        for (int remaining = len; remaining >= 3; remaining -= 3) {
            int first = (bytes[index] & 255) << 16;
            int thirdIndex = index + 2;
            int firstTwo = ((bytes[index + 1] & 255) << 8) | first;
            index += 3;
            int chunk = firstTwo | (bytes[thirdIndex] & 255);
            EncodingAlphabet encodingAlphabet = this.alphabet;
            char[] chars = encodingAlphabet.chars;
            char[] chars2 = encodingAlphabet.chars;
            target.append(chars[chunk >>> 18]);
            target.append(chars2[(chunk >>> 12) & 63]);
            target.append(chars2[(chunk >>> 6) & 63]);
            target.append(chars2[chunk & 63]);
        }
        // Only a one- or two-byte remainder reaches here.
        if (index < len) {
            encodeChunkTo(target, bytes, index, len - index);
        }
    }
}
