/*
 * Finds a square pattern of nested rings in a binary module grid and samples it into a square
 * module grid. detect first finds a rough rectangle with EdgeRectangleFinder, or by diagonal walks
 * from the image center when that throws, then rescans around the rectangle's center. It then
 * walks outward ring by ring with findBoundary, alternating colors, until a ring fails the shape
 * and color checks or nine rings are counted. A count of 5 or 7 sets compact; readLineBits reads
 * the sides, FORMAT_PATTERNS sets rotation, the header words are corrected, and the decoded layers
 * feed getDimension for the final perspective warp.
 */
package unnamed;

public final class AztecDetector {
    /**
     * Four 12-bit patterns. The index of the first one within two differing bits of the corner
     * bits read by detect becomes rotation.
     */
    public static final int[] FORMAT_PATTERNS = {3808, 476, 2107, 1799};
    public final ModuleGrid image;
    /**
     * layers and dataBlocks are written by detect from the corrected header value. getDimension
     * depends on layers and compact, so it only means something once detect has set them.
     */
    public int layers;
    public int dataBlocks;
    /**
     * Number of alternating rings counted outward from the center. Only 5 or 7 lead to a result.
     */
    public int ringCount;
    /**
     * Index of the matching FORMAT_PATTERNS entry. It also picks which corner comes first when the
     * header is read and the image is warped.
     */
    public int rotation;
    /**
     * True when ringCount was 5. Chooses 7 rather than 10 header words and the compact dimension
     * formula.
     */
    public boolean compact;

    public AztecDetector(ModuleGrid image) {
        this.image = image;
    }

    /**
     * Moves each pair of opposite corners along their diagonal about their own midpoint, which
     * scales the half-diagonal by dimension / nbCenterLayers. Example: corner 0 at (14,14), corner
     * 2 at (0,0), nbCenterLayers 7 and dimension 10 give ratio 10/14, midpoint (7,7) and dx 14, so
     * corner 0 becomes (17,17) and corner 2 becomes (-3,-3).
     */
    public static ResultAnchor[] expandCorners(ResultAnchor[] cornerPoints, int nbCenterLayers, int dimension) {
        ResultAnchor[] results = new ResultAnchor[4];
        float ratio = dimension / (2.0f * nbCenterLayers);
        float dx = cornerPoints[0].x - cornerPoints[2].x;
        float dy = cornerPoints[0].y - cornerPoints[2].y;
        float centerx = (cornerPoints[0].x + cornerPoints[2].x) / 2.0f;
        float centery = (cornerPoints[0].y + cornerPoints[2].y) / 2.0f;
        results[0] = new ResultAnchor(centerx + (ratio * dx), centery + (ratio * dy));
        results[2] = new ResultAnchor(centerx - (ratio * dx), centery - (ratio * dy));
        float dx2 = cornerPoints[1].x - cornerPoints[3].x;
        float dy2 = cornerPoints[1].y - cornerPoints[3].y;
        float centerx2 = (cornerPoints[1].x + cornerPoints[3].x) / 2.0f;
        float centery2 = (cornerPoints[1].y + cornerPoints[3].y) / 2.0f;
        results[1] = new ResultAnchor(centerx2 + (ratio * dx2), centery2 + (ratio * dy2));
        results[3] = new ResultAnchor(centerx2 - (ratio * dx2), centery2 - (ratio * dy2));
        return results;
    }

