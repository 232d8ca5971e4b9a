/*
 * Preallocates a download task's file to its block's total size, or only flushes the file if it is
 * already allocated, and reports through onError: 0 on success, 1 if stopped short, -1 on
 * IOException.
 */
package com.telretix.browser.download_refactor;

import android.util.Log;

import java.io.IOException;

class AllocateDiskSpaceTask implements Runnable {

  final DownloadTask task;

  final DownloadCallback listener;

  AllocateDiskSpaceTask(DownloadTask task, DownloadCallback listener) {
    this.task = task;
    this.listener = listener;
  }

  @Override
  public void run() {
    Log.d("FILE", "[download] allocateDiskSpace() run , thread id = " + Thread.currentThread().getId());

    if (task.isAllocated()) {
      try {
        task.flush();

        listener.onError(0, "OK");

      } catch (IOException e) {
        e.printStackTrace();
        listener.onError(-1, "IOException " + e.toString());
      }
    } else {
      // Cleared so an earlier stop doesn't end growth at once; setting it during the loop halts
      // growth after the current step.
      task.stopped = false;

      try {
        // Grow the file in 1 MB steps until it reaches the total size or allocation is stopped
        while (task.file.length() < task.block.totalSize && !task.stopped) {

          long newLength = task.file.length() + 1048576L;

          // Clamps the last step: with a total of 2.5 MB and a 2 MB file, 3 MB becomes 2.5 MB.
          if (newLength > task.block.totalSize) {
            newLength = task.block.totalSize;
          }
          task.file.setLength(newLength);
        }

        if (task.file.length() == task.block.totalSize) {
          listener.onError(0, "OK");
        } else {
          listener.onError(1, "Seek Stopped");
        }
      } catch (IOException e) {
        e.printStackTrace();
        listener.onError(-1, "IOException " + e.toString());
      }

    }
  }
}
