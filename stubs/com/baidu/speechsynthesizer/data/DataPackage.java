// Stand-in for the Baidu speech SDK's DataPackage: one audio package and its sequence number.
package com.baidu.speechsynthesizer.data;

public class DataPackage {
    public int sequence;
    public byte[] data;
}
