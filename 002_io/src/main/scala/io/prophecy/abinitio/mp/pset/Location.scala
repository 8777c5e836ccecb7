/*
 * Pairs a line and column number into one position value.
 */
package io.prophecy.abinitio.mp.pset

case class Location(line: Int, column: Int) {
  /**
   * Location(3, 7) prints as 3:7.
   */
  override def toString() = line + ":" + column
}
