package de.dorrora.si3.common

import java.util.concurrent.{ExecutorService, Executors}
import scala.concurrent.ExecutionContext

object Execs {
  /** A one-thread executor whose thread carries the given name. */
  def single(name: String): ExecutorService =
    Executors.newSingleThreadExecutor { (r: Runnable) =>
      val t = new Thread(r, name)
      t.setDaemon(true)
      t
    }

  /** Runs each task on the calling thread. */
  val syncEc: ExecutionContext = ExecutionContext.parasitic
}
