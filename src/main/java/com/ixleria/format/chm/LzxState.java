/*
 * Holds decoding state that outlives a single LzxDecoder: tree lengths and lookup tables, the
 * repeated offsets (starting at 1), the current block's type, length and bytes remaining, and the
 * e8 settings. Frame decoders take it over from their predecessor.
 */
package com.ixleria.format.chm;

class LzxState {
  public short[] mainLengths;
	
  public short[] mainTable;
	
  public short[] secondaryLengths;
	
  public short[] secondaryTable;
	
  public short[] alignedLengths;
	
  public short[] alignedTable;
  
  public boolean e8Enabled;
  
  public int e8Frames;
  
  boolean headerRead;
  
  public long repOffset0;
  public long repOffset1;
  public long repOffset2;
  
  int blockType;
  
  int blockLength;
  
  int blockRemaining;
  
  long e8Size;
  
  final LzxDecoder owner;
  
  public LzxState(LzxDecoder decoder) {
    this.owner = decoder;
    this.e8Enabled = false;
    this.e8Frames = 0;
    this.headerRead = false;
    this.repOffset0 = 1;
    this.repOffset1 = 1;
    this.repOffset2 = 1;
    this.blockType = 0;
    this.blockLength = 0;
    this.blockRemaining = 0;
    this.e8Size = 0;
    this.e8Frames = 0;
  }
}