    /**
     * Every failure throws the shared CodeNotFoundException instance: a wrong ring count, a corner
     * outside the image, no pattern match or an uncorrectable header. assumeMirrored swaps corners
     * 0 and 2 before sampling, which reverses the order in which the sides are walked.
     */
    public final AztecDetectionResult detect(boolean assumeMirrored) throws CodeNotFoundException {
        ResultAnchor pCenter;
        ResultAnchor pIn;
        ResultAnchor pOut;

        // 1. 最外縁を見つけてコードを特定
        ResultAnchor pointD;
        ResultAnchor pointA;
        ResultAnchor pointB;
        ResultAnchor pointC;
        try {
            EdgeRectangleFinder edgeDetector = new EdgeRectangleFinder(this.image);
            ResultAnchor[] points = edgeDetector.findCorners();
            pointD = points[0];
            pointA = points[1];
            pointB = points[2];
            pointC = points[3];
        }
        catch (CodeNotFoundException unused) {
            // Fallback: start 7 pixels diagonally out from the image center in each of the four
            // directions and walk outward while modules are unset.
            int center_x = this.image.width / 2;
            int center_y = this.image.height / 2;
            int radius = 7;

            // Manual search for corners
            pointD = this.findBoundary(new GridPoint((byte) 1, center_x + radius, center_y - radius), false, 1, -1).toAnchor();
            pointA = this.findBoundary(new GridPoint((byte) 1, center_x + radius, center_y + radius), false, 1, 1).toAnchor();
            pointB = this.findBoundary(new GridPoint((byte) 1, center_x - radius, center_y + radius), false, -1, 1).toAnchor();
            pointC = this.findBoundary(new GridPoint((byte) 1, center_x - radius, center_y - radius), false, -1, -1).toAnchor();
        }

        // 中心座標の計算
        int i = LanguageUtils.roundToInt((pointD.x + pointC.x + pointA.x + pointB.x) / 4.0f);
        int i2 = LanguageUtils.roundToInt((pointD.y + pointC.y + pointA.y + pointB.y) / 4.0f);

        // 2. 中心付近の領域に絞り込んで再スキャン
        try {
            // Same search again with 15 and the new center. If it throws, the diagonal walks are
            // repeated from this center instead of the image center.
            EdgeRectangleFinder edgeDetector2 = new EdgeRectangleFinder(this.image, 15, i, i2);
            ResultAnchor[] points2 = edgeDetector2.findCorners();
            pointD = points2[0];
            pIn = points2[1];
            pCenter = points2[2];
            pOut = points2[3];
        } catch (CodeNotFoundException unused2) {
            int radius = 7;
            pointD = this.findBoundary(new GridPoint((byte) 1, i + radius, i2 - radius), false, 1, -1).toAnchor();
            pIn = this.findBoundary(new GridPoint((byte) 1, i + radius, i2 + radius), false, 1, 1).toAnchor();
            pCenter = this.findBoundary(new GridPoint((byte) 1, i - radius, i2 + radius), false, -1, 1).toAnchor();
            pOut = this.findBoundary(new GridPoint((byte) 1, i - radius, i2 - radius), false, -1, -1).toAnchor();
        }

        // 3. イテレーターを中心へ作成
        int ix = LanguageUtils.roundToInt((pointD.x + pOut.x + pIn.x + pCenter.x) / 4.0f);
        int iy = LanguageUtils.roundToInt((pointD.y + pOut.y + pIn.y + pCenter.y) / 4.0f);
        GridPoint iterD, iterIn, iterOut, iterC;
        iterIn = iterD = new GridPoint((byte) 1, ix, iy);
        iterOut = iterIn;
        iterC = iterOut;

        this.ringCount = 1;
        boolean color = true;

        // 4. コードを中心から外側へ1周ずつ走査
        int prevCx, prevCy, prevDx, prevDy; // 前の周の角の座標

        while (true) {
            // These are captured before searching. When the loop breaks, prevC and prevD still
            // hold the corners of the last ring that passed. For the same reason, iterIn and
            // iterOut only advance after the checks.
            prevCy = iterC.y;
            prevCx = iterC.x;
            prevDy = iterD.y;
            prevDx = iterD.x;
            // Counting stops at nine. A count of 9 is later rejected, because only 5 or 7 give a
            // result.
            if (this.ringCount >= 9) {
                break;
            }

            // 右上方向へ次の境界を探す
            iterD = this.findBoundary(iterD, color, 1, -1);
            int tempOUT_dy = iterD.y;
            int tempOUT_dx = iterD.x;

            // 右下・左下方向の境界
            GridPoint nextIn = findBoundary(iterIn, color, 1, 1);
            GridPoint nextOut = findBoundary(iterOut, color, -1, 1);

            // 左上方向へ次の境界を探す
            iterC = this.findBoundary(iterC, color, -1, -1);
            int tempIN_dy = iterC.y;
            int tempIN_dx = iterC.x;

            // 最初の2周は形のチェックをしない
            if (this.ringCount > 2) {
                // The new C–D diagonal times ringCount, divided by the previous diagonal times
                // ringCount+2, must stay near 1. Example: ringCount 3, previous diagonal 20, new
                // diagonal 33 gives 33·3/(20·5) = 0.99, which is accepted. A new diagonal of 60
                // gives 1.8 and ends the count.
                double d1 = LanguageUtils.distanceI(tempIN_dx, tempIN_dy, tempOUT_dx, tempOUT_dy) * this.ringCount
                        / (LanguageUtils.distanceI(prevCx, prevCy, prevDx, prevDy) * (this.ringCount + 2));

                if (d1 < 0.75d || d1 > 1.25d) {
                    break;
                }

                // Each new corner is moved 3 pixels diagonally back toward the center, so the
                // lines between them run inside the ring just found.
                GridPoint shiftedD = new GridPoint((byte) 1, tempOUT_dx - 3, tempOUT_dy + 3);
                GridPoint shiftedIn = new GridPoint((byte) 1, nextIn.x - 3, nextIn.y - 3);
                GridPoint shiftedOut = new GridPoint((byte) 1, nextOut.x + 3, nextOut.y - 3);
                GridPoint shiftedC = new GridPoint((byte) 1, tempIN_dx + 3, tempIN_dy + 3);

                // 各辺の色が一様かを確認
                int edge1 = scoreLine(shiftedC, shiftedD);

                // scoreLine gives 1 or -1 only for a mostly uniform line. All four sides must
                // agree and be nonzero, or the ring is not counted.
                if (edge1 == 0 || scoreLine(shiftedD, shiftedIn) != edge1 || scoreLine(shiftedIn, shiftedOut) != edge1 || scoreLine(shiftedOut, shiftedC) != edge1) {
                    break;
                }
            }

            // Only a ring that passed is counted. The next ring looks for the opposite color,
            // starting from this ring's corners.
            color = !color;
            this.ringCount++;
            iterOut = nextOut;
            iterIn = nextIn;
        }

        // Exactly 5 rings means compact and 7 means full. Any other count falls through to the
        // final throw.
        if (this.ringCount == 5 || this.ringCount == 7) {
            this.compact = this.ringCount == 5;
            ResultAnchor[] esquiesResults = new ResultAnchor[4];
            // Corners of the last accepted ring, each moved half a pixel outward in its own
            // diagonal direction.
            float lCenter = prevDx + 0.5f;
            float lLeft = prevDy - 0.5f;
            esquiesResults[0] = new ResultAnchor(lCenter, lLeft);
            float rCenter = iterIn.x + 0.5f;
            float rRight = iterIn.y + 0.5f;
            esquiesResults[1] = new ResultAnchor(rCenter, rRight);
            float lCtr2 = iterOut.x - 0.5f;
            float lRight = iterOut.y + 0.5f;
            esquiesResults[2] = new ResultAnchor(lCtr2, lRight);
            float rCtr2 = prevCx - 0.5f;
            float rLeft = prevCy - 0.5f;
            esquiesResults[3] = new ResultAnchor(rCtr2, rLeft);
            // Scales from a span of 2·ringCount−3 to 2·ringCount. With 5 rings the ratio is 10/14,
            // so the half-diagonal grows by 10/7 and lands on the band that readLineBits samples
            // next.
            ResultAnchor[] cornerPoints = expandCorners(esquiesResults, (this.ringCount * 2) - 3, this.ringCount * 2);
            if (assumeMirrored) {
                ResultAnchor tmp = cornerPoints[0];
                cornerPoints[0] = cornerPoints[2];
                cornerPoints[2] = tmp;
            }
            // Any expanded corner that rounds to a point outside the image stops the search before
            // sampling.
            if (!this.isValidPoint(cornerPoints[0]) || !this.isValidPoint(cornerPoints[1]) || !this.isValidPoint(cornerPoints[2]) || !this.isValidPoint(cornerPoints[3])) {
                throw CodeNotFoundException.INSTANCE;
            }
            // Each side yields alignLen bits (10 compact, 14 full), read from one corner toward
            // the next, with the first sample as the highest bit.
            int alignLen = this.ringCount * 2;
            int[] bitCountArray = new int[4];
            bitCountArray[0] = this.readLineBits(cornerPoints[0], cornerPoints[1], alignLen);
            bitCountArray[1] = this.readLineBits(cornerPoints[1], cornerPoints[2], alignLen);
            bitCountArray[2] = this.readLineBits(cornerPoints[2], cornerPoints[3], alignLen);
            bitCountArray[3] = this.readLineBits(cornerPoints[3], cornerPoints[0], alignLen);
            int n = 0;
            for (int side = 0; side < bitCountArray.length; side = side + 1) {
                // Keeps 3 bits per side, the top two samples and bit 0, so four sides give 12
                // bits. Example: side bits 1100000001 with alignLen 10 give (3 << 1) + 1 = 7.
                n = (n << 3) + (bitCountArray[side] >> (alignLen - 2) << 1) + (bitCountArray[side] & 1);
            }
            // Rotates the 12-bit value right by one, so bit 0 moves to bit 11 before the pattern
            // comparison.
            int nsa = ((n & 1) << 11) + (n >> 1);
            int shift = 0;

            while (shift < 4) {
                // Up to two wrong bits are tolerated. The first matching shift wins; if none
                // match, the loop ends and the method throws.
                boolean matches = Integer.bitCount(nsa ^ FORMAT_PATTERNS[shift]) <= 2;
                if (matches) {
                    this.rotation = shift;
                    long ba = 0L;
                    for (int side = 0; side < 4; side = side + 1) {
                        // The header bits skip the corner samples. Compact keeps bits 1–7 of each
                        // side, 28 bits in all. Full keeps bits 1–5 and 7–11, dropping the middle
                        // bit 6, which gives 40 bits. Sides are taken starting at rotation.
                        if (this.compact) {
                            ba <<= 7;
                            ba += (bitCountArray[(this.rotation + side) % 4] >> 1) & 127;
                        } else {
                            ba <<= 10;
                            ba += (((bitCountArray[(this.rotation + side) % 4] >> 2) & 992) + ((bitCountArray[(this.rotation + side) % 4] >> 1) & 31));
                        }
                    }
                    boolean matches2 = this.compact;
                    int nbCodewords = matches2 ? 7 : 10;
                    int nbDataCodewords = matches2 ? 2 : 4;
                    int[] dataWords = new int[nbCodewords];
                    // Splits ba into 4-bit words from the end, so dataWords[0] is the most
                    // significant nibble: 7 words for compact, 10 for full.
                    int index = nbCodewords - 1;
                    while (index >= 0) {
                        dataWords[index] = (int) ba & 15;
                        ba >>= 4;
                        index--;
                    }
                    try {
                        // Uses nbCodewords − nbDataCodewords check words, 5 for compact and 6 for
                        // full. The leading words are read back from this same array afterwards.
                        new ToolbarBinding((byte) 0, GaloisField.AZTEC_PARAM).decode(nbCodewords - nbDataCodewords, dataWords);
                    }
                    catch (ErrorCorrectionException ignored) {
                        throw CodeNotFoundException.INSTANCE;
                    }
                    boolean result = this.compact;

                    int nb = 0;
                    // The leading data words form nb: 8 bits for compact, 16 for full.
                    for (int word = 0; word < nbDataCodewords; word = word + 1) {
                        nb = (nb << 4) + dataWords[word];
                    }

                    if (result) {
                        // Compact: the top 2 bits plus 1 give layers and the low 6 bits plus 1
                        // give data blocks. Example: nb 69 gives layers 2 and dataBlocks 6. Full
                        // splits the 16 bits into 5 and 11.
                        this.layers = (nb >> 6) + 1;
                        this.dataBlocks = (nb & 63) + 1;
                    } else {
                        this.layers = (nb >> 11) + 1;
                        this.dataBlocks = (nb & 2047) + 1;
                    }
                    // Corners are reordered to start at rotation, so the first target corner of
                    // the warp is the oriented one.
                    ResultAnchor orientationPoint1 = cornerPoints[this.rotation % 4];
                    ResultAnchor orientationPoint2 = cornerPoints[(this.rotation + 1) % 4];
                    ResultAnchor orientationPoint3 = cornerPoints[(this.rotation + 2) % 4];
                    ResultAnchor orientationPoint4 = cornerPoints[(this.rotation + 3) % 4];
                    // getDimension uses the layers and compact values set just above.
                    int dimension = this.getDimension();
                    // The ring corners map to dimension/2 ± ringCount. Example: compact with 2
                    // layers gives dimension 19 and ringCount 5, so the square from 4.5 to 14.5 is
                    // mapped onto the four corners.
                    float low = dimension / 2.0f - this.ringCount;
                    float high = dimension / 2.0f + this.ringCount;
                    ModuleGrid matrix = AppUtils.warpBitMatrix(this.image, dimension, dimension, PerspectiveMapping.quadToQuad(low, low, high, low, high, high, low, high, orientationPoint1.x, orientationPoint1.y, orientationPoint2.x, orientationPoint2.y, orientationPoint3.x, orientationPoint3.y, orientationPoint4.x, orientationPoint4.y));
                    // The returned corners stay in cornerPoints' unrotated order. They are widened
                    // again from a span of 2·ringCount to the whole dimension, for example from 10
                    // to 19.
                    return new AztecDetectionResult(matrix, AztecDetector.expandCorners(cornerPoints, this.ringCount * 2, this.getDimension()), this.compact, this.dataBlocks, this.layers);
                }
                shift = shift + 1;
            }

            throw CodeNotFoundException.INSTANCE;
        }
        throw CodeNotFoundException.INSTANCE;
    }


