/*
 * Provides Spark DataFrame helpers, exposed to Python through Py4JWhitelist, that parse XML
 * strings into columns, build JSON strings from grouped name/value rows, and flatten a nested
 * struct column into one name/value row per leaf. The two JSON builders follow the same path:
 * group rows with collect_list, collect the groups to the driver, merge dotted names into nested
 * maps via ScalaFunctions.mergeIntoJsonMap, turn all-integer-key maps into lists, serialize with
 * convertToJsonString, then rebuild a DataFrame with one extra string column. XML work is split
 * between the string-level parseXML, which returns a flat key map, and the DataFrame-level
 * parseXML, which calls ScalaFunctions.findXMLChildren inside a UDF.
 */
package io.prophecy.alteryx

import io.prophecy.abinitio.ScalaFunctions.updateIndexInRow
import org.apache.spark.annotation.Py4JWhitelist
import org.apache.spark.sql.{Row, SparkSession, functions}
import org.apache.spark.sql.types.{ArrayType, BooleanType, DataType, DoubleType, FloatType, IntegerType, LongType, MapType, StringType, StructField, StructType}
import play.api.libs.json.Json
import org.apache.spark.sql.DataFrame

import scala.collection.mutable

object SparkFunctions {

  /**
   * Flattens an XML document into a single map from underscore-joined keys to strings. Malformed
   * input makes loadString throw, so callers get an exception rather than an empty map.
   */
  def parseXML(xmlStr: String): Map[String, String] = {

    // Parser with external entities and external DTDs disabled
    val parserFactory = javax.xml.parsers.SAXParserFactory.newInstance()
    parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
    parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
    parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
    val xml = scala.xml.XML.withSAXParser(parserFactory.newSAXParser()).loadString(xmlStr)

    // Recursive walker over one node and all its children, including text nodes. Keys take the
    // form prefix_name, and siblings after the first get a suffix of their position plus one. For
    // example, a second child <c y="2"> at index 1 gets the prefix c_2, so its attribute key is
    // c_2_y and its own text is stored under c_2; the text of a nested element is stored under its
    // whole prefix, such as a_c_2. Attributes of the root have an empty prefix, so root attribute x
    // becomes _x, and the root's text is stored under its label.
    def extractNodeInformation(node: scala.xml.Node, attributePrefix: String = "", arrayIndex: Int = 0): Map[String, String] = {
      val rootName = if (attributePrefix.isEmpty) node.label else attributePrefix

      // Only the node's own trimmed text children are concatenated; text inside nested elements is
      // stored under those elements' own keys.
      val directText = node.child.collect { case scala.xml.Text(t) => t.trim }.mkString("")

      val attributes = node.attributes.asAttrMap.map {
        case (key, value) => (s"${attributePrefix}_$key", value)
      }

      val nestedElements = node.child.zipWithIndex.flatMap {
        case (x, index) =>
          val indexSuffix = if (index == 0) "" else s"_${index + 1}"
          val newAttributePrefix = if (attributePrefix == "") s"${x.label}$indexSuffix" else s"${attributePrefix}_${x.label}$indexSuffix"
          extractNodeInformation(x, newAttributePrefix, index)

      }.toMap

      (nestedElements ++ attributes) ++ Map(rootName -> directText)
    }

    extractNodeInformation(xml)
  }

