// Stand-in for iFlytek's speech callback type com.iflytek.speech.a_2, named by the in-tree binder interfaces (no members are called).
package com.iflytek.speech;

public interface a_2 {
}