    /**
     * Steps one unit at a time from lp1 toward otherRef and counts the samples whose color differs
     * from lp1's. A flip ratio strictly between 0.1 and 0.9 returns 0. Otherwise it returns 1 when
     * the line is mostly set and -1 when mostly unset, whatever lp1's own color. Example: lp1
     * unset and 19 of 20 samples flipped gives 0.95, so the line is mostly set and the result is
     * 1.
     */
    public final int scoreLine(GridPoint lp1, GridPoint otherRef) {
        int p1x = lp1.x;
        int p1y = lp1.y;
        int p2x = otherRef.x;
        int p2y = otherRef.y;
        float distance = LanguageUtils.distanceI(p1x, p1y, p2x, p2y);
        float alignmentScoreX = (p2x - p1x) / distance;
        float alignmentScoreY = (p2y - p1y) / distance;
        float curX = p1x;
        float curY = p1y;
        ModuleGrid image = this.image; // Local reference
        boolean refColor = image.get(p1x, p1y);
        int flips = 0;
        // Rounding up makes the last sample land on otherRef or just past it.
        int steps = (int) Math.ceil(distance);

        for (int j = 0; j < steps; j++) {
            curX += alignmentScoreX;
            curY += alignmentScoreY;
            if (image.get(LanguageUtils.roundToInt(curX), LanguageUtils.roundToInt(curY)) != refColor) {
                flips++;
            }
        }
        float polarity = flips / distance;
        if (polarity > 0.1f && polarity < 0.9f) {
            return 0;
        }
        return (polarity <= 0.1f ? 1 : 0) == (refColor ? 1 : 0) ? 1 : -1;
    }