  @Py4JWhitelist
  def parseXML(df:     DataFrame,
               xmlStringColName:  String,
               childLabel: String,
               childOrAttributeList: List[String],
               sparkSession: SparkSession
              ): DataFrame = {

    // UDF wrapper, because findXMLChildren works on plain strings. Spark passes the literal array
    // as a Seq-compatible Array, which is converted to a List for the call.
    val findXMLChildrenUDF = functions.udf((xmlString: String,
                                            label: String,
                                            childOrAttributeList: Array[String]
                                           ) => {
      ScalaFunctions.findXMLChildren(xmlString, label, childOrAttributeList.toList)
    })

    val dfWithParsedXML = df.withColumn("parsed_info",
      findXMLChildrenUDF(functions.col(xmlStringColName),
        functions.lit(childLabel),
        functions.lit(childOrAttributeList.toArray)
      )
    )

    // explode emits one row per element of parsed_info, and input rows whose array is empty or
    // null produce no output row.
    val dfExploded = dfWithParsedXML
      .withColumn("exploded_parsed_info",
        functions.explode(functions.col("parsed_info"))
      )

    // Builds the positional layout expected inside each exploded element. For the list [p, q] the
    // aliases are attribute_p, attribute_q, child_p_outerXML, child_p, child_q_outerXML, child_q,
    // so element item i must follow this order.
    val aliasList = (childOrAttributeList.map(cName => s"attribute_$cName")) ++
      (childOrAttributeList
        .flatMap(cName => List(s"${cName}_outerXML", cName))
        .map(label ⇒ s"child_$label"))

    val selectCols = aliasList.zipWithIndex.map {
      case (str, i) => functions.col("exploded_parsed_info").getItem(i).alias(str)
    } ++ List(functions.col("*"))

    val existingColNames = df.schema.fields.map(f => f.name).map(functions.col(_))
    // For each name, an attribute value takes precedence over a child value with the same name.
    // distinct keeps the aliased output columns unique.
    val attrOrChildCols = childOrAttributeList.distinct.map(baseCol =>
      functions.coalesce(functions.col(s"attribute_$baseCol"), functions.col(s"child_$baseCol")).alias(baseCol)
    )
    val outerXMLCols = childOrAttributeList.map(label => functions.col(s"child_${label}_outerXML").alias(s"${label}_outerXML"))

    // The result keeps the input columns first, then one value column per name, then one outerXML
    // column per name, and drops the helper columns.
    dfExploded
      .select(
        selectCols: _*
      )
      .drop("exploded_parsed_info")
      .drop("parsed_info")
      .select(
        existingColNames ++ attrOrChildCols ++ outerXMLCols: _*
      )
  }

  /**
   * Groups rows and builds one JSON string per group from dotted names and values spread across
   * typed columns. Every group is collected to the driver, so the grouped data must fit in driver
   * memory.
   */
  @Py4JWhitelist
  def buildJsonFromPrimitiveCols(dataFrame:            DataFrame,
                                 groupByColumns:       List[String],
                                 nameFieldColumn:      String,
                                 stringFieldColumnName:     String,
                                 intFieldColumnName:   String,
                                 floatFieldColumnName: String,
                                 boolFieldColumnName:  String,
                                 outputColumn:         String,
                                 sparkSession:         SparkSession
                                ): DataFrame = {

    val groupedDF = dataFrame
      .groupBy(groupByColumns.map(colName => functions.col(colName)): _*)
      .agg(
        functions
          .collect_list(
            functions.struct(
              functions.col(nameFieldColumn),
              functions.col(stringFieldColumnName),
              functions.col(intFieldColumnName),
              functions.col(floatFieldColumnName),
              functions.col(boolFieldColumnName)
            )
          )
          .alias("json_key_values")
      )

    // Merges each dotted path into a nested map, for example "a.b" with value 1 becomes {"a":
    // {"b": 1}}. Maps whose keys are all integers are then turned into lists before the map is
    // serialized.
    def makeJson(paths: Seq[String], values: Seq[Any]): String = {

      val jsonMap = mutable.Map[String, Any]()

      paths
        .zip(values)
        .foreach(
          field =>
            ScalaFunctions.mergeIntoJsonMap(jsonMap,
              field._1.split("\\."),
              field._2
            )
        )

      val processedMap: Map[String, Any] = makeIntKeyMapsToArrays(jsonMap.toMap)

      convertToJsonString(processedMap)
    }

    // Looks up the field by name and returns None for SQL null, so that a null can be told apart
    // from a real value when the typed columns are coalesced.
    def getAsOption(row: Row, fieldName: String): Option[Any] = {
      if (row.isNullAt(row.fieldIndex(fieldName))) {
        None
      } else {
        Some(row.getAs[Any](fieldName))
      }
    }

    val result: List[Row] = groupedDF
      .collect()
      .toList
      .map(row => {
        val jsonKeyValues = row.getSeq[Row](row.fieldIndex("json_key_values"))
        val paths = jsonKeyValues.map(row ⇒ row.getAs[String](nameFieldColumn))
        val stringValues = jsonKeyValues.map(row ⇒ getAsOption(row,
          stringFieldColumnName
        )
        )
        val intValues = jsonKeyValues.map(row ⇒ getAsOption(row,
          intFieldColumnName
        )
        )
        val floatValues = jsonKeyValues.map(row ⇒ getAsOption(row,
          floatFieldColumnName
        )
        )
        val boolValues = jsonKeyValues.map(row ⇒ getAsOption(row,
          boolFieldColumnName
        )
        )

        // Picks the first non-null value in the order string, int, float, bool, and uses "" when
        // all four are null. For example, a row with a null string and an int of 5 contributes the
        // value 5.
        val coalescedListOfValues = stringValues.zipWithIndex.map {
          case (str, i) => {
            List(str, intValues(i), floatValues(i), boolValues(i))
              .find(_.isDefined)
              .flatten
              .getOrElse("")
          }
        }

        val jsonString = makeJson(paths, coalescedListOfValues)
        // The JSON string is appended after the group keys and json_key_values, which matches
        // newSchema, where the output column is added last.
        Row.fromSeq(row.toSeq ++ List(jsonString))
      })

    val newSchema = StructType(
      groupedDF.schema.fields.toList ++ List(
        StructField(outputColumn, StringType, nullable = true)
      )
    )

    // The rows are sent back to the cluster with parallelize, and the collected list column is
    // dropped so only the group keys and the JSON column remain.
    sparkSession
      .createDataFrame(sparkSession.sparkContext.parallelize(result), newSchema)
      .drop("json_key_values")
  }

