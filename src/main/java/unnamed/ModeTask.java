/*
 * Serves unrelated jobs chosen by kind, and reuses callback, target, pending and pendingState for
 * each. For kind 1, callback is a text and target its CharsetHolder. buildResult finds the
 * cheapest split of the text into character encodings by filling a table of EncodingSizeInfo
 * entries position by position through encodeFrom and place. For kinds 0 and 2, scheduleRefresh
 * records a state and posts the stored runnable on the sheet's view only while pending is false.
 * Kind 3 only stores a CompatWrapper, a flag and Sentinels.DEFAULT.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.WeakHashMap;

public final class ModeTask {
    /**
     * Set once by the constructor: 0 bottom sheet, 1 text encoding, 2 side sheet, 3 CompatWrapper
     * holder.
     */
    public final byte kind;
    public final Object callback;
    public final Object target;
    public boolean pending;

    /**
     * For sheet kinds, holds the latest state passed to scheduleRefresh. For kind 1, holds the int
     * given to the constructor. For kind 3, holds Integer.MAX_VALUE.
     */
    public int pendingState;

    public ModeTask(String str, Charset charset, boolean z, int i) {
        this.kind = (byte) 1;
        this.callback = str;
        this.pending = z;
        this.target = new CharsetHolder(str, charset);
        this.pendingState = i;
    }

    /**
     * The first index is the text position reached, i plus the entry's latchLen field. The second
     * is its blockBits field, which must be below the encoder count used in buildResult. The slot
     * comes from the mode ordinal: 6 to 0, 2 to 1, 1 to 2, 4 to 3, and any other ordinal throws. A
     * new entry replaces the slot only when it needs strictly fewer total bits, so on a tie the
     * earlier entry stays.
     */
    public static void place(EncodingSizeInfo[][][] table, int i, EncodingSizeInfo encodingSizeInfo) {
        EncodingSizeInfo[] cell = table[encodingSizeInfo.latchLen + i][encodingSizeInfo.blockBits];
        EncodingType modeInLatch = encodingSizeInfo.modeInLatch;
        int slot = 2;
        switch (modeInLatch.ordinal()) {
            case 1:
                break;
            case 2:
                slot = 1;
                break;
            case 4:
                slot = 3;
                break;
            case 6:
                slot = 0;
                break;
            default:
                Failures.throwIllegalState(modeInLatch, "Illegal mode ");
                return;
        }
        EncodingSizeInfo existing = cell[slot];
        if (existing == null || existing.totalBitsInLatchAndThis > encodingSizeInfo.totalBitsInLatchAndThis) {
            cell[slot] = encodingSizeInfo;
        }
    }

    /**
     * By ordinal: 1 accepts '0' to '9', and 2 accepts characters below '`' whose alphanumericTable
     * entry is not -1. 4 accepts every character, 6 defers to QrCharacters.isKanji, and any other
     * ordinal accepts nothing.
     */
    public static boolean isEncodable(EncodingType encodingType, char c) {
        boolean z;
        int ordinal = encodingType.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 4) {
                    if (ordinal != 6) {
                        return false;
                    }
                    return QrCharacters.isKanji(String.valueOf(c));
                }
            } else {
                if (c < '`') {
                    z = QrCharacters.alphanumericTable[c] != -1;
                } else {
                    z = false;
                }
                return z;
            }
        } else {
            if (c < '0' || c > '9') {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Maps StringUtils.decrementNonZero(i) to options: 0 gives forVersion(9), 1 gives
     * forVersion(26), and any other result gives forVersion(40).
     */
    public static EncodingOptions getVersion(int i) {
        switch (StringUtils.decrementNonZero(i)) {
            case 0:
                return EncodingOptions.forVersion(9);
            case 1:
                return EncodingOptions.forVersion(26);
            default:
                return EncodingOptions.forVersion(40);
        }
    }

    /**
     * Adds every step that can start at character i, each linked to encodingSizeInfo as its
     * predecessor (null at position 0), and lets place keep the cheapest step per cell. Requires 0
     * <= i < text length.
     */
    public void encodeFrom(EncodingOptions encodingOptions, EncodingSizeInfo[][][] table, int i, EncodingSizeInfo encodingSizeInfo) {
        char charAt;
        String str = (String) this.callback;
        CharsetHolder charsetHolder = (CharsetHolder) this.target;
        CharsetEncoder[] charsetEncoders = charsetHolder.encoders;
        int length = charsetEncoders.length;
        int encoderIndex = charsetHolder.priorityIndex;
        // When a priority encoder exists and can encode the character, only that encoder is tried
        // for byte mode; otherwise every encoder from index 0 is tried.
        if (encoderIndex >= 0) {
            charAt = str.charAt(i);
            if (charsetEncoders[encoderIndex].canEncode("" + charAt)) {
                length = encoderIndex + 1;
            } else {
                encoderIndex = 0;
            }
        } else {
            encoderIndex = 0;
        }
        while (encoderIndex < length) {
            charAt = str.charAt(i);
            if (charsetEncoders[encoderIndex].canEncode("" + charAt)) {
                EncodingType encodingType = EncodingType.BYTE;
                place(table, i, new EncodingSizeInfo(this, encodingType, i, encoderIndex, 1, encodingSizeInfo, encodingOptions));
            }
            encoderIndex++;
        }
        charAt = str.charAt(i);
        EncodingType kanjiType = EncodingType.KANJI;
        if (isEncodable(kanjiType, charAt)) {
            place(table, i, new EncodingSizeInfo(this, kanjiType, i, 0, 1, encodingSizeInfo, encodingOptions));
        }
        int textLength = str.length();
        char alphanumericChar = str.charAt(i);
        EncodingType alphanumericType = EncodingType.ALPHANUMERIC;
        if (isEncodable(alphanumericType, alphanumericChar)) {
            // Alphanumeric takes two characters when the next one also qualifies, else one.
            place(table, i, new EncodingSizeInfo(this, alphanumericType, i, 0, (i + 1 >= textLength || !isEncodable(alphanumericType, str.charAt(i + 1))) ? 1 : 2, encodingSizeInfo, encodingOptions));
        }
        char numericChar = str.charAt(i);
        EncodingType numericType = EncodingType.NUMERIC;
        if (isEncodable(numericType, numericChar)) {
            // Numeric takes up to three digits: for "123A" it takes 3 at i = 0, and 1 at i = 2
            // because 'A' is not a digit.
            int characterCount = 1;
            if (i + 1 < textLength) {
                char nextChar = str.charAt(i + 1);
                EncodingType nextType = EncodingType.NUMERIC;
                if (isEncodable(nextType, nextChar)) {
                    if (i + 2 < textLength && isEncodable(nextType, str.charAt(i + 2))) {
                        characterCount = 3;
                    } else {
                        characterCount = 2;
                    }
                }
            }
            place(table, i, new EncodingSizeInfo(this, numericType, i, 0, characterCount, encodingSizeInfo, encodingOptions));
        }
    }

    /**
     * Only kinds 0 and 2 may call this, because every kind other than 0 casts target to
     * SideSheetBehavior. Nothing happens while the sheet's view reference is missing or cleared.
     * Otherwise the state is stored, and the runnable is posted for the next animation frame only
     * when pending is false. Repeated calls before then just overwrite pendingState.
     */
    public void scheduleRefresh(int i) {
        byte kind = this.kind;
        Object target = this.target;
        Object callback = this.callback;
        switch (kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                Reference viewRef = bottomSheetBehavior.U;
                if (viewRef != null && viewRef.get() != null) {
                    this.pendingState = i;
                    if (!this.pending) {
                        View view = (View) ((BottomSheetBehavior) target).U.get();
                        RunnableTask runnableTask = (RunnableTask) callback;
                        WeakHashMap viewMap = ViewTagStore.viewMap;
                        view.postOnAnimation(runnableTask);
                        this.pending = true;
                        return;
                    }
                    return;
                }
                break;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                Reference sideViewRef = sideSheetBehavior.p;
                if (sideViewRef != null && sideViewRef.get() != null) {
                    this.pendingState = i;
                    if (!this.pending) {
                        View sideView = (View) ((SideSheetBehavior) target).p.get();
                        TimeoutRunnable sideTask = (TimeoutRunnable) callback;
                        WeakHashMap sideViewMap = ViewTagStore.viewMap;
                        sideView.postOnAnimation(sideTask);
                        this.pending = true;
                        return;
                    }
                    return;
                }
                break;
        }
    }

    /**
     * The table has text length + 1 positions, one row per encoder and 4 mode slots. Position 0 is
     * seeded with no predecessor. Then each filled cell at positions 1 to length - 1 is extended
     * in order, so every step is placed before its end position is read. The cheapest entry at
     * position length wins, and the first one found wins a tie. If no entry exists, an
     * EncodingException is thrown. An empty text fails in the first encodeFrom call when it reads
     * character 0.
     */
    public EncodingResult buildResult(EncodingOptions encodingOptions) throws EncodingException {
        int totalBitsInLatchAndThis;
        String str = (String) this.callback;
        int length = str.length();
        CharsetEncoder[] charsetEncoders = ((CharsetHolder) this.target).encoders;
        EncodingSizeInfo[][][] table = (EncodingSizeInfo[][][]) Array.newInstance(EncodingSizeInfo.class, length + 1, charsetEncoders.length, 4);
        encodeFrom(encodingOptions, table, 0, null);
        for (int i = 1; i <= length; i++) {
            for (int i2 = 0; i2 < charsetEncoders.length; i2++) {
                for (int i3 = 0; i3 < 4; i3++) {
                    EncodingSizeInfo encodingSizeInfo = table[i][i2][i3];
                    if (encodingSizeInfo != null && i < length) {
                        encodeFrom(encodingOptions, table, i, encodingSizeInfo);
                    }
                }
            }
        }
        int bestBits = Integer.MAX_VALUE;
        int bestSlot = -1;
        int bestEncoder = -1;
        for (int i7 = 0; i7 < charsetEncoders.length; i7++) {
            for (int i8 = 0; i8 < 4; i8++) {
                EncodingSizeInfo candidate = table[length][i7][i8];
                if (candidate != null && bestBits > (totalBitsInLatchAndThis = candidate.totalBitsInLatchAndThis)) {
                    bestEncoder = i7;
                    bestSlot = i8;
                    bestBits = totalBitsInLatchAndThis;
                }
            }
        }
        if (bestEncoder >= 0) {
            return new EncodingResult(this, encodingOptions, table[length][bestEncoder][bestSlot]);
        }
        throw new EncodingException(StringUtils.concatThree("Internal error: failed to encode \"", str, "\""));
    }

    /**
     * Side-sheet task; pending starts false and pendingState starts at 0.
     */
    public ModeTask(SideSheetBehavior sideSheetBehavior) {
        this.kind = (byte) 2;
        this.target = sideSheetBehavior;
        this.callback = new TimeoutRunnable(this, (byte) 26);
    }

    public ModeTask(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = (byte) 0;
        this.target = bottomSheetBehavior;
        this.callback = new RunnableTask(this, (byte) 1);
    }

    public ModeTask(CompatWrapper compatWrapper, boolean z) {
        this.kind = (byte) 3;
        Sentinels defaultCallback = Sentinels.DEFAULT;
        this.target = compatWrapper;
        this.pending = z;
        this.callback = defaultCallback;
        this.pendingState = Integer.MAX_VALUE;
    }
}
