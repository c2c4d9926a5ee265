/*
 * Background worker that replaces the engine's current document. It destroys the old engine, then
 * picks the first engine that accepts the path, or the first in the list. It sizes that engine to
 * the stored page size and opens the file. The result goes through the relay callback, which
 * passes it to the handler thread as message 3.
 */
package com.ixleria.format;

import android.util.Log;

class OpenDocumentThread extends Thread {
	final FormatEngine owner;
	String documentPath = null;
	
    /**
     * 打开文档的线程，会根据文档类型选择相应的解析引擎，并开启解析引擎打开文档
     * @param formatengine FormatEngine
     * @param path String
     */
    public OpenDocumentThread(FormatEngine formatengine, String path) {
    	super();
        owner = formatengine;
        documentPath = path;
    }

    public void run() {
    	if(owner.docEngine != null) {
    		// 回收当前解析器
    		owner.docEngine.destroy();
    		owner.docEngine = null;
    	}
    	
        // 寻找可以解析文档的解析器，若无则使用默认解析器即txt
        owner.docEngine = null;
        for (int i = 0; i < owner.engines.size(); i++) {
            if(((BookHandler) (owner.engines.get(i))).isSupportType(documentPath)) {
                owner.docEngine = (BookHandler) (owner.engines.get(i));
                owner.docEngine.init(owner.pageWidth, owner.pageHeight);
                break;
            }
        }       
        
        if(owner.docEngine == null) {
            // Unknown types fall back to index 0, the text engine that FormatEngine adds first.
            owner.docEngine = (BookHandler) (owner.engines.get(0));
            owner.docEngine.init(owner.pageWidth, owner.pageHeight);
        }

      //打开选择的解析器
        if(owner.debugEnabled) {
        	Log.i("FormatEngine", (new StringBuilder()).append("now open ").append(documentPath).toString());
        }
        if(owner.docEngine != null) {
        	boolean opened = owner.docEngine.open(documentPath);
        	owner.callback.onOpened(opened);
        } else {
        	owner.callback.onOpened(false);
        }        
        
    }
}
