package com.milevel.msg.net;

/**
 * One message batch to download.
 */
public class DownloadFile {
    /** The batch version. */
    public int dbv;
    /** The batch file's address, as the container's v<N> value gives it. */
    public String dbpath;
}
