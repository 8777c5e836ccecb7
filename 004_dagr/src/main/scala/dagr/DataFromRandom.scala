/*
 * Produces synthetic records for a one-field view. On a fixed interval it emits a batch of random
 * zero-padded codes, and it renders each code into a record through view metadata built in memory.
 * The stream never completes on its own, and its completion callback does nothing.
 */
package dagr

import org.apache.pekko.NotUsed
import org.apache.pekko.stream.scaladsl.Source

import com.typesafe.config.Config

import scala.concurrent.ExecutionContext
import scala.concurrent.Future
import scala.concurrent.duration._
import scala.concurrent.duration.FiniteDuration
import scala.util.Random
import scala.util.Try

import org.mojoz.metadata.in.YamlMd
import org.mojoz.querease.Querease

class DataFromRandom(config: Config, view_name: String) extends ConnectorData {

  private val dfrMaxKey = config.getInt("random.max_key")
  private val dfrBatchSize = config.getInt("random.batch_size")
  private val dfrBatchInterval: FiniteDuration = config.getDuration("random.batch_interval").toNanos.nanos

  /**
   * The view metadata comes from a YAML string with one field, code, which is also the key, and an
   * empty table entry.
   */
  val qe = new Querease { lazy val yamlMetadata = YamlMd.fromString(
    List(s"name: $view_name", "table:", "key: code", "fields: [code]").mkString("\n")) }
  val renderer = new Renderer(config, qe, view_name)

  val random = new Random
  val dfrMaxKeyLength = dfrMaxKey.toString.length
  implicit val ec: ExecutionContext = ExecutionContext.global
  override def source(ts: Option[RemoteRecordTimestampInfo],
    schedulerInfo: SchedulerInfo): Future[Option[(SourceInfo, Source[Record, Try[_] => Unit])]] =
    Future { Option(
      SourceInfo(null),
      Source
        .tick(Duration.Zero, dfrBatchInterval, NotUsed)
        .mapConcat(_ => (1 to dfrBatchSize).toSeq.map { i =>
          // random key, left-padded with zeros to the width of the max key
          val code = random.nextInt(dfrMaxKey + 1).toString.reverse
            .padTo(dfrMaxKeyLength, '0').reverse
          renderer.renderKeyAndValue(Map("code" -> code))
        })
        .mapMaterializedValue(_ => (_: Try[_]) => { })
    )}
}
