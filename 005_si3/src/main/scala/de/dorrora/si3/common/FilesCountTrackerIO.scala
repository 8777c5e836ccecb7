package de.dorrora.si3.common

import java.util.concurrent.ExecutorService

trait FilesCountTrackerIO extends TrackFileIO {
  /**
   * A single-thread executor runs every queued plus/minus one at a time, so concurrent
   * read-modify-write updates to count are never lost.
   */
  override val exec: ExecutorService = Execs.single("track-file-io")

  class FilesCountTracker {
    @volatile
    private var count: Long = 0L

    def resetTracker(): Unit = count = 0L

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
