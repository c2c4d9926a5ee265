package com.ixleria.format.chm;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Reader for Microsoft's Compiled HTML (CHM) format.
 *
 */
public class ChmFile {
    /**
     * Stores the RandomAccessFile of the chm file.
     */
    RandomAccessFile file = null;
    /**
     * The file encoding of html in the chm
     */
    String encoding = "gbk";

    // CHM structure and metadata objects
    ChmHeader header;
    /**
     * Offsets of uncompressed entries are relative to the dataOffset field in
     * the header.
     */
    BigInteger baseOffset;
    ChmDirectoryHeader directoryHeader;
    /**
     * The file offset where the directory data starts.
     */
    long directoryStart;
    /**
     * The ChmIndexRoot only exists when the directory tree depth is 2.
     */
    ChmIndexRoot indexRoot;
    byte[] spanInfo;
    ResetTable resetTable;
    int blockSize;
    /**
     * The file offset where the compressed content starts.
     */
    BigInteger contentOffset;
    /**
     * The length of the compressed content.
     */
    BigInteger contentLength;
    /**
     * LZX control data object for a particular chm.
     */
    LzxControl lzxControl;
    /**
     * The LZX window size.
     */
    long windowSize;
    // Constants which are names of internal entries.
    /**
     * Entry which represents the LZX span information.
     */
    private static String SPAN_INFO_PATH = "::DataSpace/Storage/MSCompressed/SpanInfo";
    /**
     * Entry which represents the Reset table for a given chm file.
     */
    private static String RESET_TABLE_PATH = "::DataSpace/Storage/MSCompressed/Transform/{7FC28940-9D31-11D0-9B27-00A0C91E9C7C}/InstanceData/ResetTable";
    /**
     * Entry which represents the LZX compressed content.
     */
    private static String CONTENT_PATH = "::DataSpace/Storage/MSCompressed/Content";
    /**
     * Entry which represents the LZX control data for a given chm file.
     */
    private static String CONTROL_DATA_PATH = "::DataSpace/Storage/MSCompressed/ControlData";
    /**
     * Cache of decoded blocks
     */
    ArrayList blockCache;

    /**
     * Number of blocks to allow to be cached
     */
    private static int BLOCK_CACHE_LIMIT = 100;

    /**
     * Creates a truly empty instance, with no metadata or content.
     */
    public ChmFile() {
    }

    /**
     * Opens the given chm file and reads its metadata.
     *
     * @param filename
     * @throws IOException if the file cannot be opened
     */
    public ChmFile(String filename) throws IOException {
        // Read basic metadata
        file = new RandomAccessFile(filename, "r");
        // Order matters here. The header supplies dirOffset and dataOffset, the directory header
        // supplies chunkSize, and indexRoot must be set before findEntry uses it. A short read
        // makes readBytes return null. The resulting NullPointerException is caught so that the
        // file is closed before rethrowing.
        try {
            header = new ChmHeader(readBytes(0, 0x60));
            baseOffset = header.dataOffset; // make life easier.
            detectEncoding();
            directoryHeader = new ChmDirectoryHeader(readBytes(header.dirOffset,
                    0x54));
            // Directory chunk n starts at directoryStart + n * chunkSize.
            directoryStart = header.dirOffset.longValue() + directoryHeader.headerLength;

            // Cache the Index Root for future directory listing lookups.
            indexRoot = readIndexRoot();

            // Read more complex metadata.
            ChmEntry spanInfoEntry = findEntry(SPAN_INFO_PATH);
            // Uncompressed entry offsets are relative to baseOffset, not to the file start.
            spanInfo = readBytes(baseOffset.add(spanInfoEntry.offset).longValue(),
                    spanInfoEntry.length.intValue()).readBytes(spanInfoEntry.length.intValue());
            ChmEntry resetEntry = findEntry(RESET_TABLE_PATH);
            resetTable = new ResetTable(readBytes(
                    baseOffset.add(resetEntry.offset).longValue(), resetEntry.length.intValue()));
            // The uncompressed size of one block. blockRange divides by it, so a zero value throws
            // ArithmeticException.
            blockSize = resetTable.chunkLength.intValue();

            ChmEntry content = findEntry(CONTENT_PATH);
            // An absolute file position; block offsets in the reset table are added to it.
            contentOffset = content.offset.add(header.dataOffset);
            contentLength = content.length;

            ChmEntry controlEntry = findEntry(CONTROL_DATA_PATH);
            lzxControl = new LzxControl(readBytes(
                    baseOffset.add(controlEntry.offset).longValue(),
                    controlEntry.length.intValue()));

            // This value is already scaled for LZX version 2 by LzxControl.
            windowSize = lzxControl.windowSize;

            // Set up lru cache
            blockCache = new ArrayList();
        } catch (RuntimeException e) {
            file.close();
            throw e;
        }
    }

