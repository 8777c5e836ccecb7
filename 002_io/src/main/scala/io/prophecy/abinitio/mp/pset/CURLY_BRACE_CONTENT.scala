/*
 * Holds one string as a PsetToken; equal strings give equal tokens.
 */
package io.prophecy.abinitio.mp.pset

case class CURLY_BRACE_CONTENT(value: String) extends PsetToken
