/*
 * Copies a jar or wheel from a given path to a fixed local directory, then reads its code and
 * config entries as text. extract first tries a dbutils copy and falls back to a Hadoop FileSystem
 * copy when that step throws or reports that it did not copy. It then hands the local copy to unzip, which opens it through
 * zipFile. Errors come back as Left values rather than being thrown.
 */
package org.apache.spark.sql.executionmetrics

import com.databricks.sdk.scala.dbutils.DBUtils
import com.typesafe.scalalogging.LazyLogging
import org.apache.hadoop.fs.FileSystem

import java.io._
import java.net.URI
import java.util.jar.JarFile
import java.util.zip.ZipFile
import scala.jdk.CollectionConverters._
import scala.util.{Failure, Try, Success}

object ZipFileExtractor extends LazyLogging {

  private def zipFile(file: File): Either[Throwable, ZipFile] = {
    Try {
      file.getName match {
        case name if name.endsWith(".jar") => new JarFile(file)
        case name if name.endsWith(".whl") => new ZipFile(file)
        // Any other extension, such as "a.zip", throws here, and the match below turns that into a
        // Left.
        case name                          => throw new RuntimeException(s"Unknown Extension $name!! ")
      }
    } match {
      case Failure(exception) =>
        logger.error(s"error opening zip `${file}``", exception)
        Left(exception)
      case Success(value) => Right(value)
    }

  }

  private def unzip(zipPath: String): Either[Throwable, List[FileContent]] = {
    zipFile(new File(zipPath)) match {
      case Right(zip) =>
        // Closing the zip also closes the entry streams the readers wrap.
        try Right(
          zip
            .entries()
            .asScala
            .filter(e => FileContent.isCodeOrConfig(e.getName))
            .map { entry =>
              val reader =
                new BufferedReader(new InputStreamReader(zip.getInputStream(entry)))
              val content =
                // readLine drops line terminators, so rejoining with "\n" turns CRLF into LF and
                // loses any trailing newline.
                Iterator.continually(reader.readLine()).takeWhile(_ != null).mkString("\n")
              FileContent(entry.getName, content)
            }
            .toList
        ) finally zip.close()
      case Left(err) => Left(err)
    }
  }

  def extract(path: String): Either[Throwable, List[FileContent]] = {
    val file: File = new File(path)
    // Only the file name is kept, so two sources with the same name end up at the same local path.
    val toPath = s"/tmp/prophecy/workspaces/package/${file.getName}"
    (Try {
      val toLocalDiskPath = s"file://${toPath}"
      val dbutils = DBUtils.getDBUtils()
      dbutils.fs.cp(path, toLocalDiskPath)
    }.map {
      case true =>
        logger.info("Successfully copied file from {} to {}", path, toPath)
        Right(())
      case false => throw new RuntimeException("Couldn't copy file.")
    } orElse Try {
      // fallback: copy through the Hadoop file system when the dbutils copy fails
      val fs = FileSystem.get(URI.create(path), new org.apache.hadoop.conf.Configuration())
      fs.copyToLocalFile(new org.apache.hadoop.fs.Path(path),
                         new org.apache.hadoop.fs.Path(toPath)
                        )
      Right(())
    }) match {
      case Failure(exception) =>
        logger.error(s"Failed to copy file from ${path} to ${toPath}", exception)
        Left(new RuntimeException(s"Failed to copy file from ${path} to ${toPath}", exception))
      case Success(value) => unzip(toPath)
    }
  }

}
