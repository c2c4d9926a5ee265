// Stand-in for the Weibo SDK's exception (outside code).
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {
}
