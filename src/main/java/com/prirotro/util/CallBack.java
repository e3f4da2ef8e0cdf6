/*
 * Hook that DownloadFileAsync calls after its download ends.
 */
package com.prirotro.util;

public interface CallBack {
	void response();
}