  /**
   * Single-value variant of the JSON builder: every value is read as a String, so all leaves
   * serialize as JSON strings. Like the typed variant, it collects every group to the driver.
   */
  @Py4JWhitelist
  def buildJson(dataFrame:       DataFrame,
                groupByColumns:  List[String],
                nameFieldColumn: String,
                valueFieldColumn: String,
                outputColumn:    String,
                sparkSession:    SparkSession
               ): DataFrame = {

    val groupedDF = dataFrame
      .groupBy(groupByColumns.map(colName => functions.col(colName)): _*)
      .agg(
        functions
          .collect_list(functions.struct(functions.col(nameFieldColumn), functions.col(valueFieldColumn)))
          .alias("json_key_values")
      )

    def makeJson(paths: Seq[String], values: Seq[String]): String = {

      val jsonMap = mutable.Map[String, Any]()

      paths
        .zip(values)
        .foreach(
          field =>
            ScalaFunctions.mergeIntoJsonMap(jsonMap,
              field._1.split("\\."),
              field._2
            )
        )

      val processedMap: Map[String, Any] = makeIntKeyMapsToArrays(jsonMap.toMap)

      convertToJsonString(processedMap)
    }

    val result: List[Row] = groupedDF
      .collect()
      .toList
      .map(row => {
        val jsonKeyValues = row.getSeq[Row](row.fieldIndex("json_key_values"))
        val paths = jsonKeyValues.map(row => row.getAs[String](nameFieldColumn))
        val values = jsonKeyValues.map(row => row.getAs[String](valueFieldColumn))

        val jsonString = makeJson(paths, values)
        Row.fromSeq(row.toSeq ++ List(jsonString))
      })

    val newSchema = StructType(
      groupedDF.schema.fields.toList ++ List(
        StructField(outputColumn, StringType, nullable = true)
      )
    )

    sparkSession
      .createDataFrame(sparkSession.sparkContext.parallelize(result), newSchema)
      .drop("json_key_values")
  }

