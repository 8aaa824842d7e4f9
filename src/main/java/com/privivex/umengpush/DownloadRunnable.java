/*
 * Downloads one APK over HTTP on a worker thread into a fixed folder on external storage and
 * reports the outcome to a Handler. The constructor fixes the target file and obtains a single
 * Message. run prepares the folder and file, and downloadUpdateFile streams the bytes while
 * updating SoulService's shared static notification. run then sends that Message once:
 * DOWNLOAD_COMPLETE with the File, or DOWNLOAD_FAIL when no bytes arrive or any exception occurs.
 */
package com.privivex.umengpush;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.privivex.ipay.SoulPay;
import com.privivex.util.GeneralUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载APK文件类
 */
class DownloadRunnable implements Runnable {

  /**
   * Both stay null when external storage is not mounted; run then fails on its first exists call
   * and reports DOWNLOAD_FAIL through its catch.
   */
  private File downloadDir = null; // 下载APK文件目录
  private File downloadFile = null; // 下载完成的APK文件
  private String downloadURL = null; // 文件下载路径
  private String downloadAppName = null; // APK应用名称
  /**
   * Obtained once in the constructor, so each DownloadRunnable delivers a single result; run sends
   * it on exactly one of its three paths.
   */
  private Message message = null; // 通信消息
  private Handler handler = null; // 通信句柄

  // 构造函数
  DownloadRunnable(Handler _handler, String _apk_name, String _download_url)
  {
    // 如果外存储器卡可用
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
    {
      // 按应用名称创建文件,APK文件格式为 *.apk
      downloadDir = new File(Environment.getExternalStorageDirectory(), "app//download");
      // Wrapping the name in a File and taking getName keeps only its last path segment, so an app
      // name like a/b yields b.apk inside downloadDir.
      downloadFile = new File(downloadDir.getPath(), new File(_apk_name + ".apk").getName());
    }
    // 下载路径
    downloadURL = _download_url;
    // APK名称
    downloadAppName = _apk_name;
    // 异步通信句柄
    handler = _handler;
    // 异步通信信息
    message = handler.obtainMessage();
  }

  // 执行下载任务
  @Override
  public void run() {
    // Set to success first and overwritten with DOWNLOAD_FAIL on either failure path before
    // sending.
    message.what = SoulService.DOWNLOAD_COMPLETE;
    try {
      if (!downloadDir.exists()) {
        downloadDir.mkdirs();
      }
      if (!downloadFile.exists()) {
        downloadFile.createNewFile();
      }
      // A return of 0 means the server sent no body, which counts as a failure even though no
      // exception occurred.
      long downloadSize = downloadUpdateFile(downloadURL, downloadFile);
      if (downloadSize > 0) {
        // 下载成功
        message.obj = downloadFile;
        handler.sendMessage(message);
      } else {
        // 没有下载到数据
        message.what = SoulService.DOWNLOAD_FAIL;
        handler.sendMessage(message);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      // 下载失败
      message.what = SoulService.DOWNLOAD_FAIL;
      handler.sendMessage(message);
    }
  }

  /**
   * Returns the number of bytes written; the file is opened without append, so it holds only this
   * transfer.
   */
  public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
    int downloadCount = 0;
    int currentSize = 0;
    long totalSize = 0;
    int updateTotalSize = 0;
    //输入流
    InputStream is = null;
    //输出流
    FileOutputStream fos = null;
    //HTTP连接
    HttpURLConnection httpConnection = null;
    try {
      URL url = new URL(downloadUrl);
      httpConnection = (HttpURLConnection) url.openConnection();
      httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
      if (currentSize > 0) {
        httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
      }
      httpConnection.setConnectTimeout(10000);
      httpConnection.setReadTimeout(20000);
      // getContentLength gives -1 when the server sends no length; progress then stays 0 and no
      // notification update is made.
      updateTotalSize = httpConnection.getContentLength();
      // Only a 404 becomes an exception here; other error statuses surface as an IOException when
      // getInputStream is called.
      if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
        throw new Exception("fail!");
      }
      is = httpConnection.getInputStream();
      fos = new FileOutputStream(saveFile, false);
      byte buffer[] = new byte[4096];
      int readsize = 0;
      while ((readsize = is.read(buffer)) > 0) {
        fos.write(buffer, 0, readsize);
        totalSize += readsize;
        // 为了防止频繁的通知导致应用吃紧，百分比增加超过5才通知一次
        int process = updateTotalSize > 0 ? (int) (totalSize * 100 / updateTotalSize) : 0;
        if (process - downloadCount > 5) {
          downloadCount = process;
          int nId_text = GeneralUtil.getId(SoulPay.getActivity(), "content_view_text1");
          if (nId_text > 0) {
            SoulService.notification.contentView.setTextViewText(nId_text, downloadAppName + " 已下载 " + process + "%");
          }
          int nId_progress = GeneralUtil.getId(SoulPay.getActivity(), "content_view_progress");
          if (nId_progress > 0) {
            SoulService.notification.contentView.setProgressBar(nId_progress, 100, process, false);
          }
          // Notification id 0 is the one SoulService posted, so this replaces its progress text
          // and bar in place.
          SoulService.notificationManager.notify(0, SoulService.notification);
        }
      }
    } finally {
      // Cleanup runs on success and on failure; close errors are only printed, so they never
      // replace the result or the exception already thrown.
      if (httpConnection != null) {
        try {
          httpConnection.disconnect();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return totalSize;
  }

}
