/*
 * Mutable description of one image download: URL, handler and message code to notify, and whether
 * to save it.
 */
package com.evtanix.optimize;

import android.os.Handler;

public class ImageLoadRequest {
    
 public Handler handler;
 public String url;
 public int messageWhat;
 /**
     * 是否保存到文件
     */
 public boolean  saveToFile;
}