  /**
   * Renders one value for convertToJsonString: maps become nested objects, lists become arrays
   * with each element converted in turn, and strings and booleans go through play-json, which
   * quotes and escapes strings. Any other value is returned unchanged and printed with its toString when
   * interpolated.
   */
  private def convertValueToJson(value: Any): Any = {
    value match {
      case value: Predef.Map[String @unchecked, _] ⇒
        convertToJsonString(value)
      case value: mutable.HashMap[String @unchecked, _] ⇒
        convertToJsonString(value.toMap)
      case value: List[_] ⇒
        val listElements = value.map(convertValueToJson)
        s"""[${listElements.mkString(",")}]"""
      case value: String ⇒
        Json.toJson(value)(play.api.libs.json.Writes.StringWrites)
      case value: Boolean ⇒
        Json.toJson(value)(play.api.libs.json.Writes.BooleanWrites)
      case _ ⇒
        value
    }
  }

  /**
   * Folds over the keys and replaces any map value whose keys all pass ScalaFunctions.isInt with
   * the list of its values in index order, after converting that map's own entries the same way.
   * Other map values are converted the same way and stay maps; any other value is left as it is.
   */
  private def makeIntKeyMapsToArrays(jsonMap: Predef.Map[String, Any]): Predef.Map[String, Any] = {
    jsonMap.keySet.foldLeft(jsonMap) {
      case (jsonMap: Predef.Map[String, Any], curr) ⇒ {
        jsonMap(curr) match {
          case nestedMap: Predef.Map[String @unchecked, _] ⇒ withConvertedNestedMap(jsonMap, curr, nestedMap)
          case nestedMap: mutable.HashMap[String @unchecked, _] ⇒ withConvertedNestedMap(jsonMap, curr, nestedMap.toMap)
          case _ ⇒ jsonMap
        }
      }
    }
  }

  /**
   * Puts the converted nested map back under curr: as the list of its values in index order when
   * all its keys pass ScalaFunctions.isInt, and as a map otherwise.
   */
  private def withConvertedNestedMap(jsonMap: Predef.Map[String, Any],
                                     curr: String,
                                     nestedMap: Predef.Map[String, Any]): Predef.Map[String, Any] =
    if (nestedMap.keySet.forall(ScalaFunctions.isInt)) {
      jsonMap.filterNot(entry ⇒ {
        entry._1.equals(curr)
      }) ++ Predef.Map(
        curr → makeIntKeyMapsToArrays(nestedMap).toList.sortBy(_._1.toInt).map(_._2)
      )
    } else jsonMap ++ Predef.Map(curr → makeIntKeyMapsToArrays(nestedMap))

  /**
   * Writes the map as a JSON object in its iteration order, for example Map("a" -> 1) becomes
   * {"a": 1}.
   */
  private def convertToJsonString(jsonMap: Predef.Map[String, Any]): String = {

    val jsonElements = jsonMap.map {
      case (key, value) =>
        s"""${Json.toJson(key)(play.api.libs.json.Writes.StringWrites)}: ${convertValueToJson(value)}"""
    }
    s"{${jsonElements.mkString(",")}}"
  }