    /**
     * Closes the chm file.
     */
    public void close() throws IOException {
        file.close();
    }

    /**
     * Picks the html encoding from the language id in the header.
     */
    private void detectEncoding() {
        // Maps the header language id to a charset name; any id not listed falls back to
        // windows-1252. Only the no-argument constructor keeps the default "gbk".
        switch ((int) header.languageId) {
            case 0x0401:
                encoding = "windows-1256";
                break;
            case 0x0404:
                encoding = "big5";
                break;
            case 0x0405:
                encoding = "windows-1250";
                break;
            case 0x0408:
                encoding = "windows-1253";
                break;
            case 0x040d:
                encoding = "ISO-8859-8";
                break;
            case 0x0411:
                encoding = "shift_jis";
                break;
            case 0x0412:
                encoding = "euc-kr";
                break;
            case 0x0419:
                encoding = "windows-1251";
                break;
            case 0x041f:
                encoding = "windows-1254";
                break;
            case 0x0804:
                encoding = "gbk";
                break;
            case 0x0c04:
                encoding = "big5";
                break;
            default:
                encoding = "windows-1252";
                break;
        }
    }

    /**
     * Generic function to read a certain number of bytes from the chm file at a
     * certain location.
     *
     * @param start
     * @param length
     * @return null if insufficient data was read.
     */
    public ChmByteReader readBytes(long start, int length) {
        ChmByteReader output = null;

        try {
            // Rejects negative values and reads past the end. Comparing start with file.length() -
            // length avoids overflowing start + length.
            if ((length >= 0) && (start >= 0)
                    && (start <= file.length() - length)) {
                byte[] buffer = new byte[length];
                file.seek(start);
                // A single read call; if it returns fewer bytes, the result is null. Callers that
                // chain .readBytes on the result then throw NullPointerException.
                if (file.read(buffer) == length)
                    output = new ChmByteReader(buffer);
            }
        } catch (IOException e) {
        }

        return output;
    }

    /**
     * Overload to deal with BigInteger types.
     *
     * @param start
     * @param length
     * @return null if insufficient data was read.
     */
    public ChmByteReader readBytes(BigInteger start, int length) {
        return readBytes(start.longValue(), length);
    }

    /**
     * For a given path, find the corresponding ChmEntry.
     *
     * @param path the path to find an entry for.
     * @return the entry returned by the last searched listing chunk
     */
    public ChmEntry findEntry(String path) {
        int index = directoryHeader.firstListingChunk;
        int last = directoryHeader.lastListingChunk;
        ChmEntry output = null;

        if (indexRoot != null) {
            int i = 0;
            // Stops one past the last index entry whose name sorts at or before path, so i - 1
            // picks the chunk whose range holds path.
            while ((i < indexRoot.entries.size())
                    && (path
                    .compareTo(((ChmIndexEntry) indexRoot.entries.get(i)).name) >= 0)) {
                i++;
            }
            index = ((ChmIndexEntry) indexRoot.entries.get(i - 1)).chunkIndex;
        }

        // Records visited chunks so a cyclic nextChunk link ends the search instead of looping
        // forever.
        HashSet visited = new HashSet();
        visited.add(Integer.valueOf(index));
        while (true) {
            ChmListingChunk chunk = readListingChunk(index);
            // A chunk returns its last entry when nothing matches, so a non-null result is not
            // proof of a match.
            output = chunk.findEntry(path);
            if ((output != null) || (index == last))
                break;
            index = chunk.nextChunk;
            if (!visited.add(Integer.valueOf(index)))
                break;
        }

        return output;
    }

