// Stand-in for iFlytek's speech callback type com.iflytek.speech.u_2, named by the in-tree binder interfaces (no members are called).
package com.iflytek.speech;

public interface u_2 {
}
