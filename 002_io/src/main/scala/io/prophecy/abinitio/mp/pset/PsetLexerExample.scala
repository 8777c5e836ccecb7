package io.prophecy.abinitio.mp.pset

import scala.io.Source

/** Example: lexes the pset file given as the first argument and prints the tokens or the error. */
object PsetLexerExample {
  def main(args: Array[String]): Unit = {
    val source = Source.fromFile(args(0), "UTF-8")
    val text = try source.mkString finally source.close()
    new PsetLexer()(text) match {
      case Right(tokens) => tokens.foreach(println)
      case Left(error)   => println(s"error: $error")
    }
  }
}
