/*
 * Gathers per-column statistics into Spark accumulators while the rows of one partition are read.
 * For each row and column, nextAcc updates null and non-null counts and running statistics, and it
 * keeps the partition's smallest and largest value in the partitionMins and partitionMaxs slots at
 * that column's index. hasNextAcc then sends those stored extremes to the accumulator's mins and
 * maxs, so it only reports what nextAcc has already stored. The companion picks the accumulator
 * kind from each column's data type, and nextAcc's type-and-accumulator pairs depend on that
 * choice.
 */
package org.apache.spark.sql

import org.apache.spark.sql.InterimOutputHive.InterimRow
import org.apache.spark.sql.catalyst.InternalRow
import org.apache.spark.sql.types._
import org.apache.spark.util.{
  CollectionAccumulator ⇒ SparkCollectionAccumulator
, LongAccumulator       ⇒ SparkLongAccumulator
}

/**
 * Because schema and underlying are in the second parameter list, they are left out of the
 * generated equals, hashCode, copy and pattern extraction.
 */
case class InterimIteratorVersionWrapper(
  name            : String,
  numRows         : scala.Int,
  rowAccumulator  : SparkCollectionAccumulator[InterimRow],
  collectStats    : scala.Boolean,
  statAccumulator : Array[FieldStatAccumulator],
  countAccumulator: SparkLongAccumulator,
  partitionCounter: SparkLongAccumulator,
  partitionId     : scala.Int
)(
  val schema    : StructType,
  val underlying: Iterator[InternalRow]
) extends InterimIteratorWrapperTrait[
  Row
] {
  /**
   * A slot that is empty or holds a value of another type adds nothing. Dates are stored as Long
   * days and multiplied in Long arithmetic: 3 becomes 3 × 86,400,000 = 259,200,000 ms. Timestamp
   * micros are divided with truncation, so 1,500,999 becomes 1,500.
   */
  def hasNextAcc(field: StructField, index: scala.Int, acc: FieldStatAccumulator): Unit = {
    acc match {
      case a: LongFieldStatAccumulator ⇒
        val mins = a.mins
        val maxs = a.maxs

        partitionMins(index) match {
          case Some(v: Long) ⇒
            mins.add(v)
          case _ ⇒
        }

        partitionMaxs(index) match {
          case Some(v: Long) ⇒
            maxs.add(v)
          case _ ⇒
        }

      case a: DoubleFieldStatAccumulator ⇒
        val mins = a.mins
        val maxs = a.maxs

        partitionMins(index) match {
          case Some(v: Double) ⇒
            mins.add(v)
          case _ ⇒
        }

        partitionMaxs(index) match {
          case Some(v: Double) ⇒
            maxs.add(v)
          case _ ⇒
        }

      case a: StringFieldStatAccumulator ⇒
        val mins = a.mins
        val maxs = a.maxs

        partitionMins(index) match {
          case Some(v: String) ⇒
            mins.add(v)
          case _ ⇒
        }

        partitionMaxs(index) match {
          case Some(v: String) ⇒
            maxs.add(v)
          case _ ⇒
        }

      case a: DateFieldStatAccumulator ⇒
        val mins = a.mins
        val maxs = a.maxs

        partitionMins(index) match {
          case Some(v: scala.Long) ⇒
            // Dates are represented as days since epoch, we convert to millis here
            mins.add(v * 24 * 60 * 60 * 1000)
          case _ ⇒
        }

        partitionMaxs(index) match {
          case Some(v: scala.Long) ⇒
            // Dates are represented as days since epoch, we convert to millis here
            maxs.add(v * 24 * 60 * 60 * 1000)
          case _ ⇒
        }

      case a: TimestampFieldStatAccumulator ⇒
        val mins = a.mins
        val maxs = a.maxs

        partitionMins(index) match {
          case Some(v: scala.Long) ⇒
            // Timestamps are represented as micros, we convert to millis here
            mins.add(v / 1000)
          case _ ⇒
        }

        partitionMaxs(index) match {
          case Some(v: scala.Long) ⇒
            // Timestamps are represented as micros, we convert to millis here
            maxs.add(v / 1000)
          case _ ⇒
        }

      // Other columns have no ordering to report, so they publish no extremes.
      case _: OtherFieldStatAccumulator ⇒
    }
  }

  /**
   * A null only increments nulls. Any other value is handled by matching the pair of column type
   * and accumulator, and the first matching case wins, so the typed cases must stay ahead of the
   * fallback cases.
   */
  def nextAcc(n: InternalRow, field: StructField, index: scala.Int, acc: FieldStatAccumulator): Unit =
    if (n.isNullAt(index)) acc.nulls.add(1)
    else {
      field.dataType -> acc match {
        case (ft: FractionalType, a: DoubleFieldStatAccumulator) ⇒
          val d =
            ft match {
              case dt: DecimalType  ⇒ n.getDecimal(index, dt.precision, dt.scale).toDouble
              case _: FloatType     ⇒ n.getFloat(index)
              case _                ⇒ n.getDouble(index)
            }

          // A NaN is counted as null and is kept out of runningStats and the extremes.
          if (d.isNaN)
            a.nulls.add(1)
          else {
            a.nonNulls.add(1)
            a.runningStats.add(d)

            partitionMins(index) =
              // The first value in a partition fills the empty slot. After that, a slot holding
              // 2.0 and a new value of 1.5 becomes Some(1.5).
              partitionMins(index) match {
                case Some(v: scala.Double) ⇒ Some(Seq(v, d).min)
                case _ ⇒ Some(d)
              }

            partitionMaxs(index) =
              partitionMaxs(index) match {
                case Some(v: scala.Double) ⇒ Some(Seq(v, d).max)
                case _ ⇒ Some(d)
              }
          }

        case (_: DateType, a: DateFieldStatAccumulator) ⇒  // Dates internally are represented as days from epoch
          // The slot keeps the raw day count as a Long, while runningStats gets milliseconds as a
          // Double: day 1 becomes 86,400,000.0.
          val date = n.getInt(index).toLong
          val dateInMillis = date.toDouble * 24 * 60 * 60 * 1000  // To millis which is more standard
          a.nonNulls.add(1)
          a.runningStats.add(dateInMillis)

          partitionMins(index) =
            partitionMins(index) match {
              case Some(v: scala.Long) ⇒ Some(Seq(v, date).min)
              case _ ⇒ Some(date)
            }

          partitionMaxs(index) =
            partitionMaxs(index) match {
              case Some(v: scala.Long) ⇒ Some(Seq(v, date).max)
              case _ ⇒ Some(date)
            }

        // Byte, Short and Int values are widened to Long, so Short 7 becomes 7L. Any other type
        // paired with this accumulator is read with getLong.
        case (tpe, a: LongFieldStatAccumulator) ⇒
          val l =
            tpe match {
              case _: ByteType     ⇒ n.getByte(index).toLong
              case _: ShortType    ⇒ n.getShort(index).toLong
              case _: IntegerType  ⇒ n.getInt(index).toLong
              case _               ⇒ n.getLong(index)
            }
          a.nonNulls.add(1)
          a.runningStats.add(l)
          partitionMins(index) =
            partitionMins(index) match {
              case Some(v: scala.Long) ⇒ Some(Seq(v, l).min)
              case _ ⇒ Some(l)
            }

          partitionMaxs(index) =
            partitionMaxs(index) match {
              case Some(v: scala.Long) ⇒ Some(Seq(v, l).max)
              case _ ⇒ Some(l)
            }

        // Strings are compared by Scala's lexicographic String ordering, so "b" against a stored
        // "a" keeps "a" as the min. Strings get no runningStats.
        case (_, a: StringFieldStatAccumulator) ⇒
          val string = n.getString(index)
          a.nonNulls.add(1)
          partitionMins(index) =
            partitionMins(index) match {
              case Some(v: String) ⇒ Some(Seq(v, string).min)
              case _ ⇒ Some(string)
            }

          partitionMaxs(index) =
            partitionMaxs(index) match {
              case Some(v: String) ⇒ Some(Seq(v, string).max)
              case _ ⇒ Some(string)
            }
        case (_, a: OtherFieldStatAccumulator) ⇒
          a.nonNulls.add(1)

        // A non-fractional column paired with a Double accumulator is read with getDouble and
        // otherwise handled like the fractional case.
        case (_, a: DoubleFieldStatAccumulator) ⇒  // Shouldn't be here, but if all else fails...
          val d = n.getDouble(index)
          if (d.isNaN)
            a.nulls.add(1)
          else {
            a.nonNulls.add(1)
            a.runningStats.add(d)

            partitionMins(index) =
              partitionMins(index) match {
                case Some(v: scala.Double) ⇒ Some(Seq(v, d).min)
                case _ ⇒ Some(d)
              }

            partitionMaxs(index) =
              partitionMaxs(index) match {
                case Some(v: scala.Double) ⇒ Some(Seq(v, d).max)
                case _ ⇒ Some(d)
              }
          }

        // Any other pairing is ignored, so the value is counted neither as null nor as non-null.
        case _ ⇒
      }
    }

}

object InterimIteratorVersionWrapper {
  /**
   * The session is taken in its own parameter list so the function can be partially applied, for
   * example schema.map(fieldAccumulator(spark)). Any type not matched here gets the "other"
   * accumulator, which nextAcc only counts.
   */
  def fieldAccumulator(sparkSession: SparkSession)(field: StructField): FieldStatAccumulator =
    field.dataType match {
      case _: DateType       ⇒ FieldStatAccumulator.date(sparkSession)
      case _: FractionalType ⇒ FieldStatAccumulator.double(sparkSession)
      case _: IntegralType   ⇒ FieldStatAccumulator.long(sparkSession)
      case _: StringType     ⇒ FieldStatAccumulator.string(sparkSession)
      case _                 ⇒ FieldStatAccumulator.other(sparkSession)
    }
}
