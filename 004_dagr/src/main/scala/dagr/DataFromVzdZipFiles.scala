/*
 * Builds one rendered record per address object from two zip archives of semicolon-separated CSV
 * files: a current address register and a name-history register. source asks DataFromVzdOpenData
 * for the two file names and loads both archives in parallel futures. AddressLoader parses the
 * rows into a code-to-AddrObj map and a code-to-old-names map, and updateIsLeafFlag marks objects
 * that have children. Once both maps are ready, each object is expanded by addressFromObj, which
 * walks up its superCode chain, and is then rendered through Renderer. On successful completion
 * both archives are renamed with a ".done" suffix.
 */
package dagr

import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.zip.ZipFile

import org.apache.pekko.stream.scaladsl.Source
import com.typesafe.config.Config
import org.mojoz.querease.Dto
import org.mojoz.querease.Querease

import scala.concurrent.ExecutionContext
import scala.concurrent.Future
import scala.jdk.CollectionConverters.EnumerationHasAsScala
import scala.util.Failure
import scala.util.Success
import scala.util.Try
import scala.util.Using
import org.slf4j.LoggerFactory

/** Computes address strings from VZD address register archive files (CSV in zip).
 *  Known archive entries:
 *  {{{
 *     AW_PAGASTS.CSV  AW_NOVADS.CSV    AW_PILSETA.CSV
 *     AW_CIEMS.CSV    AW_IELA.CSV      AW_EKA.CSV       AW_DZIV.CSV
 *     AW_PAGASTS_HIS.CSV AW_NOVADS_HIS.CSV AW_PILSETA_HIS.CSV
 *     AW_CIEMS_HIS.CSV   AW_IELA_HIS.CSV   AW_EKA_HIS.CSV   AW_DZIV_HIS.CSV
 *  }}}
 */