    /**
     * Side length in modules. Compact is 4·layers+11, so 2 layers give 19. Full is 4·layers+15 up
     * to 4 layers (4 give 31), plus 2 for layers 5–11 (5 give 37) and 4 for layers 12–19 (12 give
     * 67).
     */
    public final int getDimension() {
        if (this.compact) {
            return (this.layers * 4) + 11;
        }
        if (this.layers <= 4) {
            return (this.layers * 4) + 15;
        }
        return ((((this.layers - 4) / 8) + 1) * 2) + 15 + (this.layers * 4);
    }


    /**
     * Walks from start in direction (dx, dy) while modules have needColor, stopping also at the
     * image edge. It first moves diagonally, then backs off one step and slides along x, then
     * along y. The result is the last needColor point, in the outer corner of the run.
     */
    public final GridPoint findBoundary(GridPoint start, boolean needColor, int dx, int dy) {
        int nx = start.x + dx;
        int ny = start.y;

        // Phase 1: なるべく遠くまで指定色で移動
        while (true) {
            ny += dy;
            if (!this.isInside(nx, ny)) break;
            if (this.image.get(nx, ny) != needColor) break;
            nx += dx;
        }

        // Phase 2: x方向に境界を探す
        nx -= dx;
        ny -= dy;
        while (this.isInside(nx, ny)) {
            if (this.image.get(nx, ny) != needColor) break;
            nx += dx;
        }
        nx -= dx;

        // Phase 3: y方向に境界を探す
        while (this.isInside(nx, ny)) {
            if (this.image.get(nx, ny) != needColor) break;
            ny += dy;
        }
        return new GridPoint((byte) 1, nx, ny - dy);
    }


