/*
 * Builds Spark UDFs from ScalaFunctions methods under fixed SQL-visible names, and turns the first
 * row of a DataFrame into one XML document string. generate_xml first reads the listed columns
 * from that single row into a map. It then walks each slash-separated path to grow a tree of
 * XmlNode objects under the root. Finally it renders the tree recursively into one StringBuilder
 * after an XML declaration. columnNames, xmlPaths and isAttributes are parallel sequences read by
 * the same index, and namespacePrefixes and namespaceURIs are paired by position.
 */
package io.prophecy.datastage

import org.apache.spark.annotation.Py4JWhitelist
import org.apache.spark.sql.functions.udf
import org.apache.spark.sql.{DataFrame, Row}

import scala.collection.mutable
import scala.collection.mutable.ListBuffer
import scala.xml.Utility

object SparkFunctions {

  /**
   * Each UDF is lazy, so it is only built the first time it is used; withName sets the name that
   * plans and errors show for it.
   */
  lazy val udf_ds_remove_from_list = udf(ScalaFunctions.dsRemoveFromList _).withName("ds_remove_from_list")

  lazy val udf_timestampfromsecondsince = udf(ScalaFunctions.timestampFromSecondsSince _).withName("timestampfromsecondsince")

  lazy val udf_ereplace = udf(ScalaFunctions.eReplace _).withName("ereplace")

  lazy val udf_alpha = udf(ScalaFunctions.alpha _).withName("alpha")

  lazy val udf_substrings = udf(ScalaFunctions.substringArrayElements _).withName("substrings")

  /**
   * The given name is crc32, without the ds_ prefix the field carries.
   */
  lazy val udf_ds_crc32 = udf(ScalaFunctions.dsCrc32 _).withName("crc32")

  lazy val udf_weekdafromdate = udf(ScalaFunctions.weekDayFromDate _).withName("weekdafromdate")

  lazy val udf_noofdaysinyear = udf(ScalaFunctions.numberOfDaysInAyear _).withName("noofdaysinyear")

  lazy val udf_index = udf(ScalaFunctions.index _).withName("index")

  lazy val udf_daysSinceFromDate = udf(ScalaFunctions.daysSinceFromDate _).withName("daysSinceFromDate")

  lazy val udf_dateoffsetbycomponents = udf(ScalaFunctions.dateOffsetByComponents _).withName("dateoffsetbycomponents")

  lazy val udf_convertjulian = udf(ScalaFunctions.convertJulian _).withName("convertjulian")

  lazy val udf_trim3 = udf(ScalaFunctions.trim3 _).withName("trim3")

  lazy val udf_iconv = udf(ScalaFunctions.iconv _).withName("iconv")

  lazy val udf_oconv = udf(ScalaFunctions.oconv _).withName("oconv")

  lazy val udf_ebcdic = udf(ScalaFunctions.ebcdic _).withName("ebcdic")

  lazy val udf_datastage_date_add = udf(ScalaFunctions.datastageDateAdd _).withName("datastage_date_add")

  lazy val udf_dcount = udf(ScalaFunctions.dcount _).withName("dcount")

  lazy val udf_field3 = udf(ScalaFunctions.field3 _).withName("field3")

  lazy val udf_field = udf(ScalaFunctions.field _).withName("field")

  lazy val udf_convert = udf(ScalaFunctions.convert _).withName("convert")

  lazy val udf_ds_locate = udf(ScalaFunctions.dsLocate _).withName("ds_locate")

  lazy val udf_ds_date_from_julian_day = udf(ScalaFunctions.dateFromJulianDay _).withName("ds_datefromjulianday")

  lazy val udf_ds_julian_day_from_date = udf(ScalaFunctions.julianDayFromDate _).withName("ds_juliandayfromdate")

