package com.meltavex.evmenia.network;

/**
 * Progress of a FileDownloadered download.
 */
public interface DownloadProgressListener {
    /**
     * @param size bytes downloaded so far
     */
    void onDownloadSize(int size);
}
