/*
 * Checks that PsetLexer turns pset text into tokens: key|value lines ending in NEWLINE with
 * booleans, integers and free text, a real number kept whole, an a:b identifier, the split between
 * identifier and free text, and that empty input is rejected at Location(1, 1).
 */
package io.prophecy.abinitio.mp.pset

import org.scalatest.funsuite.AnyFunSuite

class PsetLexerTest extends AnyFunSuite {
  private def lex(text: String) = new PsetLexer()(text)

  test("pset lines lex into tokens") {
    assert(lex("flag|True\nother|False\n42|x y\n") == Right(List(
      IDENTIFIER("flag"), PIPE(), TRUE(), NEWLINE(),
      IDENTIFIER("other"), PIPE(), FALSE(), NEWLINE(),
      NUMBER(42), PIPE(), TEXT_VALUE("x y"), NEWLINE())))
  }

  test("a real number is not cut at the dot and a:b is one token") {
    assert(lex("1.5|") == Right(List(REAL_NUMBER(1.5), PIPE())))
    assert(lex("a:b|") == Right(List(IDENTIFIER_WITH_COLON("a", "b"), PIPE())))
  }

  test("abc| is an identifier while a b| is free text") {
    assert(lex("abc|") == Right(List(IDENTIFIER("abc"), PIPE())))
    assert(lex("a b|") == Right(List(TEXT_VALUE("a b"), PIPE())))
  }

  test("input that cannot be lexed fails with its location") {
    // The pattern binding throws a MatchError, failing the test, if lexing succeeds instead.
    val Left(PSETLexerError(location, _)) = lex("")
    assert(location == Location(1, 1))
  }
}