    /**
     * A utility function to list all files - excluding metadata files like the
     * table of contents, etc.
     *
     * @return the entries of the content files
     */
    public ArrayList listFiles() {
        ArrayList entries = listAllEntries();
        ArrayList output = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            ChmEntry entry = (ChmEntry) entries.get(i);
            String name = entry.path;
            // Keeps only paths below the root, and skips names whose first character after the
            // slash is # or $.
            if (name.startsWith("/") && (name.length() > 1)) {
                name = name.substring(1);
                if (name.startsWith("#") || name.startsWith("$")) {
                } else {
                    output.add(entry);
                }
            }
        }
        return output;
    }

    /**
     * Discards entries from the front of the block cache when it is larger than
     * the given limit.
     *
     * @param limit Maximal allowable size of the block cache
     */
    public void trimBlockCache(int limit) {
        if (blockCache.size() > limit) {
            // just gets rid of the first
            for (int i = 0; i < ((limit / 5) + blockCache.size() - limit); i++) {
                blockCache.remove(i);
            }
        }
    }

    // CHM file data extraction
    /**
     * Given a particular entry, returns an array with all of the data from it in
     * sequence.
     *
     * @param entry the entry to extract
     * @return an array of byte[]'s with the parts of the thing.
     */
    public byte[][] readEntry(ChmEntry entry) {
        byte[][] output = null;
        // Uncompressed data comes back as one piece read directly from the file.
        if (entry.section == ChmSectionType.SECTION_UNCOMPRESSED) {
            output = new byte[1][];
            output[0] = readBytes(baseOffset.add(entry.offset).longValue(),
                    entry.length.intValue()).readBytes(entry.length.intValue());
        } else if (entry.section == ChmSectionType.SECTION_COMPRESSED) {
            // Figure out which blocks hold the entry's data
            ChmBlockRange range = blockRange(entry);
            // Returns null when the range lies outside the blocks listed in the reset table.
            if ((range.startBlock < 0) || (range.endBlock < range.startBlock)
                    || (range.endBlock >= resetTable.blockOffsets.length)) {
                return null;
            }

            // Create the output array
            output = new byte[range.endBlock - range.startBlock + 1][];

            // Look for the cached frame closest to the start block.
            int cacheIndex = 0;
            int closestFrameIndex = 0;
            int closestFrame = 0;
            LzxDecoder startDecoder = null;

            // First make sure there are 1 or more elements in the
            // blockCache
            if (blockCache.size() != 0) {
                for (cacheIndex = 0; cacheIndex < blockCache.size(); cacheIndex++) {
                    LzxDecoder cached = (LzxDecoder) blockCache.get(cacheIndex);

                    // Looks for the cached decoder with the highest frame between the aligned
                    // start and startBlock, so decoding can resume there.
                    for (int probableFrame = range.alignedStartBlock; probableFrame <= range.startBlock; probableFrame++) {
                        if (cached.frameIndex == probableFrame) {
                            if (probableFrame > closestFrame) {
                                closestFrameIndex = cacheIndex;
                                closestFrame = probableFrame;
                            }
                        }
                        if (closestFrame == range.startBlock)
                            break;
                    }
                }
            }
            // When the whole cache was scanned, start decoding at the aligned
            // start block
            if (cacheIndex == blockCache.size()) {
                // Decoding starts at a multiple of the reset interval, where a decoder is built
                // without a predecessor.
                closestFrame = range.alignedStartBlock;
                startDecoder = new LzxDecoder(closestFrame, windowSize,
                        readBlock(closestFrame), resetTable.chunkLength, null);
                blockCache.add(startDecoder);
            } else {
                startDecoder = (LzxDecoder) blockCache.get(closestFrameIndex);
            }

            // Decompress each "interesting" block
            int currentBlock = closestFrame;
            LzxDecoder decoder = startDecoder;

            // Blocks before startBlock are decoded only to build decoder state; their output is
            // discarded.
            while (currentBlock <= range.endBlock) {
                if ((currentBlock == range.startBlock)
                        && (currentBlock == range.endBlock)) {
                    // if this is just one block, save the extra reads and do it
                    // right now
                    output[0] = decoder.copyRange(range.startOffset,
                            range.endOffset - range.startOffset);
                    break;
                }
                if (currentBlock == range.startBlock) {
                    // The first block contributes from startOffset to its end, middle blocks
                    // contribute whole, and the last contributes up to endOffset.
                    output[0] = decoder.copyFromOffset(range.startOffset);
                }

                // when in the middle, just store the entire block's content
                if ((currentBlock > range.startBlock)
                        && (currentBlock < range.endBlock)) {
                    output[currentBlock - range.startBlock] = decoder.getOutput();
                }

                if (currentBlock == range.endBlock) {
                    output[currentBlock - range.startBlock] = decoder
                            .copyRange(0, range.endOffset);
                    break;
                }
                currentBlock++;

                // Every resetInterval-th block gets a fresh decoder with a null predecessor; the
                // others chain the previous decoder to carry state across. A zero interval throws
                // ArithmeticException.
                if (currentBlock % (int) lzxControl.resetInterval == 0) {
                    // we're on a reset block, so reset the stateful decoder
                    decoder = new LzxDecoder(currentBlock, windowSize,
                            readBlock(currentBlock), resetTable.chunkLength,
                            null);
                } else {
                    decoder = new LzxDecoder(currentBlock, windowSize,
                            readBlock(currentBlock), resetTable.chunkLength,
                            decoder);
                }
                // Every decoder is cached; the cache is trimmed once the loop ends.
                blockCache.add(decoder);
            }

            // finally, trim the blockCache
            trimBlockCache(BLOCK_CACHE_LIMIT);
        }
        return output;
    }

    // Decoding
    /**
     * Determine the decodable block ranges needed to decompress an entry
     */
    public ChmBlockRange blockRange(ChmEntry entry) {
        ChmBlockRange output = new ChmBlockRange(this);

        // For example, blockSize 0x8000, offset 0x7000 and length 0x3000 give startBlock 0,
        // startOffset 0x7000, endBlock 1 and endOffset 0x2000. An entry ending exactly on a
        // boundary gets endOffset 0 in the next block.
        output.startBlock = ((int) (entry.offset.longValue() / blockSize));
        output.endBlock = ((int) (entry.offset.add(entry.length).longValue() / blockSize));
        output.startOffset = ((int) (entry.offset.longValue() % blockSize));
        output.endOffset = ((int) (entry.offset.add(entry.length).longValue() % blockSize));
        // Rounds down to a multiple of the reset interval; with interval 2, startBlock 5 gives 4.
        output.alignedStartBlock = (output.startBlock
                - (output.startBlock % (int) lzxControl.resetInterval));

        return output;
    }

    /**
     * Reads a specific block from the compressed section.
     *
     * @param block
     * @return the block's bytes, or null if the block is out of range
     */
    public ChmByteReader readBlock(int block) {
        ChmByteReader output = null;
        if ((block >= 0) && (block < resetTable.blockOffsets.length)) {
            int readLength;
            // A block's length is the gap to the next offset; the last block runs to
            // contentLength.
            if (block < (resetTable.blockOffsets.length - 1)) {
                readLength = resetTable.blockOffsets[block + 1].subtract(
                        resetTable.blockOffsets[block]).intValue();
            } else {
                readLength = contentLength.subtract(
                        resetTable.blockOffsets[block]).intValue();
            }
            output = readBytes(contentOffset.add(resetTable.blockOffsets[block]),
                    readLength);
        }
        return output;
    }

    /**
     * This lists the ChmEntry objects from all of the ChmListingChunk
     * sequentially linked starting with the first listing chunk for the
     * directory.
     */
    public ArrayList listAllEntries() {
        ArrayList output;
        ChmListingChunk chunk = readListingChunk(directoryHeader.firstListingChunk);

        if (chunk == null) {
            output = null;
        } else {
            output = new ArrayList();
            // Guards against cyclic nextChunk links. A next value of -1 yields a null chunk, which
            // ends the walk.
            HashSet visited = new HashSet();
            visited.add(Integer.valueOf(directoryHeader.firstListingChunk));

            while (chunk != null) {
                for (int i = 0; i < chunk.entries.size(); i++) {
                    output.add(chunk.entries.get(i));
                }
                int next = chunk.nextChunk;
                chunk = visited.add(Integer.valueOf(next)) ? readListingChunk(next) : null;
            }
        }

        return output;
    }

    /**
     * Read the index root.
     *
     * @return the index root or null if the directory tree depth is not 2
     */
    public ChmIndexRoot readIndexRoot() {
        ChmIndexRoot output = null;

        // An index root exists only for tree depth 2; it is the chunk numbered rootChunk.
        if (directoryHeader.treeDepth == 2) {
            ChmByteReader input = readBytes(
                    (directoryStart + (directoryHeader.rootChunk * directoryHeader.chunkSize)),
                    (int) directoryHeader.chunkSize);
            output = new ChmIndexRoot(input);
        }

        return output;
    }

    /**
     * Reads and parses a ChmListingChunk.
     *
     * @param chunkNumber the chunk to read
     * @return the chunk, or null if chunkNumber is -1
     */
    public ChmListingChunk readListingChunk(int chunkNumber) {
        ChmListingChunk output;
        // -1 marks the end of a chunk chain.
        if (chunkNumber == -1) {
            output = null;
        } else {
            ChmByteReader input = readBytes(
                    (directoryStart + (chunkNumber * directoryHeader.chunkSize)),
                    (int) directoryHeader.chunkSize);
            output = new ChmListingChunk(input);
        }

        return output;
    }
}
