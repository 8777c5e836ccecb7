/*
 * Downloads the address and address-history ZIP archives from configured URLs into the input
 * directory, then prunes older copies and returns the paths of the remaining files. Both downloads
 * run at once, and their optional IOResults are matched as a pair. Two absent results yield None,
 * and two non-empty writes trigger cleanup and lookup. Any other outcome fails the future. For
 * each pattern, cleanup and lookup both keep the lexically last matching file name.
 */
package dagr

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

import org.apache.pekko.actor.ActorSystem
import org.apache.pekko.stream.IOResult

import scala.concurrent.ExecutionContext
import scala.concurrent.Future
import scala.util.Using
import scala.util.matching.Regex

import com.typesafe.config.Config

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DataFromVzdOpenData(config: Config) {
  val logger: Logger = LoggerFactory.getLogger("dagr.vzd")
  implicit val system: ActorSystem = Connector.system
  implicit val ec: ExecutionContext = Connector.ec
  def getVzdAddressZipFileNames = {
    val AddressUrl = config.getString("VZD.open-data.url")
    val AddressHistoryUrl = config.getString("VZD.open-data.history-url")
    val directory = config.getString("input-files")
    val AddressFilePrefix = "VAR_"
    val AddressHistoryFilePrefix = "VAR_HIS_"
    // The history prefix also begins with VAR_, but the \d right after the prefix keeps VAR_HIS_
    // names out of this pattern, because H is not a digit.
    val AddressFilePattern = AddressFilePrefix + "\\d.*\\.zip"
    val AddressHistoryFilePattern = AddressHistoryFilePrefix + "\\d.*\\.zip"
    // Names with an extra .done suffix are pruned by their own patterns, so one of each is kept.
    val AddressFileDonePattern = AddressFilePattern + "\\.done"
    val AddressHistoryFileDonePattern = AddressHistoryFilePattern + "\\.done"

    val downloader = new Downloader()

    Future
      .sequence(List(
        downloader
          .download(
            fileUrl = AddressUrl,
            destinationDirectory = directory,
            fileNamePrefix = AddressFilePrefix,
            fileNameSuffix = ".zip"
          ),
        downloader
          .download(
            fileUrl = AddressHistoryUrl,
            destinationDirectory = directory,
            fileNamePrefix = AddressHistoryFilePrefix,
            fileNameSuffix = ".zip"
          )
      ))
      .map { downloadedFiles =>
        downloadedFiles match {
          // Two None results produce None rather than an error.
          case List(None, None) => None
          case List(
            Some(IOResult(addressBytesWritten, _)),
            Some(IOResult(addressHistoryBytesWritten, _))
          )
           if addressBytesWritten > 0 && addressHistoryBytesWritten > 0 =>
            {
              logger.debug("Deleting old address files...")
              val oldFiles = deleteOldFiles(directory,
                AddressFilePattern, AddressFileDonePattern,
                AddressHistoryFilePattern, AddressHistoryFileDonePattern)
              if (oldFiles.isEmpty) logger.debug("No address files deleted.")
              else
                logger.debug(s"Deleted address files - (${oldFiles.mkString(", ")})")
            }
            val aFile = new File(directory, currentFile(AddressFilePattern, directory))
            val hFile = new File(directory, currentFile(AddressHistoryFilePattern, directory))
            Some(aFile.getPath, hFile.getPath)
          // This case covers one None with one Some, a zero-byte write, or a list of another
          // shape. Each of these fails the future with the raw results in the message.
          case x =>
            sys.error(s"Download failed: $x")
        }
      }
  }
  // deletes all files matching each pattern except the last one by file name
  def deleteOldFiles(dir: String, patterns: String*): Seq[Path] = {
    // Using closes the directory listing before any delete runs. A path is returned even when its
    // delete fails; only a warning is logged.
    patterns.map(new Regex(_)).flatMap { regex =>
      Using.resource(Files.list(Paths.get(dir)))(files => files
        .filter(p => regex.matches(p.getFileName.toString))
        .toArray).map(_.asInstanceOf[Path]).sortBy(_.getFileName).dropRight(1).map { p =>
          if (!p.toFile.delete())
            logger.warn(s"Unable to delete file: $p")
          p
        }.toList
    }
  }
  protected def currentFile(pattern: String, directory: String) = {
    val regex = new Regex(pattern)
    // Errors when no name matches. Given VAR_1.zip and VAR_2.zip, it returns VAR_2.zip.
    Using.resource(Files.list(Paths.get(directory)))(files => files
      .map(_.getFileName.toString)
      .filter(source => regex.matches(source))
      .toArray).map(_.asInstanceOf[String]).sorted.lastOption.getOrElse(
        sys.error(s"File not found in $directory for pattern $pattern"))
  }
}
