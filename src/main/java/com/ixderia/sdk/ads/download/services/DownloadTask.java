/*
 * Downloads one file over HTTP on a background thread, resuming from progress saved per URL
 * through ThreadDAO. downLoad() takes the first saved ThreadInfo for the URL, or a fresh one at
 * offset 0, and starts DownloadThread. The thread reads the full length with one GET, sizes the
 * local file, then requests the remaining byte range on a second connection and writes each chunk
 * at its offset. Progress is saved after every chunk and sent out as broadcasts through the
 * service. Setting isPause stops the loop after the current chunk.
 */
package com.ixderia.sdk.ads.download.services;

import android.content.Intent;

import com.ixderia.sdk.ads.download.db.ThreadDAO;
import com.ixderia.sdk.ads.download.db.ThreadDAOImpl;
import com.ixderia.sdk.ads.download.entities.FileInfo;
import com.ixderia.sdk.ads.download.entities.ThreadInfo;
import com.ixderia.sdk.ads.download.tools.SDCacheUtils;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadTask {
	private DownloadService mDownLoadService = null;
	private FileInfo mFileInfo = null;
	private ThreadDAO mDao = null;
	/**
	 * Bytes done for this task; it is seeded from the saved finished count when the thread starts,
	 * then used for the progress percentage and written back to the DAO.
	 */
	private int mFinished = 0;
	/**
	 * Read after each chunk is written; true makes run return but keeps the saved record, so a
	 * later downLoad resumes from it.
	 */
	public boolean isPause = false;

	public DownloadTask(DownloadService mService, FileInfo mFileInfo) {
		super();
		this.mDownLoadService = mService;
		this.mFileInfo = mFileInfo;
		this.mDao = new ThreadDAOImpl(mService.getApplicationContext());
	}

	public void downLoad() {
		List<ThreadInfo> threads = mDao.getThreads(mFileInfo.getUrl());
		ThreadInfo threadInfo = null;
		// With no saved record, a new one is made with id 0, start 0, finished 0 and end equal to
		// the FileInfo length.
		if (0 == threads.size()) {
			threadInfo = new ThreadInfo(0, mFileInfo.getUrl(), 0,mFileInfo.getLength(), 0);
		} else {
			if(threads.size() > 0){//实现断点续传，超过1处理可能需要
			    // Only the first saved record is used, so resuming depends on its finished count.
			    threadInfo = threads.get(0);
			}
		}
		new DownloadThread(threadInfo).start();
	}

	private class DownloadThread extends Thread {
		private ThreadInfo mThreadInfo = null;

		public DownloadThread(ThreadInfo mInfo) {
			this.mThreadInfo = mInfo;
		}

		@Override
		public void run() {
			// The record is inserted only if it is absent, so a resume does not duplicate it.
			if (!mDao.isExists(mThreadInfo.getUrl(), mThreadInfo.getId())) {
				mDao.insertThread(mThreadInfo);
			}
			HttpURLConnection con = null;
			HttpURLConnection con2 = null;
			RandomAccessFile raf = null;
			InputStream is = null;
			try {
				String url = mThreadInfo.getUrl();
				URL mURL = new URL(url);
				con = (HttpURLConnection) mURL.openConnection();
				con.setConnectTimeout(5000);
				con.setRequestMethod("GET");

				// getResponseCode on con sends its request, so the Range header must go on this
				// separate connection before it connects.
				con2 = (HttpURLConnection) mURL.openConnection();
				con2.setConnectTimeout(5000);
				con2.setRequestMethod("GET");

				// 设置下载的范围
				int start = mThreadInfo.getStart() + mThreadInfo.getFinished();
				// Example: start 0 and finished 40000 give a resume offset of 40000.
				int length = -1;
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					length = con.getContentLength();
					// end is replaced by the server's full content length.
					mThreadInfo.setEnd(length);
				}
				// A response other than 200, or an unknown length of -1, writes nothing and goes
				// straight to cleanup.
				if(length > 0){
					// 设置本地文件，准备写
					String mFileDir = SDCacheUtils.getInstance().getSDCardPath(mDownLoadService.getApplicationContext());
					File mFileDirFile = new File(mFileDir);
					if (!mFileDirFile.exists()) {
						mFileDirFile.mkdir();
					}
					String mLocalFileName = mFileInfo.getLocalFileName();
					File file = new File(mFileDirFile, mLocalFileName);
					raf = new RandomAccessFile(file, "rwd");
					// Allocating the full size first lets the seek below land past the end of a
					// new file.
					raf.setLength(length);// 设置准备写入文件写入的长度
                    mFileInfo.setLength(length);
                    
                    // 需要注意判断里面case 206
                    con2.setRequestProperty("Range","bytes=" + start + "-" + mThreadInfo.getEnd());
                    raf.seek(start);// 设置准备写文件的起始位置
                    // Adding the saved count makes the percentage continue from the resume point.
                    mFinished = mFinished + mThreadInfo.getFinished();
                    mFileInfo.setFinished(mFinished);

                    // Only a 206 reply proceeds; a server that ignores Range and answers 200 ends
                    // the run without writing.
                    if (con2.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                            byte[] buffer = new byte[1024 * 16];
                            is = con2.getInputStream();
                            int len = -1;
                            long time = System.currentTimeMillis();
                            while (((len = is.read(buffer)) != -1)) {
                                    // 写入文件
                                    raf.write(buffer, 0, len);
                                    // 通知下载进度
                                    mFinished = mFinished + len;
                                    mFileInfo.setFinished(mFileInfo.getFinished() + len);
                                    // Broadcasts are throttled to at most one every 500 ms.
                                    if (System.currentTimeMillis() - time > 500) {
                                            time = System.currentTimeMillis();
                                            Intent mIntent = new Intent();
                                            mIntent.setAction("ACTION_UPDATE");
                                            // 先除以1000再计算百分比
                                            mIntent.putExtra("finished", (mFinished/1000) * 100/ (mThreadInfo.getEnd()/1000));
                                            mIntent.putExtra("fileinfo", mFileInfo);
                                            mDownLoadService.sendBroadcast(mIntent);
                                    }
                                    // Saving after every chunk lets a pause or a failure resume at
                                    // the last chunk written.
                                    mDao.updateThread(mThreadInfo.getUrl(),mThreadInfo.getId(), mFinished,mThreadInfo.getEnd());

                                    // 暂停下载
                                    if (isPause) {
                                            // Returning here skips the delete below; the finally
                                            // block still closes everything.
                                            return;
                                    }
                            }
                            // When the stream ends, the saved record is deleted, the task is
                            // stopped and removed from the service, and then the finish broadcast
                            // is sent.
                            mDao.deleteThread(mThreadInfo.getUrl(), mThreadInfo.getId());
                            mDownLoadService.stopOneTask(mFileInfo.getUrl());
                            mDownLoadService.removeOneTask(mFileInfo.getUrl());
                            SGLog.i(AnalyseConstant.SGADSLOGTAG, mFileInfo.getLocalFileName() + " 下载完毕");
                            Intent mIntent = new Intent();
                            mIntent.setAction("ACTION_FINISH_DOWNLOAD");
                            mIntent.putExtra("fileinfo", mFileInfo);
                            mDownLoadService.sendBroadcast(mIntent);
					}
				}
			} catch (Exception exception) {
				// Failures are only printed, so the record keeps its last saved progress for a
				// later retry.
				exception.printStackTrace();
			} finally {
				try {
					if (con != null) {
						con.disconnect();
					}
					if (con2 != null) {
						con2.disconnect();
					}
					if (raf != null) {
						raf.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}
}
