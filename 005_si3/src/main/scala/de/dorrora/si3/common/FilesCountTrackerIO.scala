package de.dorrora.si3.common

import java.util.concurrent.ExecutorService

trait FilesCountTrackerIO extends TrackFileIO {
  /**
   * A single-thread executor runs every queued plus/minus/reset one at a time, so concurrent
   * read-modify-write updates to count are never lost.
   */
  override val exec: ExecutorService = Execs.single("track-file-io")

  class FilesCountTracker {
    @volatile
    private var count: Long = 0L

    /**
     * Queued after the plus/minus calls before it, and waits for them, so none of them undoes it.
     */
    def resetTracker(): Unit = exec.submit((() => count = 0L): Runnable).get()

    /**
     * May not yet include updates still queued on exec.
     */
    def getCount: Long = count

    def plus(x: Long): Unit =
      exec.execute(() => count = count + x)

    def minus(x: Long): Unit =
      exec.execute(() => count = count - x)
  }

  val PagesCountTracker = new FilesCountTracker

  val PagesTrashCountTracker = new FilesCountTracker

  val ObjectsCountTracker = new FilesCountTracker

  val ObjectsTrashCountTracker = new FilesCountTracker
}
