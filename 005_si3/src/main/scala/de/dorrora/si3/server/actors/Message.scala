package de.dorrora.si3.server.actors

/** A message whose reply has type T. */
trait Message[T]
