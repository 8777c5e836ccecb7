/*
 * Decides when YAML keys and values are quoted. Keys are quoted when they are reserved,
 * number-like or contain a slash, so a key like "a/b" gets quotes. Values are quoted when reserved
 * or when they contain a quotable character.
 */
package ai.digital.deploy.task.serdes.yaml

import com.fasterxml.jackson.dataformat.yaml.util.StringQuotingChecker

object DeployStringQuotingChecker extends StringQuotingChecker {
  override def needToQuoteName(name: String): Boolean = {
    isReservedKeyword(name) || looksLikeYAMLNumber(name) || name.contains('/')
  }

  override def needToQuoteValue(value: String): Boolean = {
    isReservedKeyword(value) || valueHasQuotableChar(value)
  }
}
