/*
 * Connector contract: an async, optional record stream that materializes a completion callback,
 * with a diff-all sync default and a no-op batch-success hook.
 */
package dagr

import org.apache.pekko.stream.scaladsl.Source

import scala.concurrent.Future
import scala.util.Try

trait ConnectorData {
  def source(ts: Option[RemoteRecordTimestampInfo], schedulerInfo: SchedulerInfo):
    Future[Option[(SourceInfo, Source[Record, Try[_] => Unit])]]
  def syncType: SyncType = SyncTypeDiffAll
  def onBatchSuccess(lastRecord: Record) = {}
}