  /**
   * The annotation marks the method as callable through Py4J, so Python code can call it.
   */
  @Py4JWhitelist
  def generate_xml(df: DataFrame,
                   rootElement: String,
                   namespacePrefixes: Seq[String],
                   namespaceURIs: Seq[String],
                   columnNames: Seq[String],
                   xmlPaths: Seq[String],
                   isAttributes: Seq[Boolean],
                   writeNilElement: Boolean,
                   schemaLocation: Option[String]): String = {

    // Equality and hashing use only name, because text, attributes and children are body members.
    // Children keep insertion order, so sibling elements render in the order their paths first
    // appear.
    case class XmlNode(name: String) {
      // text to put inside this element (if any)
      var text: Option[String] = None
      // attributes: attrName -> value
      val attributes: mutable.Map[String, String] = mutable.Map.empty
      // child elements
      val children: ListBuffer[XmlNode] = ListBuffer.empty

      /**
       * Returns the first child with that name, so paths with a shared prefix reuse one node:
       * "a/b" and "a/c" give one <a> holding <b> and <c>.
       */
      def findChild(childName: String): Option[XmlNode] =
        children.find(_.name == childName)
    }

    // ----------------- Collect first row (if any) -----------------
    val firstRowOpt: Option[Row] = df.take(1).headOption

    // Map of columnName -> string value from the first row
    val columnValues: Map[String, String] =
      // Only one row is fetched with take(1). An empty DataFrame gives an empty map, so every
      // element and attribute is then treated as having no value.
      firstRowOpt match {
        case Some(row) =>
          columnNames.flatMap { colName =>
            try {
              // fieldIndex throws for an unknown column; the catch drops that column, just as a
              // null value is dropped, and both later read as empty.
              val idx = df.schema.fieldIndex(colName)
              if (!row.isNullAt(idx)) {
                Some(colName -> row.get(idx).toString)
              } else None
            } catch {
              case _: Throwable => None
            }
          }.toMap
        case None =>
          Map.empty
      }

    // ----------------- Build XML tree from xmlPaths -----------------
    // Root node name = provided rootElement
    val rootNode = XmlNode(rootElement)

    // zipWithIndex so that colIdx matches position in columnNames / isAttributes
    xmlPaths.zipWithIndex.foreach { case (path, colIdx) =>
      // columnNames and isAttributes must be at least as long as xmlPaths, or this indexing
      // throws.
      val colName = columnNames(colIdx)
      val isAttr = isAttributes(colIdx)

      // split into segments, ignoring empty (e.g. leading "/")
      val segments = path.split("/").filter(_.nonEmpty)

      var currentNode = rootNode
      segments.zipWithIndex.foreach { case (seg, segIdx) =>
        val isLast = segIdx == segments.length - 1

        // An attribute lands on whatever element the previous segment reached, or on the root if
        // it comes first. A missing or empty value is written as an empty attribute only when
        // writeNilElement is true.
        if (seg.startsWith("@")) {
          // attribute on currentNode
          val attrName = seg.stripPrefix("@")
          val rawValue = columnValues.getOrElse(colName, "")

          // If value is empty and we don't want nil elements, omit attribute
          if (rawValue.nonEmpty || writeNilElement) {
            currentNode.attributes.update(
              attrName,
              Utility.escape(rawValue)
            )
          }
        } else {
          // element node
          val childNode = currentNode.findChild(seg).getOrElse {
            val newNode = XmlNode(seg)
            currentNode.children += newNode
            newNode
          }
          currentNode = childNode

          // If this is the last segment and it's NOT an attribute,
          // then its text content comes from the column value.
          if (isLast && !isAttr) {
            // An empty string counts as missing. If a later path ends on the same element, its
            // value overwrites this one.
            val colValOpt = columnValues.get(colName).filter(_.nonEmpty)
            if (colValOpt.isDefined) {
              currentNode.text = Some(Utility.escape(colValOpt.get))
            } else {
              currentNode.text = None // will render as nil if writeNilElement = true
            }
          }
        }
      }
    }

    // ----------------- Render XML tree to string -----------------
    def render(
                node: XmlNode,
                sb: StringBuilder
              ): Unit = {
      // Each call writes one element and its whole subtree into the shared builder.
      sb.append("<").append(node.name)

      // Add namespace declarations + schemaLocation + xsi for the root node itself
      if (node eq rootNode) {
        // namespacePrefixes & namespaceURIs are written as:
        // xmlns:prefix="uri" or xmlns="uri" (if prefix is empty)
        for ((prefix, uri) <- namespacePrefixes.zip(namespaceURIs)) {
          if (uri.nonEmpty) {
            if (prefix.isEmpty) {
              sb.append(" xmlns=\"").append(uri).append("\"")
            } else {
              sb.append(" xmlns:").append(prefix).append("=\"").append(uri).append("\"")
            }
          }
        }

        // schemaLocation
        schemaLocation.foreach { loc =>
          sb.append(" xsi:schemaLocation=\"").append(loc).append("\"")
        }

        // ensure xsi namespace if using nils and not already present in prefixes
        if (writeNilElement) {
          // The xsi declaration is added only when no declared prefix is named "xsi", so it is not
          // declared twice.
          val hasXsi = namespacePrefixes.contains("xsi")
          if (!hasXsi) {
            sb.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
          }
        }
      }

      // attributes for this element
      if (node.attributes.nonEmpty) {
        // Iteration follows the mutable map, so attribute order is not tied to the order of the
        // paths.
        for ((attrKey, attrVal) <- node.attributes) {
          sb.append(" ").append(attrKey).append("=\"").append(attrVal).append("\"")
        }
      }

      // handle nil elements: if writeNilElement && node has no text and no children
      val shouldMarkNil =
        // Only a childless element without text gets xsi:nil. With no values at all, even the root
        // is marked.
        writeNilElement && node.text.isEmpty && node.children.isEmpty

      if (shouldMarkNil) {
        // we already ensured xsi is defined at root
        sb.append(" xsi:nil=\"true\"")
      }

      // now close tag or add text or children
      if (node.children.isEmpty) {
        // leaf node
        node.text match {
          case Some(t) =>
            sb.append(">").append(t).append("</").append(node.name).append(">")
          case None =>
            // no text, self-closing
            sb.append("/>")
        }
      } else {
        // node with children
        sb.append(">")
        for (child <- node.children) {
          render(child, sb)
        }
        sb.append("</").append(node.name).append(">")
      }
    }

    // The output has no newlines or indentation, only the declaration followed by the root
    // element.
    val sb = new StringBuilder
    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
    render(rootNode, sb)
    sb.toString
  }
}
