/*
 * Lexer and parser failures, each carrying a location and message, under one sealed type.
 */
package io.prophecy.abinitio.mp.pset

sealed trait PSETCompilationError
case class PSETLexerError(location: Location, msg: String)  extends PSETCompilationError
case class PSETParserError(location: Location, msg: String) extends PSETCompilationError
