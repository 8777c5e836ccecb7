/*
 * Wraps one string as a PsetToken; case-class equality compares that string.
 */
package io.prophecy.abinitio.mp.pset

case class TEXT_VALUE(value:String) extends PsetToken
