// Stand-in for the Baidu PCS SDK's list response (outside code).
package com.baidu.c;

import java.util.ArrayList;
import java.util.List;

public class e {
	public f a;
	public List<d> b = new ArrayList<d>();
}
