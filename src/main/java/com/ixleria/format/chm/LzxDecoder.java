/*
 * Decodes one LZX-compressed frame of a CHM stream into a byte array of a given length. The frame
 * constructor reads block headers from a ChmByteReader and builds Huffman tables for each block's
 * trees. It then dispatches to the verbatim, aligned or uncompressed decoder until the output is
 * full, and finally undoes the e8 call translation. Tree lengths, tables, repeated offsets and
 * block progress live in an LzxState object. That object is handed from the previous frame's
 * decoder to the next, so a block may span frames and matches may reach back into the previous
 * frame's output.
 */
package com.ixleria.format.chm;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class LzxDecoder  {
  /**
   * Number of extra offset bits read for each position slot, indexed by slot; for example, slot 5
   * reads 1 extra bit.
   */
  private static short[] extraBitsTable = new short[]{0, 0, 0, 0, 1, 1, 2, 2,
      3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13,
      14, 14, 15, 15, 16, 16, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17};

  /**
   * Base offset of each position slot; the decoders subtract 2 from it, so slot 5 (base 6, 1 extra
   * bit) yields offset 4 or 5.
   */
  private static long[] slotBase = new long[]{0, 1, 2, 3, 4, 6, 8, 12, 16, 24,
      32, 48, 64, 96, 128, 192, 256, 384, 512, 768, 1024, 1536, 2048, 3072,
      4096, 6144, 8192, 12288, 16384, 24576, 32768, 49152, 65536, 98304, 131072,
      196608, 262144, 393216, 524288, 655360, 786432, 917504, 1048576, 1179648,
      1310720, 1441792, 1572864, 1703936, 1835008, 1966080, 2097152};

  private static int minMatch = 2;

  public static int endSymbol = 0x101;

  private static int numLiterals = 0x100;

  private static int numSecondaryLengths = 249;

  private static int preTreeSymbols = 20;

  private static int preTreeElementBits = 4;

  private static int alignedElementBits = 3;

  private static int alignedSymbolCount = 8;

  private static int shortLengthMask = 7;

  private static int preTreeSize = preTreeSymbols;

  private static int preTreeTableBits = 6;

  /**
   * 256 + 400 = 656, which equals mainSymbolCount for the largest window (256 + 50 * 8); it sizes
   * the sub-tree area of the main table.
   */
  private static int mainTableSize = numLiterals + 400;

  private static int mainTableBits = 12;

  private static int secondaryTableSize = numSecondaryLengths + 1;

  private static int secondaryTableBits = 12;

  private static int alignedTreeSize = alignedSymbolCount;

  private static int alignedTableBits = 7;

  private static int defaultChunkSize = 64;

  /**
   * Position of this frame in the uncompressed stream, in frames; translateE8 multiplies it by
   * outputLength to get the absolute position of byte 0.
   */
  int frameIndex;

  int outputLength;

  private byte[] output = null;

  private int outputPos = 0;

  /**
   * The frame constructor swaps this for the previous decoder's state, so only a decoder built
   * with the window-size constructor alone keeps the instance created here.
   */
  LzxState state = new LzxState(this);

  public long windowSize;

  public int positionSlots;

  public int mainSymbolCount;

  public LzxDecoder() {
    super();
  }

  /**
   * Rounds the window size down to a power of two by counting halvings: 65536 gives 16 bits, and
   * 100000 also gives 16.
   */
  public LzxDecoder(long windowSize) {
    this();

    // 2 power to number of bits
    int windowBits = 0;
    while (windowSize > 1) {
      windowSize >>>= 1;
      windowBits++;
    }
    // Windows outside 2^15..2^21 fall back to 2^16.
    if (windowBits < 15 || windowBits > 21) {
      windowBits = 16;
    }
    this.windowSize = 0x1 << windowBits;
    // 21 and 20 bits use 50 and 42 slots; other sizes use twice the bit count, so 16 bits gives 32
    // slots and mainSymbolCount = 256 + 32 * 8 = 512.
    if (windowBits == 21) {
      this.positionSlots = 50;
    } else if (windowBits == 20) {
      this.positionSlots = 42;
    } else {
      this.positionSlots = windowBits << 1;
    }
    this.mainSymbolCount = numLiterals + positionSlots * 8;
    // The length arrays are allocated once and start at zero, because every later tree is
    // delta-coded against the lengths already held here.
    state.mainLengths = new short[this.mainSymbolCount];
    state.secondaryLengths = new short[numSecondaryLengths];
  }

  /**
   * Decodes a whole frame in the constructor: it fills output up to outputLength, reading block
   * headers whenever the shared state has no bytes left in the current block.
   */
  public LzxDecoder(int frameIndex, long windowSize, ChmByteReader reader,
      BigInteger outputLength, LzxDecoder prevDecoder) {
    this(windowSize);
    this.frameIndex = frameIndex;

    byte[] prevBlock = null;
    // With no previous decoder, a fresh one supplies new state whose blockLength is 0, so
    // prevBlock stays null and no match may reach before this frame.
    if (prevDecoder == null) {
      prevDecoder = new LzxDecoder(windowSize);
    }
    // Sharing the state object carries tree lengths, tables, repeated offsets and any unfinished
    // block into this frame.
    this.state = prevDecoder.state;
    // The previous output is kept as match history only once some of the current block has been
    // decoded.
    if (prevDecoder.state.blockLength > prevDecoder.state.blockRemaining) {
      prevBlock = prevDecoder.output;
    }

    this.outputLength = outputLength.intValue();
    output = new byte[this.outputLength];
    reader.resetBits();

    // The e8 header bit and size are read only once per shared state, before the first block
    // header.
    while (this.outputPos < this.outputLength) {
      // This should be run once for each block
      if (this.state.blockRemaining == 0) {
        // Do some things the first time we're run
        if (!this.state.headerRead) {
          // set the header read flag
          this.state.headerRead = true;

          // e8 translation enabled
          if (reader.readBits(1) == 1) {
            // read translation value
            this.state.e8Size = (reader.readBits(16) << 16)
                + reader.readBits(16);
          }
        }
        // read block type
        this.state.blockType = reader.readBits(3);

        // read block size (size of a block)
        this.state.blockLength = (reader.readBits(16) << 8)
            + reader.readBits(8);
        // The block length is a 24-bit value built from 16 high bits and 8 low bits.
        this.state.blockRemaining = this.state.blockLength;

        // read the trees for the block type
        switch (this.state.blockType) {
          case 1 : // Verbatim blocks
          case 2 : // Aligned offset blocks
            // Read the aligned table if necessary
            if (this.state.blockType == 2) {
              // Aligned blocks carry the aligned tree before the main and length trees, so it must
              // be read first.
              readAlignedTree(reader);
            }
            readMainTrees(reader);
            readSecondaryTrees(reader);
            // a length for the 0xE8 literal turns on e8 translation
            if (this.state.mainLengths[232] != 0) {
              this.state.e8Enabled = true;
            }
            break;
          case 3 : { // Uncompressed blocks
            state.e8Enabled = true;
            // When more than 16 bits are already buffered in the reader, its byte position is
            // moved back two bytes before the raw repeated-offset fields are read.
            if (reader.bitCount > 16) {
              reader.position -= 2;  // Wind back the reader position
            }
            byte[] rep0Bytes = reader.readBytes(4);
            byte[] rep1Bytes = reader.readBytes(4);
            byte[] rep2Bytes = reader.readBytes(4);
            
            // Each repeated offset is stored as 4 little-endian bytes; reversing them lets
            // BigInteger read them as a big-endian number.
            state.repOffset0 = (new BigInteger(ChmByteReader.reverse(rep0Bytes))).longValue();
            state.repOffset1 = (new BigInteger(ChmByteReader.reverse(rep1Bytes))).longValue();
            state.repOffset2 = (new BigInteger(ChmByteReader.reverse(rep2Bytes))).longValue();
            reader.resetBits();  // the next block header starts after the raw bytes
            break;
          }
          default :
            break;
        }
      }
      // Splits a block at the frame end. At outputPos 0 with 40000 bytes remaining and
      // outputLength 32768, blockEnd becomes 32768 and the other 7232 bytes stay in blockRemaining
      // for the next frame.
      int blockEnd = 0;
      if (this.outputPos + this.state.blockRemaining > this.outputLength) {
        blockEnd = this.outputLength;
        this.state.blockRemaining = this.outputPos + this.state.blockRemaining - this.outputLength;
      } else {
        blockEnd = this.outputPos + this.state.blockRemaining;
        this.state.blockRemaining = 0;
      }
      // read in the block data
      switch (this.state.blockType) {
        case 1 : // Verbatim blocks
          // prevBlock lets a match take bytes from the end of the previous frame when its offset
          // reaches before position 0.
          decodeVerbatimBlock(reader, blockEnd, prevBlock);
          break;
        case 2 : // Aligned offset blocks
          decodeAlignedBlock(reader, blockEnd, prevBlock);
          break;
        case 3 : // Uncompressed blocks
          readUncompressed(reader, blockEnd, prevBlock);
          break;
        default :
      }
      // Runs once the frame is full. e8Frames counts full frames, so translation stops after 32768
      // of them, and it is skipped when no e8 size was read.
      if (this.outputPos == this.outputLength && this.state.e8Frames++ < 32768
          && this.state.e8Size != 0) {
        // perform e8 conversion once the frame is whole
        translateE8();
      }
    }
  }

  /**
   * Reads eight 3-bit aligned lengths and builds a 7-bit lookup table of 128 direct entries plus
   * 16 slots for sub-tree nodes.
   */
  private void readAlignedTree(ChmByteReader reader) {

    // read the aligned tree lengths
    this.state.alignedLengths = readAlignedLengths(reader);
    // build the aligned tree
    int size = (1 << alignedTableBits) + (alignedTreeSize << 1);
    this.state.alignedTable = this.buildHuffmanTable(this.state.alignedLengths,
        size, alignedTableBits, alignedTreeSize);
  }

  /**
   * Decodes secondary lengths with the pre-tree. Codes 0-16 are deltas against the length already
   * stored for that symbol, 17 and 18 are runs of zeros, and 19 repeats one delta-coded length.
   */
  private void readSecondaryLengths(ChmByteReader reader, int symbolsRead,
      int symbolsExpected, short[] table, short[] lengths) {
    int tableBits = preTreeTableBits;

    int symbolsTotal = LzxDecoder.preTreeSize;
    int z, y, value;
    while (symbolsRead < symbolsExpected) {
      int tableIndex;
      int index = reader.extractBits(tableBits, 0);
      short symbolValue = table[index];
      // Entries at or above the symbol count are node pointers; each further bit picks the left or
      // right child at table[pointer * 2 + bit].
      if (symbolValue >= symbolsTotal) // lookup is a pointer to somewhere else
      // in the table
      {
        z = tableBits;
        do {
          z++;
          symbolValue = table[(symbolValue << 1) + reader.readBit(z)];
        } while (symbolValue >= symbolsTotal);
      }
      // The stream then moves on by the decoded symbol's code length in bits.
      reader.readBits(lengths[symbolValue]);
      // The new length is (old - code) mod 17; for example, old 3 with code 5 gives -2 + 17 = 15.
      if (symbolValue < 17) {
        y = this.state.secondaryLengths[symbolsRead] - symbolValue;
        if (y < 0) {
          y += 17;
        }
        this.state.secondaryLengths[symbolsRead++] = (short) y;
      } else if (symbolValue == 17) {
        // Code 17 writes 4-19 zero lengths; the run is cut short at symbolsExpected.
        y = reader.readBits(4) + 4;
        for (z = 0; z < y && symbolsRead < symbolsExpected; z++) {
          this.state.secondaryLengths[symbolsRead++] = (short) 0;
        }
      } else if (symbolValue == 18) {
        // Code 18 writes 20-51 zero lengths.
        y = reader.readBits(5) + 20;
        for (z = 0; z < y && symbolsRead < symbolsExpected; z++) {
          this.state.secondaryLengths[symbolsRead++] = (short) 0;
        }
      } else if (symbolValue == 19) {
        // Code 19 writes 4 or 5 copies of one length. That length is the delta of the next
        // pre-tree symbol against the old length at the run's first position.
        y = reader.readBits(1) + 4;
        tableIndex = reader.extractBits(tableBits, 0);
        symbolValue = table[tableIndex];
        if (symbolValue >= symbolsTotal) {
          z = tableBits;
          do {
            z++;
            symbolValue = table[(symbolValue << 1) + reader.readBit(z)];
          } while (symbolValue >= symbolsTotal);
        }
        reader.readBits(lengths[symbolValue]);
        value = this.state.secondaryLengths[symbolsRead] - symbolValue;
        if (value < 0) {
          value += 17;
        }
        for (z = 0; z < y && symbolsRead < symbolsExpected; z++) {
          this.state.secondaryLengths[symbolsRead++] = (short) value;
        }
      }
    }
  }

  /**
   * Builds a canonical Huffman lookup table. Codes no longer than treeBits fill whole ranges of
   * the first 2^treeBits entries directly. Longer codes hang off those entries as binary sub-trees
   * stored in pairs after them.
   */
  private short[] buildHuffmanTable(short[] lengthTable, int length,
      int treeBits, int symbols) {
    short[] table = new short[length];
    long pos;
    short symbol;
    int localPos = 0;

    // start at tree level 1
    int treeLevel = 1;

    // treeSize is the count of direct entries, for example 64 for the 6-bit pre-tree table.
    long treeSize = 1 << treeBits; // 2 power

    // how many nodes on the current level
    long nodesCount;
    // A code of length 1 covers half the direct entries; each deeper level covers half as many.
    long treeDepth = treeSize >> 1;
    // next free slot for the nodes of longer codes
    long nextSymbol = treeDepth;

    // Fills levels in increasing length and symbols in increasing order within each level. With
    // treeBits 6, a length-2 code fills 16 entries starting at localPos.
    while (treeLevel <= treeBits) {
      symbol = 0;
      while (symbol < symbols) {
        int startPos = localPos;
        // Add to the list of positions by the tree depth
        if (lengthTable[symbol] == treeLevel) {
          // Start at the current position
          pos = localPos;
          startPos += treeDepth;

          // Bound check
          if (startPos > treeSize) {
            // The codes of these lengths need more entries than the direct table has, so null is
            // returned instead of a table.
            return null;
          }
          nodesCount = treeDepth;
          while (nodesCount-- > 0) {
            table[(int) pos++] = symbol;
          }
        }
        localPos = startPos;
        symbol++;
      }
      treeDepth >>= 1;
      treeLevel++;
    }
    // codes longer than treeBits go into sub-trees after the direct table
    if (localPos != treeSize) {
      // Unused direct entries are zeroed so that a 0 in table[leaf] marks a node that has not been
      // allocated yet.
      for (int i = localPos; i < treeSize; i++) {
        table[i] = 0;
      }
      // localPos and treeSize are scaled by 2^16 so codes longer than treeBits can advance by
      // fractions of a direct entry; bitMask 32768 is half an entry at level treeBits + 1.
      localPos <<= 16;
      treeSize <<= 16;
      long bitMask = 32768;

      while (treeLevel <= 16) {
        for (symbol = 0; symbol < symbols; symbol++) {
          if (lengthTable[symbol] == treeLevel) {
            // Walks from the direct entry down one node per extra bit, taking the bit of localPos
            // at 15 - fill to choose the child.
            int leaf = localPos >> 16;
            for (long fill = 0; fill < treeLevel - treeBits; fill++) {
              if (table[leaf] == 0) {
                // Node pairs live at nextSymbol * 2. Since nextSymbol starts at treeSize / 2,
                // pairs begin right after the direct entries. Pointer values are also at least
                // treeSize / 2, which exceeds the symbol count of every table built here, so
                // decoders can tell them apart from symbols.
                table[(int) (nextSymbol << 1)] = 0;
                table[(int) (nextSymbol << 1) + 1] = 0;
                table[leaf] = (short) nextSymbol++;
              }
              leaf = table[leaf] << 1;
              if ((localPos >> (int) (15 - fill) & 1) != 0) {
                leaf++;
              }
            }
            table[leaf] = symbol;
            // Each code at this level takes 2^(16 - level + treeBits) scaled units; overrunning
            // treeSize means the lengths are too many, and null is returned.
            localPos += bitMask;
            if (localPos > treeSize) {
              return null;
            }
          }
        }
        bitMask >>= 1;
        treeLevel++;

      }
    }
    if (localPos != treeSize) {
      return table;
    }
    return table;
  }

  /**
   * Same decoding as readSecondaryLengths, but writes state.mainLengths between symbolsRead and
   * symbolsExpected, so it can fill the literal and match parts separately.
   */
  private void readMainLengths(ChmByteReader reader, int symbolsRead,
      int symbolsExpected, short[] table, short[] lengths) {
    int tableBits = preTreeTableBits;

    int symbolsTotal = LzxDecoder.preTreeSize;
    int z, y, value;
    while (symbolsRead < symbolsExpected) {
      int tableIndex;
      int index = reader.extractBits(tableBits, 0);
      short symbolValue = table[index];
      if (symbolValue >= symbolsTotal) // lookup is a pointer to somewhere else
      // in the table
      {
        z = tableBits;
        do {
          z++;
          symbolValue = table[(symbolValue << 1) + reader.readBit(z)];
        } while (symbolValue >= symbolsTotal);
      }

      reader.readBits(lengths[symbolValue]);
      if (symbolValue < 17) {
        y = this.state.mainLengths[symbolsRead] - symbolValue;
        if (y < 0) {
          y += 17;
        }
        this.state.mainLengths[symbolsRead++] = (short) y;
      } else if (symbolValue == 17) {
        y = reader.readBits(4) + 4;
        for (z = 0; z < y && symbolsRead < symbolsExpected; z++) {
          this.state.mainLengths[symbolsRead++] = (short) 0;
        }
      } else if (symbolValue == 18) {
        y = reader.readBits(5) + 20;
        for (z = 0; z < y && symbolsRead < symbolsExpected; z++) {
          this.state.mainLengths[symbolsRead++] = (short) 0;
        }
      } else if (symbolValue == 19) {
        y = reader.readBits(1) + 4;
        tableIndex = reader.extractBits(tableBits, 0);
        symbolValue = table[tableIndex];
        if (symbolValue >= symbolsTotal) {
          z = tableBits;
          do {
            z++;
            symbolValue = table[(symbolValue << 1) + reader.readBit(z)];
          } while (symbolValue >= symbolsTotal);
        }
        reader.readBits(lengths[symbolValue]);
        value = this.state.mainLengths[symbolsRead] - symbolValue;
        if (value < 0) {
          value += 17;
        }
        for (z = 0; z < y && symbolsRead < symbolsExpected; z++) {
          this.state.mainLengths[symbolsRead++] = (short) value;
        }
      }
    }
  }

  /**
   * The aligned tree lengths are eight raw 3-bit values, with no delta coding.
   */
  private short[] readAlignedLengths(ChmByteReader reader) {
    int size = LzxDecoder.alignedSymbolCount;
    int bits = LzxDecoder.alignedElementBits;
    short[] table = new short[size];
    for (int i = 0; i < size; i++) {
      table[i] = (short) reader.readBits(bits);
    }

    return table;
  }

  /**
   * Reads a fresh pre-tree, decodes the 249 secondary lengths through it, then builds a 12-bit
   * table of 4096 entries plus 500 node slots.
   */
  private void readSecondaryTrees(ChmByteReader reader) {
    short[] preTree = readPreTree(reader);
    // build the pre-tree then read len tree
    int size = (1 << preTreeTableBits) + (preTreeSize << 1);
    short[] preTable = buildHuffmanTable(preTree, size, preTreeTableBits,
        preTreeSize);

    readSecondaryLengths(reader, 0, LzxDecoder.numSecondaryLengths, preTable,
        preTree);

    size = (1 << LzxDecoder.secondaryTableBits)
        + (LzxDecoder.secondaryTableSize << 1);
    this.state.secondaryTable = buildHuffmanTable(this.state.secondaryLengths,
        size, LzxDecoder.secondaryTableBits, LzxDecoder.numSecondaryLengths);
  }

  /**
   * Main lengths come in two passes, each with its own pre-tree: first the 256 literals, then the
   * match symbols from 256 up to mainSymbolCount.
   */
  private void readMainTrees(ChmByteReader reader) {
    int size;
    // read the pre-tree for the literal lengths
    short[] preTree1 = readPreTree(reader);
    size = (1 << preTreeTableBits) + (LzxDecoder.preTreeSize << 1);
    // with the pretree1, build the main tree
    short[] preTable1 = buildHuffmanTable(preTree1, size, preTreeTableBits,
        LzxDecoder.preTreeSize);
    // create the lengths of the literals in the main tree
    readMainLengths(reader, 0, LzxDecoder.numLiterals, preTable1, preTree1);

    // read in the pre-tree for the remaining lengths and then create them
    short[] preTree2 = readPreTree(reader);
    short[] preTable2 = buildHuffmanTable(preTree2, size, preTreeTableBits,
        LzxDecoder.preTreeSize);
    // The second pass starts at 256, so the literal lengths just read are kept.
    this.readMainLengths(reader, LzxDecoder.numLiterals,
        this.state.mainLengths.length, preTable2, preTree2);

    // The main table has 4096 direct entries plus 1312 node slots, enough for the 656-symbol
    // maximum.
    size = (1 << mainTableBits) + (mainTableSize << 1);
    this.state.mainTable = this.buildHuffmanTable(this.state.mainLengths, size,
        mainTableBits, mainSymbolCount);
  }

  /**
   * Reads the 20 pre-tree code lengths as raw 4-bit values.
   */
  private short[] readPreTree(ChmByteReader reader) {
    int size = LzxDecoder.preTreeSize;
    int bits = LzxDecoder.preTreeElementBits;
    short[] table = new short[size];
    for (int i = 0; i < size; i++) {
      table[i] = (short) reader.readBits(bits);
    }
    return table;
  }

  /**
   * Undoes the e8 call translation on the output when it is enabled.
   */
  public void translateE8() {
    int currentPos;
    long currentPointer;
    long absoluteValue, relativeValue;

    // Only frames longer than 6 bytes, and only after a block enabled e8 translation, are changed.
    if ((this.outputLength > 6) && (this.state.e8Enabled)) {
      currentPos = 0;
      // position of the frame in the uncompressed stream
      currentPointer = (long) this.frameIndex * this.outputLength;
      // The scan stops 10 bytes before the end so the 4 bytes after a 0xE8 are always inside the
      // frame.
      while (currentPos < this.outputLength - 10) {
        if (output[currentPos] == (byte) 0xe8) {
          // The 4 bytes after 0xE8 are reversed into big-endian order, so BigInteger reads them as
          // a signed 32-bit little-endian value.
          byte data[] = new byte[]{output[currentPos + 4],
              output[currentPos + 3], output[currentPos + 2],
              output[currentPos + 1]};
          BigInteger addr = new BigInteger(data);
          absoluteValue = addr.longValue();
          // Only values in [-currentPointer, e8Size) are changed. With currentPointer 0x40,
          // absolute 0x100 becomes 0xC0, and absolute -0x10 becomes e8Size - 0x10.
          if ((absoluteValue < this.state.e8Size)
              && (absoluteValue >= -currentPointer)) {
            if (absoluteValue >= 0) {
              relativeValue = absoluteValue - currentPointer;
            } else {
              relativeValue = absoluteValue + this.state.e8Size;
            }
            // Writes the converted value back in little-endian order over the same 4 bytes.
            output[currentPos + 1] = (byte) (relativeValue >>> 0);
            output[currentPos + 2] = (byte) (relativeValue >>> 8);
            output[currentPos + 3] = (byte) (relativeValue >>> 16);
            output[currentPos + 4] = (byte) (relativeValue >>> 24);
          }
          // The 0xE8 byte and its 4 operand bytes are skipped together, so an operand byte is
          // never taken as a new 0xE8.
          currentPos += 5;
          currentPointer += 5;
        } else {
          // if the character doesn't have a 0xE8 then
          // increment the counters
          currentPos++;
          currentPointer++;
        }
      }
    }
  }

  /**
   * Copies an uncompressed block straight from the reader into the output.
   */
  public void readUncompressed(ChmByteReader reader, int blockEnd, byte[] prev) {
    // Copies bytes one at a time up to blockEnd, which may stop before the block's end when it
    // crosses the frame boundary.
    for (int i = this.outputPos; i < blockEnd; i++) {
      output[i] = reader.readByte();
    }
    this.outputPos = blockEnd;
    // a block of odd size is followed by one byte of padding
    if (this.state.blockRemaining == 0 && (this.state.blockLength & 1) != 0) {
      reader.readByte();
    }
  }

  /**
   * Returns output from offset to its end; offset 0 returns a copy of the whole frame.
   */
  public byte[] copyFromOffset(int offset) {
    byte[] copy = new byte[this.getOutput().length - offset];
    for (int i = 0; i < this.getOutput().length - offset; i++) {
      copy[i] = output[offset + i];
    }
    return copy;
  }

  /**
   * len is clamped to the bytes left: with output length 100, start 90 and len 20, 10 bytes are
   * returned.
   */
  public byte[] copyRange(int start, int len) {
    if (start + len > this.getOutput().length)
      len = this.getOutput().length - start;
    byte[] copy = new byte[len];
    for (int i = 0; i < len; i++) {
      copy[i] = output[start + i];
    }
    return copy;
  }

  // decodes an aligned offset block and dumps the output to res.txt
  public void decodeAlignedBlock(ChmByteReader reader, int blockEnd, byte[] prev) {
    // Works on local copies of the three repeated offsets and writes them back into the shared
    // state only after the block part is done.
    long r0 = state.repOffset0, r1 = state.repOffset1, r2 = state.repOffset2;
    short mainElement = 0;
    int matchOffset = 0;
    int matchLength = 0;
    int positionSlot = 0;

    int ptr;

    int matchFooter = 0;


    short[] mainLengths = state.mainLengths;
    short[] secondaryLengths = state.secondaryLengths;
    // table entries at or above this value point to sub-tree nodes
    int symbolCount = this.mainSymbolCount;

    int tableIndex;
    int index;
    int z, alignedIndex;

    ptr = outputPos;
    int i, j, remaining, end;
    // Each step reads one main symbol: a literal writes one byte, and a match writes matchLength
    // bytes.
    while (ptr < blockEnd) {
      // Looks up the next 12 bits in the main table; a value at or above symbolCount is a node
      // pointer, and single bits are then walked until a symbol is reached.
      index = reader.extractBits(mainTableBits, 0);
      mainElement = state.mainTable[index];

      if (mainElement >= symbolCount) {
        z = mainTableBits;
        short symbol = mainElement;
        for (;;) {
          z++;
          // each read eats a one or zero
          int read = reader.readBit(z);
          tableIndex = (short) ((short) (symbol << 1) + read);
          mainElement = state.mainTable[tableIndex];
          symbol = mainElement;
          if (!(mainElement >= symbolCount)) {
            break;
          }
        }
        reader.readBits(mainLengths[mainElement]);
      } else {
        reader.readBits(mainLengths[mainElement]);
      }

      // Symbols below 256 are literal bytes.
      if (mainElement < LzxDecoder.numLiterals) {
        output[ptr++] = (byte) mainElement;
      } else {
        // decode the position slot and the length header
        positionSlot = (short) (mainElement - LzxDecoder.numLiterals);
        // A match symbol packs slot * 8 + length header; for symbol 300, 300 - 256 = 44, so the
        // header is 44 & 7 = 4 and the slot is 44 >>> 3 = 5.
        matchLength = positionSlot & LzxDecoder.shortLengthMask;

        // Header 7 means the length continues in the secondary tree, whose symbol is added to the
        // 7.
        if (matchLength == LzxDecoder.shortLengthMask) {
          short symbol;
          index = reader.extractBits(secondaryTableBits, 0);
          symbol = state.secondaryTable[index];

          if (symbol >= numSecondaryLengths) {
            z = secondaryTableBits;
            do {
              z++;
              // each read eats a one or zero
              int read = reader.readBit(z);
              symbol = state.secondaryTable[(symbol << 1) + read];
            } while (symbol >= numSecondaryLengths);
          }

          reader.readBits(secondaryLengths[symbol]);
          matchLength = symbol + matchLength;
        }

        // Lengths start at 2, so header 4 gives a match of 6 bytes.
        matchLength += LzxDecoder.minMatch;
        positionSlot = (positionSlot >>> 3);
        // Slots 0-2 reuse repeated offsets; higher slots carry an explicit offset, which becomes
        // the new r0.
        if (positionSlot > 2) {
          short extra = extraBitsTable[positionSlot];
          int base = (int) (slotBase[positionSlot] - 2);
          // With more than 3 extra bits, all but the low 3 are read verbatim and the low 3 come
          // from the aligned tree. Slot 10 (4 extra bits, base 32 - 2 = 30) gives (bit << 3) +
          // aligned + 30.
          if (extra > 3) {
            matchFooter = reader.readBits(extra - 3);
            matchOffset = (matchFooter << 3) + base;
            alignedIndex = reader.extractBits(alignedTableBits, 0);
            short aligned = state.alignedTable[alignedIndex];
            if (aligned >= symbolCount) {
              z = mainTableBits;
              do {
                z++;
                aligned = state.alignedTable[(aligned << 1) + reader.readBit(z)];
              } while (aligned >= symbolCount);
            }
            reader.readBits(state.alignedLengths[aligned]);
            matchOffset = aligned + matchOffset;
          } else if (extra == 3) {
            alignedIndex = reader.extractBits(alignedTableBits, 0);
            short aligned = state.alignedTable[alignedIndex];
            if (aligned >= symbolCount) {
              z = mainTableBits;
              do {
                z++;
                aligned = state.alignedTable[(aligned << 1) + reader.readBit(z)];
              } while (aligned >= symbolCount);
            }
            reader.readBits(state.alignedLengths[aligned]);
            matchOffset = aligned + base;
          } else if (extra > 0) {
            matchOffset = reader.readBits(extra) + base;
          } else {
            // Slot 3 has no extra bits and base 3, so its offset is 3 - 2 = 1.
            matchOffset = 1;
          }
          // push the new offset onto the repeated offsets
          r2 = r1;
          r1 = r0;
          r0 = matchOffset;
        } else {
          // 0 -1 -2
          switch (positionSlot) {
            case 0 :
              matchOffset = (int) r0;
              break;
            case 1 :
              // The xor steps swap the values, so with r0 = 10 and r1 = 20, slot 1 uses 20 and
              // leaves r0 = 20 and r1 = 10.
              matchOffset = (int) r1;
              // swap r0 & r1
              r0 ^= r1;
              r1 ^= r0;
              r0 ^= r1;
              break;
            case 2 :
              matchOffset = (int) r2;
              // swap r0 & r2
              r0 ^= r2;
              r2 ^= r0;
              r0 ^= r2;
              break;
          }
        }
        remaining = matchLength;

        // Check for overflow and write to buffer of proper size
        end = ptr + (remaining - 1);
        // A match ending past blockEnd stops decoding of this block part.
        if (end > blockEnd) {
          break;
        }

        // now only write if within the buffer size
        i = ptr - matchOffset;
        // A non-positive offset, an end beyond the buffer, or a reach before the available history
        // stops decoding as well.
        if (matchOffset <= 0 || end >= output.length
            || (i < 0 && (prev == null || i + prev.length < 0))) {
          break;
        }

        // A negative start reads from the previous frame. For ptr 2, offset 5 and length 6, i is
        // -3, so 3 bytes come from the end of prev and 3 from output[0..2].
        if (i < 0) {
          if ((remaining + i) <= 0) {
            j = i + prev.length;
            while (remaining-- > 0) {
              output[ptr] = prev[j++];
              ptr++;
            }
          } else {
            int q = i + prev.length;
            while (q < prev.length) {
              output[ptr] = prev[q];
              ptr++;
              q++;
            }
            j = q + remaining - prev.length;
            q = 0;
            while (j-- > 0) {
              output[ptr] = output[q++];
              ptr++;
            }
          }
        } else {
          for (;;) {
            if (!(i < 0)) {
              break;
            }
            output[ptr] = output[this.outputLength + i];
            i++;
            ptr++;
            remaining--;
          }

          // The forward byte-by-byte copy allows overlapping matches: offset 1 with length 4
          // repeats the last byte four times.
          while (remaining-- > 0) {
            output[ptr] = output[i];
            i++;
            ptr++;
          }
        }
        // continue right after the match
        ptr = end + 1;
      }
    }
    try {
      FileOutputStream fo = new FileOutputStream("res.txt");
      fo.write(output);
      fo.close();
    } catch (IOException e) {

    }

    // outputPos moves to blockEnd even when the loop stopped early.
    this.outputPos = blockEnd;

    // the repeated offsets carry over to the next block
    this.state.repOffset0 = r0;
    this.state.repOffset1 = r1;
    this.state.repOffset2 = r2;
  }

  public byte[] getOutput() {
    return output;
  }

  // decodes a verbatim block
  public void decodeVerbatimBlock(ChmByteReader reader, int blockEnd, byte[] prev) {
    // Same flow as decodeAlignedBlock, except that match offsets come only from verbatim extra
    // bits, with no aligned tree.
    long r0 = state.repOffset0, r1 = state.repOffset1, r2 = state.repOffset2;
    short mainElement = 0;
    int matchOffset = 0;
    int matchLength = 0;
    int positionSlot = 0;

    int ptr;


    short[] mainLengths = state.mainLengths;
    short[] secondaryLengths = state.secondaryLengths;
    // table entries at or above this value point to sub-tree nodes
    int symbolCount = this.mainSymbolCount;

    int tableIndex;
    int index;
    int z;

    ptr = outputPos;
    int i, j, remaining, end;
    while (ptr < blockEnd) {
      index = reader.extractBits(mainTableBits, 0);
      mainElement = state.mainTable[index];

      if (mainElement >= symbolCount) {
        z = mainTableBits;
        short symbol = mainElement;
        for (;;) {
          z++;
          // each read eats a one or zero
          int read = reader.readBit(z);
          tableIndex = (short) ((short) (symbol << 1) + read);
          mainElement = state.mainTable[tableIndex];
          symbol = mainElement;
          if (!(mainElement >= symbolCount)) {
            break;
          }
        }
        reader.readBits(mainLengths[mainElement]);
      } else {
        reader.readBits(mainLengths[mainElement]);
      }

      if (mainElement < LzxDecoder.numLiterals) {
        output[ptr++] = (byte) mainElement;
      } else {
        // decode the position slot and the length header
        positionSlot = (short) (mainElement - LzxDecoder.numLiterals);
        matchLength = positionSlot & LzxDecoder.shortLengthMask;

        if (matchLength == LzxDecoder.shortLengthMask) {
          short symbol;
          index = reader.extractBits(secondaryTableBits, 0);
          symbol = state.secondaryTable[index];

          if (symbol >= numSecondaryLengths) {
            z = secondaryTableBits;
            do {
              z++;
              // each read eats a one or zero
              int read = reader.readBit(z);
              symbol = state.secondaryTable[(symbol << 1) + read];
            } while (symbol >= numSecondaryLengths);
          }

          reader.readBits(secondaryLengths[symbol]);
          matchLength = symbol + matchLength;
        }

        matchLength += LzxDecoder.minMatch;
        positionSlot = (positionSlot >>> 3);
        if (positionSlot > 2) {
          // For slots above 3, the offset is the extra bits plus base - 2; slot 6 (2 extra bits,
          // base 8) gives 6 to 9, and slot 3 is fixed at offset 1.
          if (positionSlot != 3) {
            matchOffset = (int) (reader.readBits(extraBitsTable[positionSlot]) + (LzxDecoder.slotBase[positionSlot] - 2));
          } else {
            matchOffset = 1;
          }

          // push the new offset onto the repeated offsets
          r2 = r1;
          r1 = r0;
          r0 = matchOffset;
        } else {
          // 0 -1 -2
          switch (positionSlot) {
            case 0 :
              matchOffset = (int) r0;
              break;
            case 1 :
              matchOffset = (int) r1;
              // swap r0 & r1
              r0 ^= r1;
              r1 ^= r0;
              r0 ^= r1;
              break;
            case 2 :
              matchOffset = (int) r2;
              // swap r0 & r2
              r0 ^= r2;
              r2 ^= r0;
              r0 ^= r2;
              break;
          }
        }
        remaining = matchLength;

        // Check for overflow and write to buffer of proper size
        end = ptr + (remaining - 1);
        if (end > blockEnd) {
          break;
        }

        // now only write if within the buffer size
        i = ptr - matchOffset;
        if (matchOffset <= 0 || end >= output.length
            || (i < 0 && (prev == null || i + prev.length < 0))) {
          break;
        }

        if (i < 0) {
          if ((remaining + i) <= 0) {
            j = i + prev.length;
            while (remaining-- > 0) {
              output[ptr] = prev[j++];
              ptr++;
            }
          } else {
            int q = i + prev.length;
            while (q < prev.length) {
              output[ptr] = prev[q];
              ptr++;
              q++;
            }
            j = q + remaining - prev.length;
            q = 0;
            while (j-- > 0) {
              output[ptr] = output[q++];
              ptr++;
            }
          }
        } else {
          for (;;) {
            if (!(i < 0)) {
              break;
            }
            output[ptr] = output[this.outputLength + i];
            i++;
            ptr++;
            remaining--;
          }

          while (remaining-- > 0) {
            output[ptr] = output[i];
            i++;
            ptr++;
          }
        }
        // continue right after the match
        ptr = end + 1;
      }
    }

    // The repeated offsets are stored back so the next block or frame continues with them.
    this.outputPos = blockEnd;

    // the repeated offsets carry over to the next block
    this.state.repOffset0 = r0;
    this.state.repOffset1 = r1;
    this.state.repOffset2 = r2;
  }


}
