// Stand-in for the Baidu speech SDK's SpeechResult: the session id and the ids of one text's requests; replies are not kept.
package com.baidu.speechsynthesizer.data;

import java.util.Set;
import java.util.UUID;

public class SpeechResult {
    private final String sn = UUID.randomUUID().toString();
    private int lastId;

    public String sn() {
        return sn;
    }

    public Integer nextId(Set pending) {
        do {
            lastId++;
        } while (pending.contains(lastId));
        return lastId;
    }

    public void addResponse(ServerResponse response) {
    }
}
