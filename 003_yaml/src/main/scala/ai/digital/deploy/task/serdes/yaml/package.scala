/*
 * A Jackson field lookup that returns MissingNode rather than null when the field is absent, plus
 * mixins that either hide a type or record its class.
 */
package ai.digital.deploy.task.serdes

import com.fasterxml.jackson.annotation._
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode

package object yaml {

  def readJsonNode(jsonNode: JsonNode, field: String): JsonNode = {
    if (jsonNode.has(field)) {
      jsonNode.get(field)
    } else MissingNode.getInstance()
  }

  @JsonIgnoreType
  abstract class MixinForIgnoreType

  /**
   * The class name, relative to the base type's package, is written into a "__dt" property.
   */
  @JsonTypeInfo(use = JsonTypeInfo.Id.MINIMAL_CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__dt")
  abstract class MixinWithJsonTypeInfo {}

}