  // THIS FUNCTION ASSUMES THAT THE NAMES OF ALL THE FIELDS IS UNIQUE. TO HANDLE THIS, WE CAN APPEND THE PATH WITH INDEX AND KEEP ON EVALUATING
  @Py4JWhitelist
  def flattenSchema(
                     dataFrame:          DataFrame,
                     jsonParsedColumnName:   String,
                     distributeColumnsOnType: Boolean,
                     sparkSession:       SparkSession
                   ): DataFrame = {

    // All added value columns are strings. The distributed layout has one column per type: string,
    // int, float and bool.
    val totalSchema =
      if (distributeColumnsOnType) {
        StructType(
          dataFrame.schema.fields.toList ++ List(
            StructField("JSON_Name", StringType, nullable = false),
            StructField("JSON_ValueString", StringType, nullable = true),
            StructField("JSON_ValueInt", StringType, nullable = true),
            StructField("JSON_ValueFloat", StringType, nullable = true),
            StructField("JSON_ValueBool", StringType, nullable = true)
          )
        )
      } else {
        StructType(
          dataFrame.schema.fields.toList ++ List(
            StructField("JSON_Name", StringType, nullable = false),
            StructField("JSON_ValueString", StringType, nullable = true)
          )
        )
      }

    // Walks the row by its schema and returns one row per leaf value, named by the dotted path of
    // struct field names, array indexes and map keys, such as address.lines.0.
    def alteryxFlattenSchemaUtil(row: Row,
                                 prefix: String = "",
                                 distributeOnDataType: Boolean = false
                                ): Seq[Row] = {
      // The index chooses which value column receives the text in the distributed layout: 1 for
      // string, 2 for int, 3 for float, 4 for bool, with position 0 holding the name. For example,
      // an IntegerType field age holding 30 gives the name age with "30" in the int slot.
      def handlePrimitiveTypes(primitive: Any, targetName: String, structField: StructField): List[Row] = {
        val distributedRow = Row.apply(targetName, "", "", "", "")
        // A DataType stands for the field's own value; anything else is an array element's value.
        val leafValue      = if (primitive.isInstanceOf[DataType]) row.getAs[Any](structField.name) else primitive
        val columnValue    = if (leafValue == null) null else leafValue.toString
        val singleColRow   = Row.apply(targetName, columnValue)
        val index          = primitive match {
          case _: StringType => 1
          case _: IntegerType => 2
          case _: LongType => 2
          case _: DoubleType => 3
          case _: FloatType => 3
          case _: BooleanType => 4
          case _ => 1
        }
        if (distributeColumnsOnType)
          List(updateIndexInRow(distributedRow, index, columnValue))
        else
          List(singleColRow)
      }

      row.schema.fields.flatMap { field =>
        val name =
          if (prefix.isEmpty) field.name
          else s"$prefix.${field.name}"

        field.dataType match {
          case _: StructType =>
            val nestedRow = row.getAs[Row](field.name)
            // A null nested struct contributes no rows instead of being walked.
            if (nestedRow != null)
              alteryxFlattenSchemaUtil(nestedRow,
                name,
                distributeOnDataType
              )
            else Nil

          case arrayType: ArrayType =>
            // A null array, like a null struct, contributes no rows.
            val arrayData = Option(row.getSeq[Any](row.fieldIndex(field.name))).getOrElse(Nil)
            arrayData.zipWithIndex.flatMap {
              case (element, index) =>
                element match {
                  case nestedRow: Row =>
                    alteryxFlattenSchemaUtil(nestedRow,
                      s"$name.$index",
                      distributeOnDataType
                    )
                  // Primitive array elements reach handlePrimitiveTypes as values, not DataTypes,
                  // so they fall to the default index 1.
                  case primitive =>
                    handlePrimitiveTypes(primitive, s"$name.$index", field)
                }
            }

          // Map entries always put the value's text in the string column, and in the distributed
          // layout the other three columns are null. A null map contributes no rows, and a null
          // value leaves the string column null.
          case mapType: MapType =>
            val mapData = Option(row.getMap[Any, Any](row.fieldIndex(field.name))).getOrElse(Map.empty)
            mapData.map {
              case (key, value) =>
                val text = if (value == null) null else value.toString
                if (distributeOnDataType)
                  Row.apply(s"$name.$key", text, null, null, null)
                else
                  Row.apply(s"$name.$key", text)
            }

          case dataType: DataType =>
            handlePrimitiveTypes(dataType, name, field)
        }
      }.toList
    }

    // Each input row is repeated once per leaf, with its original columns followed by the leaf's
    // name and value columns. A row whose parsed struct has no leaves produces no output rows.
    val flattenedRDD = dataFrame.rdd.flatMap { row: Row =>
      {
        val jsonParsedRow = row.getAs[Row](jsonParsedColumnName)
        val flattenedRows =
          alteryxFlattenSchemaUtil(jsonParsedRow, "", distributeColumnsOnType)
        flattenedRows.map(f => Row.fromSeq(row.toSeq ++ f.toSeq))
      }
    }

    sparkSession.createDataFrame(flattenedRDD, totalSchema)
  }
}
