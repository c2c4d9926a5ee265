package com.ixleria.format.chm;

/**
 * A block range. A block range describes a contiguous set of blocks from
 * the compressed section.
 */
class ChmBlockRange {
    /**
     * the start block aligned to the reset interval
     */
    int alignedStartBlock;
    /**
     * the start block
     */
    int startBlock;
    /**
     * the end block
     */
    int endBlock;
    /**
     * the start offset within the block
     */
    int startOffset;
    /**
     * the end offset within the block
     */
    int endOffset;

    /**
     * The ChmFile whose block size and reset interval produced these values; fixed at
     * construction.
     */
    final ChmFile owner;

    ChmBlockRange(ChmFile owner) {
        this.owner = owner;
    }
}
