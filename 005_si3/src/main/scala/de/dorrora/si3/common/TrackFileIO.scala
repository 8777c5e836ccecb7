package de.dorrora.si3.common

import java.util.concurrent.ExecutorService

/** Tracks files on its own executor. */
trait TrackFileIO {
  val exec: ExecutorService
}
