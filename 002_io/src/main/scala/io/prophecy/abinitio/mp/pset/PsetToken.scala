/*
 * Token types the pset lexer emits; extending Positional lets positioned record each token's line
 * and column, and IDENTIFIER_WITH_COLON keeps both halves of a key:child pair.
 */
package io.prophecy.abinitio.mp.pset

import scala.util.parsing.input.Positional

sealed trait PsetToken extends Positional
case class TRUE()                                                     extends PsetToken
case class PIPE()                                                     extends PsetToken
case class SEMICOLON()                                                extends PsetToken
case class OBRACE()                                                   extends PsetToken
case class NEWLINE()                                                  extends PsetToken
case class IDENTIFIER_WITH_COLON(parentKey: String, childKey: String) extends PsetToken
case class IDENTIFIER(str: String)                                    extends PsetToken
case class NUMBER(value: Long)                                        extends PsetToken
case class FALSE()                                                    extends PsetToken
case class CBRACE()                                                   extends PsetToken

// Holds one string as a PsetToken; equal strings give equal tokens.
case class CURLY_BRACE_CONTENT(value: String) extends PsetToken

// Holds a Double value as a PsetToken; equality compares that number.
case class REAL_NUMBER(value: Double) extends PsetToken

// Wraps one string as a PsetToken; case-class equality compares that string.
case class TEXT_VALUE(value:String) extends PsetToken