    /**
     * Accepts x from 0 and y from 1, each up to but not including width and height. It bounds the
     * boundary walks and checks corners.
     */
    public final boolean isInside(int x, int y) {
        return x >= 0 && x < this.image.width && y > 0 && y < this.image.height;
    }


    /**
     * Rounds to the nearest grid cell before the bounds check.
     */
    public final boolean isValidPoint(ResultAnchor alignmentPoint) {
        return this.isInside(LanguageUtils.roundToInt(alignmentPoint.x), LanguageUtils.roundToInt(alignmentPoint.y));
    }


    /**
     * Takes nbBits samples spaced distance/nbBits apart, starting exactly at alignmentPoint1; the
     * end point itself is never sampled. The first sample becomes bit nbBits−1, so with 10 bits a
     * set first module adds 512.
     */
    public final int readLineBits(ResultAnchor alignmentPoint1, ResultAnchor alignmentPoint2, int nbBits) {
        float startX = alignmentPoint1.x;
        float startY = alignmentPoint1.y;
        float endX = alignmentPoint2.x;
        float endY = alignmentPoint2.y;
        float distance = LanguageUtils.distanceF(startX, startY, endX, endY);
        float moduleSize = distance / nbBits;
        float stepX = (endX - startX) * moduleSize / distance;
        float stepY = (endY - startY) * moduleSize / distance;
        int result = 0;
        for (int stepCount = 0; stepCount < nbBits; ++stepCount) {
            float step = stepCount;
            int x = LanguageUtils.roundToInt(step * stepX + startX);
            int y = LanguageUtils.roundToInt(step * stepY + startY);

            if (this.image.get(x, y)) {
                result |= 1 << nbBits - stepCount - 1;
            }
        }
        return result;
    }
}
