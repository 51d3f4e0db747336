/*
 * Holds one download's URL, display name, target file and the FileDownloader task that fetches it,
 * as public fields.
 */
package com.dalsalia.huyusdk.fm;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;

public class DownloadInfo {
    public String downloadUrl;
    public String downloadName;
    public File downloadFile;
    public BaseDownloadTask downloadTask;
}
