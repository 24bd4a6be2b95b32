/*
 * Estimates the bit cost of one encoded segment on top of its parent's total, so size is a running
 * total along the chain. A header cost is added for a first segment, a type change or a block
 * switch, and then a per-type cost based on length.
 */
package unnamed;

public final class EncodingSizeInfo {
    public final int length;
    public final EncodingSizeInfo parent;
    public final EncodingType type;
    public final int size;
    public final int offset;
    public final int blockBits;

    public EncodingSizeInfo(ModeTask modeTask, EncodingType encodingType, int i, int i2, int i3, EncodingSizeInfo encodingSizeInfo, EncodingOptions encodingOptions) {
        this.type = encodingType;
        this.offset = i;
        int i4 = (encodingType == EncodingType.BYTE || encodingSizeInfo == null) ? i2 : encodingSizeInfo.blockBits;
        this.blockBits = i4;
        this.length = i3;
        this.parent = encodingSizeInfo;
        int i6 = encodingSizeInfo != null ? encodingSizeInfo.size : 0;
        // z marks a block switch: a first BYTE segment with a nonzero blockBits, or a BYTE segment
        // whose blockBits differ from its parent's, since other types inherit the parent's value.
        boolean z = (encodingType == EncodingType.BYTE && encodingSizeInfo == null && i4 != 0) || (encodingSizeInfo != null && i4 != encodingSizeInfo.blockBits);
        if (encodingSizeInfo == null || encodingType != encodingSizeInfo.type || z) {
            i6 = encodingType.sizeOf(encodingOptions) + 4 + i6;
        }
        switch (encodingType.ordinal()) {
            case 1:
                // For ordinal 1, length 1 adds 4, length 2 adds 7 and any other length adds 10;
                // e.g. a first segment of length 3 totals sizeOf(options) + 4 + 10.
                i6 += i3 != 1 ? i3 == 2 ? 7 : 10 : 4;
                break;
            case 2:
                i6 += i3 == 1 ? 6 : 11;
                break;
            case 4:
                CharsetHolder charsetHolder = (CharsetHolder) modeTask.target;
                String str = (String) modeTask.callback;
                String string = str.substring(i, i3 + i);
                i6 += string.getBytes(charsetHolder.charsets[i2].charset()).length * 8;
                if (z) {
                    i6 += 12;
                    break;
                }
                break;
            case 6:
                i6 += 13;
                break;
        }
        this.size = i6;
    }
}
