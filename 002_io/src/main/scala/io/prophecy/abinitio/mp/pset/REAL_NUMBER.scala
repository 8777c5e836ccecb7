/*
 * Holds a Double value as a PsetToken; equality compares that number.
 */
package io.prophecy.abinitio.mp.pset

case class REAL_NUMBER(value: Double) extends PsetToken
