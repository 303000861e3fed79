/*
 * Derives one Block from the inherited blocks array, then prunes the blocks that disagree with it.
 * Each block goes into one of three buckets by its row number mod 3, and its value mod 30 is
 * reshaped differently in each bucket. When isLeft is false, the row is shifted by 2 before
 * bucketing, so the two sides map rows onto buckets differently.
 */
package unnamed;

public final class LeftSolver extends MediaSourceFactories {

    public final boolean isLeft;

    public LeftSolver(SolverContext solverContext, boolean isLeft) {
        super(solverContext);
        this.isLeft = isLeft;
    }

    public final Block solve() {
        Block[] blocks = (Block[]) this.blocks;
        IntListBuilder c12Rows = new IntListBuilder();
        IntListBuilder c7Columns = new IntListBuilder();
        IntListBuilder leftOver6s = new IntListBuilder();
        IntListBuilder leftOver5s = new IntListBuilder();

        for (Block block : blocks) {
            if (block == null) {
                continue;
            }
            block.prepare();
            // Example: a value of 47 gives 17. In bucket 0 that becomes 52, in bucket 1 it splits
            // into 5 and 2, and in bucket 2 it becomes 18.
            int number = block.value % 30;
            int block1Left = block.rowNumber;
            // With isLeft false, row 4 becomes 6 and lands in bucket 0 instead of bucket 1.
            if (!isLeft) {
                block1Left += 2;
            }
            switch (block1Left % 3) {
                case 0:
                    number *= 3;
                    number++;
                    c7Columns.add(number);
                    break;
                case 1:
                    leftOver5s.add(number / 3);
                    leftOver6s.add(number % 3);
                    break;
                case 2:
                    number += 1;
                    c12Rows.add(number);
                    break;
            }
        }
        // Each bucket needs at least one entry, and only the first entry of each is used.
        if (c12Rows.toArray().length == 0 ||
            c7Columns.toArray().length == 0 ||
            leftOver6s.toArray().length == 0 ||
            leftOver5s.toArray().length == 0
        ) {
            return null;
        }
        // Example: a bucket-0 entry of 52 plus a remainder of 2 gives 54, which lies inside 3 to
        // 90, so a block is built.
        if (c12Rows.toArray()[0] <= 0 ||
            c7Columns.toArray()[0] + leftOver6s.toArray()[0] < 3 ||
            c7Columns.toArray()[0] + leftOver6s.toArray()[0] > 90
        ) {
            return null;
        }
        Block block =
            new Block(c12Rows.toArray()[0], c7Columns.toArray()[0], leftOver6s.toArray()[0], leftOver5s.toArray()[0], (byte) 0);

        this.removeInconsistent(blocks, block);

        return block;
    }

    public final void removeInconsistent(Block[] blocks, Block buffer) {
        for (int i = 0; i < blocks.length; i++) {
            Block block2 = blocks[i];
            if (block2 == null) {
                continue;
            }
            int b2row = block2.value % 30;
            int b2Left = block2.rowNumber;
            // The row bound uses the unshifted rowNumber, before the isLeft adjustment is applied.
            if (b2Left > buffer.rowNumber) {
                blocks[i] = null;
                continue;
            }
            if (!isLeft) {
                b2Left += 2;
            }
            switch (b2Left % 3) {
                case 0:
                    if (b2row * 3 + 1 != buffer.upperRowCount) {
                        blocks[i] = null;
                    }
                    break;
                case 1:
                    if (b2row / 3 != buffer.ecLevel || b2row % 3 != buffer.value) {
                        blocks[i] = null;
                    }
                    break;
                case 2:
                    b2row += 1;
                    if (b2row != buffer.columnCount) {
                        blocks[i] = null;
                    }
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "IsLeft: " + this.isLeft + "\n" + super.toString();
    }
}
