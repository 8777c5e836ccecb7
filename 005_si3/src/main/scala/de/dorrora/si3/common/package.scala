/*
 * Holds fail, which throws RuntimeException and fits any type as Nothing.
 */
package de.dorrora.si3

package object common {
  def fail(msg: String): Nothing = throw new RuntimeException(msg)
}
