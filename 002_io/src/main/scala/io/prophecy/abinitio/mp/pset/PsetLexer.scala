/*
 * Turns pset text into a flat list of positioned tokens with Scala parser combinators. apply runs
 * tokens over the whole input and reports any failure as a PSETLexerError with the line, column
 * and the character where matching stopped.
 */
package io.prophecy.abinitio.mp.pset

import scala.util.parsing.combinator._

class PsetLexer extends RegexParsers {
  /**
   * Off so that spaces stay inside free-text values rather than being dropped between tokens.
   */
  override def skipWhitespace = false

  def apply(code: String): Either[PSETLexerError, List[PsetToken]] = {
    parse(tokens, code) match {
      case NoSuccess(msg, next) =>
        Left(
          PSETLexerError(
            Location(next.pos.line, next.pos.column),
            msg + " at possible token = " + next.first.toString()
          )
        )
      case Success(result, next) => Right(result)
    }
  }

  def tokens: Parser[List[PsetToken]] = {
    // phrase demands the whole input be consumed and rep1 makes empty input fail; realNumber
    // precedes number so "1.5" is not cut at the dot, and identifierWithColon precedes identifier
    // so "a:b" stays one token.
    phrase(
      rep1(
        theTrue | theFalse | newline | textValue | realNumber | number | identifierWithColon | identifier | pipe
      )
    )
  }

  // Tokens that must not be swallowed as free text when directly followed by a pipe
  private final val toBeSkippedTokens =
    "(True|False|([a-zA-Z_][a-zA-Z0-9_]*|(-)?[0-9]+)((\\.|\\:)[a-zA-Z0-9_]+)?|\\.[0-9]+)"
  /**
   * Free text runs to a pipe or newline and may hold \| or "|"; the lookahead rejects a bare True,
   * False, identifier or number right before a pipe or newline, so "abc|" lexes as IDENTIFIER,
   * PIPE while "a b|" gives TEXT_VALUE("a b").
   */
  def textValue: Parser[TEXT_VALUE] =
    positioned(
      (("(?!(" + toBeSkippedTokens + "[|]|\n))((\\\\[|])|(\"[|]\")|[^|\n])+").r ^^ (str =>
        TEXT_VALUE(str)
      ))
    )

  def identifier: Parser[IDENTIFIER] = positioned {
    "[a-zA-Z_][a-zA-Z0-9_]*".r ^^ (str => IDENTIFIER(str))
  }

  def identifierWithColon: Parser[IDENTIFIER_WITH_COLON] = positioned {
    "[a-zA-Z_][a-zA-Z0-9_]*(\\:)[a-zA-Z0-9_]+".r ^^ { str =>
      // The pattern allows exactly one colon, so "x:y" yields parentKey "x" and childKey "y".
      val tokens = str.split("\\:")
      IDENTIFIER_WITH_COLON(tokens.head, tokens.last)
    }
  }

  def number: Parser[NUMBER] = positioned {
    "(-)?[0-9]+[d]*".r ^^ (str => NUMBER(str.toLong))
  }

  def realNumber: Parser[REAL_NUMBER] =
    "(-)?[0-9]*\\.[0-9]+".r ^^ (str => REAL_NUMBER(str.toDouble))

  def newline: Parser[NEWLINE] = positioned {
    "(\\r\\n?|\\n|\n)".r ^^ (_ => NEWLINE())
  }

  def theFalse: Parser[FALSE] = positioned("False" ^^ (_ => FALSE()))

  def theTrue: Parser[TRUE] = positioned("True" ^^ (_ => TRUE()))

  def pipe: Parser[PIPE] = positioned("|" ^^ (_ => PIPE()))

  def obrace: Parser[OBRACE] = positioned("{" ^^ (_ => OBRACE()))

  def cbrace: Parser[CBRACE] = positioned("}" ^^ (_ => CBRACE()))

  def semicolon: Parser[SEMICOLON] = positioned(";" ^^ (_ => SEMICOLON()))

}
