package de.dorrora.si3.dedup

import com.typesafe.config.Config
import spray.json._

/**
  * Class to hold the details about a configuration parameter.
  * It holds the set value configured for the parameter, information where the parameter value came from and
  * the default value for the parameter.
  *
  * @param setValue      the resulting value for this specific parameter.
  * @param fromINIFile   true if the configuration for this parameter originates from the ".ini" file.
  * @param defaultValue  the default value of this parameter.
  */
case class ConfigDetails (setValue: String, fromINIFile: Boolean, defaultValue: String)

object ConfigDetails extends DefaultJsonProtocol {
  /**
   * JSON keys are taken from the case class field names, so renaming a field changes the
   * serialized output.
   */
  implicit val configDetailsFormat: RootJsonFormat[ConfigDetails] = jsonFormat3(ConfigDetails.apply)

  /**
    * Safely get the configured value for the given `path` from the `config` without throwing any errors.
    *
    * @param config the configuration to read from.
    * @param path   the path in the configuration which should be read.
    * @return the Value as a string if the path points to a configured parameter and an empty String otherwise.
    */
  def getSafeValue(config: Config, path: String): String = {
    // hasPath is false for both missing and null-valued paths, so getValue below cannot throw for
    // those; an empty result cannot tell an unset path from one set to "".
    if(config.hasPath(path))
      config.getValue(path).unwrapped().toString
    else
      ""
  }
}
