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