class DataFromVzdZipFiles(config: Config, querease: Querease, view_name: String)
  extends ConnectorData {
  val logger = LoggerFactory.getLogger("dagr.vzd")

  case class AddrObj(
      code: Int,
      typ: Int,
      name: String,
      superCode: Int,
      zipCode: String,
      coordLat: BigDecimal = null,
      coordLong: BigDecimal = null,
      atvk: String = null,
      isLeaf: Boolean = true) {
    /**
     * Visits this object first and then each ancestor by superCode, so for apartment→house→street
     * the order is apartment, house, street. The chain stops at the first superCode that is not a
     * key in addressMap.
     */
    def foldLeft[A](addressMap: Map[Int, AddrObj])(z: A)(o: (A, AddrObj) => A): A =
      // apply here, then proceed to super if there is one
      addressMap
        .get(this.superCode)
        .map(_.foldLeft(addressMap)(o(z, this))(o))
        .getOrElse(o(z, this))
    /**
     * Reverse order of foldLeft: recurses to the topmost ancestor found in addressMap, then
     * applies o on the way back down, ending with this object.
     */
    def foldRight[A](addressMap: Map[Int, AddrObj])(z: A)(o: (A, AddrObj) => A): A =
      // if has super, proceed to it, else start here
      addressMap
        .get(this.superCode)
        .map(_.foldRight(addressMap)(z)(o))
        .map(o(_, this))
        .getOrElse(o(z, this))
    /**
     * Counts this object plus its ancestors found in addressMap; a street whose superCode is a
     * city present in the map has depth 2.
     */
    def depth(addressMap: Map[Int, AddrObj]): Int = foldLeft(addressMap)(0)((d, _) => d + 1)
  }

  import scala.collection.mutable.ArrayBuffer

  /**
   * A tree node whose children are kept sorted by code so that binarySearch can locate them.
   */
  case class AddrObjNode(code: Int, children: ArrayBuffer[AddrObjNode] = ArrayBuffer()) {}

  case class AddrObjTree(children: ArrayBuffer[AddrObjNode] = ArrayBuffer()) {
    /**
     * Walks down from the roots one code at a time, creating any missing node at its sorted
     * insertion point. Paths sharing a prefix therefore share nodes, e.g. List(1,2,3) and
     * List(1,2,4) end up as one branch 1→2 with children 3 and 4.
     */
    def add(codes: List[Int]): Unit = {
      var codes_ = codes
      var children_ = children
      while (codes_ != Nil) {
        val code = codes_.head
        val idx  = binarySearch(children_, code, (n: AddrObjNode) => n.code, (a: Int, b: Int) => a - b)
        if (idx < 0) {
          val node = AddrObjNode(code)
          // binarySearch returns -(insertionPoint + 1), so -(idx + 1) recovers the position that
          // keeps children sorted.
          children_.insert(-(idx + 1), node)
          children_ = node.children
          codes_ = codes_.tail
        } else {
          children_ = children_(idx).children
          codes_ = codes_.tail
        }
      }
    }
    /**
     * Returns false if any code on the path is absent. Otherwise returns true only when the final
     * node has no children, meaning no added path extends this one.
     */
    def isLeaf(codes: List[Int]): Boolean = {
      var codes_ = codes
      var children_ = children
      while (codes_ != Nil) {
        val code = codes_.head
        val idx  = binarySearch(children_, code, (n: AddrObjNode) => n.code, (a: Int, b: Int) => a - b)
        if (idx < 0) {
          return false
        } else {
          children_ = children_(idx).children
          codes_ = codes_.tail
        }
      }
      children_.isEmpty
    }
  }

  class address_history extends Dto {
    var adrese: String = _
  }

  class vzd_address extends Dto {
    var adr_code: String = _
    var address: String = _
    var code: Integer = _
    var cieCode: Integer = _
    var cieName: String = _
    var dzvCode: Integer = _
    var dzvName: String = _
    var ielCode: Integer = _
    var ielName: String = _
    var lksCoordLong: scala.math.BigDecimal = _
    var lksCoordLat: scala.math.BigDecimal = _
    var nltCode: Integer = _
    var nltName: String = _
    var novCode: Integer = _
    var novName: String = _
    var pagCode: Integer = _
    var pagName: String = _
    var pilCode: Integer = _
    var pilName: String = _
    var typ: Integer = _
    var pilAtvk: String = _
    var novAtvk: String = _
    var pagAtvk: String = _
    var zipCode: String = _
    var irAdrese: java.lang.Boolean = _
    var history: List[address_history] = Nil
  }

  implicit val qe: Querease = querease
  /**
   * Default field values for the view; the fields produced by addressFromObj are appended after
   * them with ++, so they override these defaults.
   */
  val mapZero = qe.viewNameToMapZero(view_name)
  val renderer = new Renderer(config, querease, view_name)

  override def source(
      ts: Option[RemoteRecordTimestampInfo],
      schedulerInfo: SchedulerInfo
  ): Future[Option[(SourceInfo, Source[Record, Try[_] => Unit])]] = {
    implicit val ec: ExecutionContext = Connector.ec
    // If no file names are available, the outer Option stays None and no source is produced.
    new DataFromVzdOpenData(config).getVzdAddressZipFileNames.map {
      _.map { case (addressFile, addressHistoryFile) =>
        // Both loads start as soon as this block runs, so the two archives are parsed
        // concurrently.
        val addrObjsF = Future {
          import AddressLoader._
          processZipFile(addressFile, convertAddress, createAddresses)
        }
        val addrHistoryF = Future {
          import AddressLoader._
          processZipFile(addressHistoryFile, convertHistory, createHistory)
        }
        (
          SourceInfo(null),
          Source
            .future(addrObjsF.flatMap(a => addrHistoryF.map(h => (a, h))))
            .flatMapConcat { case (addrObjs, addrHistory) =>
              // Renders up to three addresses at once; mapAsync still emits them in input order.
              Source(addrObjs).mapAsync(3) { case (_, addrObj) =>
                Future {
                  renderer.renderKeyAndValue(mapZero ++ addressFromObj(addrObj, addrObjs, addrHistory).toMap(qe))
                }
              }
            }
            .mapMaterializedValue { _ => {
                // The materialized value is a callback taking the stream outcome. Only Success
                // renames the archives, so after a failure the files keep their names.
                case Success(_) =>
                  new File(addressFile).renameTo(new File(addressFile + ".done"))
                  new File(addressHistoryFile).renameTo(new File(addressHistoryFile + ".done"))
                case Failure(e) =>
              }
            }
        )
      }
    }
  }

  def binarySearch[T, K](arr: ArrayBuffer[T], key: K, keyFunc: T => K, comparator: (K, K) => Int): Int =
    binarySearchFromUntil(arr, 0, arr.length, key, keyFunc, comparator)

  /**
   * fromIdx is inclusive and toIdx is exclusive. The result is either the index of a matching key,
   * or -(insertionPoint + 1) when no key matches; an empty range gives -1, meaning insertion point
   * 0.
   */
  def binarySearchFromUntil[T, K](arr: ArrayBuffer[T], fromIdx: Int, toIdx: Int, key: K, keyFunc: T => K,
      comparator: (K, K) => Int
  ): Int = {
    var from = fromIdx
    var to   = toIdx - 1
    while (from <= to) {
      // The unsigned shift halves the sum without overflowing into a negative index.
      val i = (from + to) >>> 1
      val r = comparator(keyFunc(arr(i)), key)
      if (r < 0) from = i + 1
      else if (r > 0) to = i - 1
      else return i
    }
    -(from + 1)
  }

  /**
   * Rebuilds each object's root-first code path, adds every path to a tree, and then copies with
   * isLeaf = false each object whose path has descendants. Any object that is some other object's
   * ancestor through superCode is therefore not a leaf.
   */
  def updateIsLeafFlag(addresses: Map[Int, AddrObj]): Map[Int, AddrObj] = {
    // Prepending while folding from the object upward yields a root-first list: apartment 3 →
    // house 2 → street 1 gives List(1, 2, 3).
    def codes(ao: AddrObj) = ao.foldLeft(addresses)(List[Int]())((c, o) => o.code :: c)
    logger.debug("Setting leaf object marker...")

    val addressTree = AddrObjTree()
    addresses.foreach { case (_, ao) => addressTree.add(codes(ao)) }

    val res =
    addresses.map { case (code, ao) =>
      code -> { if (addressTree.isLeaf(codes(ao))) ao else ao.copy(isLeaf = false)}
    }
    logger.debug("Leaf object marker set.")
    res
  }

  object AddressLoader {

    /**
     * Maps each archive entry name to column name → column index, dropping "_" placeholders. For
     * example "code, typ, exists, _, _, super_code" becomes code→0, typ→1, exists→2, super_code→5.
     */
    val structure = Map[String, String](
      "AW_PILSETA.CSV"     -> "code, typ, name, super_code, _, _, _, exists, _, _, _, _, atvk",
      "AW_NOVADS.CSV"      -> "code, typ, name, super_code, _, _, _, exists, _, _, _, _, atvk",
      "AW_PAGASTS.CSV"     -> "code, typ, name, super_code, _, _, _, exists, _, _, _, _, atvk",
      "AW_CIEMS.CSV"       -> "code, typ, name, super_code, _, _, _, exists",
      "AW_IELA.CSV"        -> "code, typ, name, super_code, _, _, _, exists",
      "AW_EKA.CSV"         -> "code, typ, exists, _, _, super_code, _, name, _, zip_code, _, _, _, _, _, _, _, koord_lat, koord_long",
      "AW_DZIV.CSV"        -> "code, typ, exists, _, _, super_code, _, name",
      "AW_PILSETA_HIS.CSV" -> "code, _, _, _, end_date, name",
      "AW_NOVADS_HIS.CSV"  -> "code, _, _, _, end_date, name",
      "AW_PAGASTS_HIS.CSV" -> "code, _, _, _, end_date, name",
      "AW_CIEMS_HIS.CSV"   -> "code, _, _, _, end_date, name",
      "AW_IELA_HIS.CSV"    -> "code, _, _, _, end_date, name",
      "AW_EKA_HIS.CSV"     -> "code, _, _, _, _, end_date, name",
      "AW_DZIV_HIS.CSV"    -> "code, _, _, _, end_date, name"
    ).view.mapValues(
      _.split(", ").zipWithIndex.filter(_._1 != "_").toMap
    )

    val dateFormatter = DateTimeFormatter.ofPattern("yyyy.MM.dd")

    /**
     * Returns null for rows whose exists column is not "EKS"; processZipFile filters these rows
     * out. zipCode, coordinates and atvk stay null for entries whose structure lacks those
     * columns.
     */
    def convertAddress(struct: Map[String, Int], line: Array[String]): AddrObj = {
      def d(s: String) =
        Try {
          LocalDate.parse(s, dateFormatter)
        } match {
          case Success(value) => value
          case Failure(e) =>
            if (s.nonEmpty) sys.error(s"Cannot parse address end date '$s' in line ${line.mkString(";")}")
            else ()
        }
      // An unparsable coordinate is only logged, and the coordinate becomes null instead of
      // failing the whole load.
      def bd(s: String) =
        Try {
          BigDecimal(s)
        } match {
          case Success(value) => Option(value)
          case Failure(e) =>
              logger.warn(s"Cannot convert coordinate '$s' to decimal number in line ${line.mkString(";")}")
            None
        }
      // only existing ("EKS") objects are loaded
      if (line(struct("exists")) != "EKS") null
      else
        AddrObj(
          code = line(struct("code")).toInt,
          typ = line(struct("typ")).toInt,
          name = line(struct("name")),
          zipCode = struct.get("zip_code").map(line(_)).orNull,
          superCode = line(struct("super_code")).toInt,
          coordLat = struct.get("koord_lat").map(line(_)).filter(_.nonEmpty).flatMap(bd).orNull,
          coordLong = struct.get("koord_long").map(line(_)).filter(_.nonEmpty).flatMap(bd).orNull,
          atvk = struct.get("atvk").map(line(_)).orNull
        )
    }

    /**
     * Pairs an object's code with one of its former names.
     */
    def convertHistory(struct: Map[String, Int], line: Array[String]) =
      line(struct("code")).toInt -> line(struct("name"))

    /**
     * If a code occurs more than once, the last row read wins in toMap.
     */
    def createAddresses(addressIt: Iterator[AddrObj]): Map[Int, AddrObj] =
      updateIsLeafFlag(addressIt.map(o => o.code -> o).toMap)

    /**
     * Prepends each name, so names for a code come out in reverse read order: rows (5,"A") and
     * (5,"B") give 5 → List("B","A").
     */
    def createHistory(historyIt: Iterator[(Int, String)]): Map[Int, List[String]] = {
      val (res, c) = historyIt.foldLeft((Map[Int, List[String]](), 0)) { case ((res, c), (code, name)) =>
        (res ++ List(code -> (name :: res.getOrElse(code, Nil))), c + 1)
      }
      res
    }

    /**
     * Applies lineFun to every data row of every entry listed in structure and hands the combined
     * lazy iterator to resultTransformFun. Any failure is rethrown by .get.
     */
    def processZipFile[T, V](file: String, lineFun: (Map[String, Int], Array[String]) => T, resultTransformFun: Iterator[T] => V): V = {
      logger.info(s"Processing $file")
      // The iterator reads from the open ZipFile, so resultTransformFun must consume it here,
      // before Using closes the file.
      Using(new ZipFile(file)) { af =>
        val it =
          // Entries not named in structure contribute nothing. For the others, the header row is
          // dropped, each row is split on ";", and the first and last character of each field are
          // removed, so "\"12\"" becomes 12.
          af.entries.asScala.flatMap(zipEntry =>
          structure.get(zipEntry.getName).map { struct =>
            logger.info(s"loading $zipEntry")
            scala.io.Source
              .fromInputStream(af.getInputStream(zipEntry), "UTF-8")
              .getLines()
              .drop(1)
              .map(row => lineFun(struct, row.split(";").map(_.drop(1).dropRight(1))))
              .filter(_ != null)
          }.getOrElse {
            Iterator.empty
          }
        )
        val result = resultTransformFun(it)
        logger.debug(s"Processed $file")
        result
      }.get
    }
  }

  /**
   * Fills a vzd_address by folding from the object up through its ancestors, builds the display
   * address, and attaches the history names recorded under the object's code.
   */
  private def addressFromObj(
      addrObj: AddrObj,
      addressMap: Map[Int, AddrObj],
      addressHistory: Map[Int, List[String]]
  ): vzd_address = {
    val PIL: Int = 104 // "Pilsēta"
    val NOV: Int = 113 // "Novads"
    val PAG: Int = 105 // "Pagasts"
    val CIE: Int = 106 // "Ciems"
    val IEL: Int = 107 // "Iela"
    val NLT: Int = 108 // "Nekustamā manta/Māja"
    val DZI: Int = 109 // "Dzīvoklis"

    val adr = new vzd_address
    adr.adr_code = addrObj.code.toString
    adr.code = addrObj.code
    adr.typ = addrObj.typ
    // Because the fold starts at the object itself, zip code and coordinates come from the nearest
    // object in the chain that has them. If two ancestors share a type, the higher one is visited
    // later and overwrites the lower one.
    val ma = addrObj.foldLeft(addressMap)(adr) { case (ma, ao) =>
      if (ma.zipCode == null) ma.zipCode = ao.zipCode
      if (ma.lksCoordLat == null) ma.lksCoordLat = ao.coordLat
      if (ma.lksCoordLong == null) ma.lksCoordLong = ao.coordLong
      ao.typ match {
        case PIL =>
          ma.pilCode = ao.code
          ma.pilName  = ao.name
          ma.pilAtvk = ao.atvk
        case NOV =>
          ma.novCode = ao.code
          ma.novName = ao.name
          ma.novAtvk = ao.atvk
        case PAG =>
          ma.pagCode = ao.code
          ma.pagName = ao.name
          ma.pagAtvk = ao.atvk
        case CIE =>
          ma.cieCode = ao.code
          ma.cieName = ao.name
        case IEL =>
          ma.ielCode = ao.code
          ma.ielName = ao.name
        case NLT =>
          ma.nltCode = ao.code
          ma.nltName = ao.name
        case DZI =>
          ma.dzvCode = ao.code
          ma.dzvName = ao.name
        case _ =>
      }
      ma
    }
    // Street and house are joined by a space, the apartment follows after " - ", and village,
    // city, parish and county each go on a new line. For example street "Main St", house "1",
    // apartment "5" and city "Town" give "Main St 1 - 5\nTown".
    val as = new StringBuilder
    Option(ma.ielName).foreach(iela => as ++= iela)
    Option(ma.nltName).foreach(maja => as ++= (if (as.isEmpty) "" else " ") ++ maja)
    Option(ma.dzvName).foreach(dzivoklis => as ++= " - " ++ dzivoklis)
    Option(ma.cieName).foreach(ciems => as ++= (if (as.isEmpty) "" else "\n") ++ ciems)
    Option(ma.pilName).foreach(pilseta => as ++= (if (as.isEmpty) "" else  "\n") ++ pilseta)
    Option(ma.pagName).foreach(pagasts => as ++= (if (as.isEmpty) "" else   "\n") ++ pagasts)
    Option(ma.novName).foreach(novads => as ++= (if (as.isEmpty) "" else  "\n") ++ novads)
    ma.address = as.toString
    ma.history = addressHistory.getOrElse(ma.code, Nil).map { h =>
      val ah = new address_history
      ah.adrese = h
      ah
    }
    // Flags the object as an address only when no other loaded object lies below it in the
    // hierarchy.
    ma.irAdrese = addrObj.isLeaf
    ma
  }

}
