/*
 * Estimates the base text direction of a string from the bidirectional class of each character.
 * detectEntryDirection scans forward for the first strong character or the first content inside an
 * embedding. detectExitDirection scans backward for the last one. Both return -1 for
 * left-to-right, 1 for right-to-left and 0 when nothing decides. Both keep a level counter over
 * explicit embedding and override marks, so text inside an embedding takes its direction from the
 * mark that opened it. The two shared instances, ltr and rtl, carry only the isRtl flag.
 */
package unnamed;

public final class BidiHelper {
    public static final String leftToRightMark = Character.toString((char) 8206);
    public static final String rightToLeftMark = Character.toString((char) 8207);
    public static final BidiHelper ltr;
    public static final BidiHelper rtl;
    public final boolean isRtl;

    static {
        CompositeHandler compositeHandler = TextDirection.DEFAULT_RTL;
        ltr = new BidiHelper(false);
        rtl = new BidiHelper(true);
    }

    public BidiHelper(boolean isRtl) {
        CompositeHandler compositeHandler = TextDirection.DEFAULT_LTR;
        this.isRtl = isRtl;
    }

    /**
     * The values follow Character.getDirectionality: 0 is left-to-right, 1 and 2 are
     * right-to-left, 9 is boundary neutral, 14/15 are left-to-right embedding/override, 16/17 are
     * right-to-left embedding/override, and 18 is pop directional format.
     */
    public static int detectEntryDirection(String text) {
        BidiCursor bidiCursor = new BidiCursor(text);
        bidiCursor.index = 0;
        int embeddingDirection = 0;
        int firstNonEmptyLevel = 0;
        int embeddingLevel = 0;
        while (true) {
            // Stops at the end of the text, or once firstNonEmptyLevel holds a nonzero level,
            // meaning content inside an embedding has been seen.
            if (bidiCursor.index >= bidiCursor.length || firstNonEmptyLevel != 0) {
                break;
            }
            String string = bidiCursor.text;
            char charAt = string.charAt(bidiCursor.index);
            bidiCursor.current = charAt;
            byte dirType = 0;
            // A high surrogate is read as a whole code point, and the index moves past both chars.
            if (Character.isHighSurrogate(charAt)) {
                int codePointAt = Character.codePointAt(string, bidiCursor.index);
                bidiCursor.index = Character.charCount(codePointAt) + bidiCursor.index;
                dirType = Character.getDirectionality(codePointAt);
            } else {
                bidiCursor.index++;
                char c = bidiCursor.current;
                // Characters below U+0700 are classified through BidiCursor's table, and others
                // through Character.getDirectionality.
                if (c < '\u0700') {
                    dirType = BidiCursor.DIRECTIONALITY[c];
                } else {
                    byte directionality = Character.getDirectionality(c);
                    if (directionality != 0) {
                        dirType = directionality;
                    }
                }
            }
            // A strong character outside every embedding decides at once; inside an embedding it
            // falls through and records the current level.
            if (dirType == 0) {
                if (embeddingLevel == 0) {
                    return -1;
                }
            } else if (dirType == 1 || dirType == 2) {
                if (embeddingLevel == 0) {
                    return 1;
                }
            } else if (dirType != 9) {
                switch (dirType) {
                    case 14:
                    case 15:
                        embeddingLevel++;
                        embeddingDirection = -1;
                        continue;
                    case 16:
                    case 17:
                        embeddingLevel++;
                        embeddingDirection = 1;
                        continue;
                    case 18:
                        embeddingLevel--;
                        embeddingDirection = 0;
                        continue;
                }
            } else {
                // Boundary neutrals are skipped entirely.
                continue;
            }
            // Reached by neutral or weak characters and by strong ones inside an embedding; at
            // level 0 the loop keeps running.
            firstNonEmptyLevel = embeddingLevel;
        }
        // Example: a type-16 mark followed by a type-0 character gives level 1 and direction 1,
        // then firstNonEmptyLevel = 1, so the method returns 1.
        if (firstNonEmptyLevel != 0) {
            if (embeddingDirection != 0) {
                return embeddingDirection;
            }
            // After a PDF the direction is unknown, so this walks back. Each PDF passed raises the
            // level, and each opener either matches firstNonEmptyLevel and gives its direction or
            // lowers the level. The loop ends only when previousDirectionality brings index down
            // to 0.
            while (bidiCursor.index > 0) {
                switch (bidiCursor.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyLevel == embeddingLevel) {
                            return -1;
                        }
                        embeddingLevel--;
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyLevel == embeddingLevel) {
                            return 1;
                        }
                        embeddingLevel--;
                        break;
                    case 18:
                        embeddingLevel++;
                        break;
                }
            }
        }
        return 0;
    }

    /**
     * Scans backward from the end. lastNonEmptyLevel records the embedding level of the last
     * non-neutral character; restarting outer resets it to the current level without moving the
     * cursor.
     */
    public static int detectExitDirection(String text) {
        BidiCursor bidiCursor = new BidiCursor(text);
        bidiCursor.index = bidiCursor.length;
        int embeddingLevel = 0;
        outer:
        while (true) {
            int lastNonEmptyLevel = embeddingLevel;
            while (bidiCursor.index > 0) {
                byte previousDirectionality = bidiCursor.previousDirectionality();
                // A strong character at level 0 decides immediately; inside an embedding, the
                // first one seen records its level.
                if (previousDirectionality == 0) {
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        continue outer;
                    }
                } else if (previousDirectionality == 1 || previousDirectionality == 2) {
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        continue outer;
                    }
                } else if (previousDirectionality != 9) {
                    // Going backward, a PDF enters an embedding and an opener leaves one; the
                    // opener whose level equals the recorded level gives the result. Example: text
                    // ends in a type-16 mark, a type-0 character and a type-18 mark. The PDF
                    // raises the level to 1, the character records level 1, and the type-16 mark
                    // returns 1.
                    switch (previousDirectionality) {
                        case 14:
                        case 15:
                            if (lastNonEmptyLevel == embeddingLevel) {
                                return -1;
                            }
                            embeddingLevel--;
                            break;
                        case 16:
                        case 17:
                            if (lastNonEmptyLevel == embeddingLevel) {
                                return 1;
                            }
                            embeddingLevel--;
                            break;
                        case 18:
                            embeddingLevel++;
                            break;
                        // Other non-boundary classes, such as neutrals, also record the level if
                        // none is recorded yet.
                        default:
                            if (lastNonEmptyLevel == 0) {
                                continue outer;
                            }
                            break;
                    }
                }
            }
            // The start of the text was reached with nothing decisive.
            return 0;
        }
    }
}
