/*
 * Lets Jackson deserialize objects whose class has no usable constructor. When the instantiator is
 * missing and the message starts with the object-value prefix, an instance is pre-built with
 * SilentObjectCreator, and the root deserializer for that class reads the JSON into it. Any other
 * missing-instantiator message goes to Jackson's default behaviour.
 */
package ai.digital.deploy.task.serdes.yaml

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.deser.{DeserializationProblemHandler, ValueInstantiator}
import grizzled.slf4j.Logging

object DeployDeserializationProblemHandler extends DeserializationProblemHandler with Logging {

  override def handleMissingInstantiator(ctxt: DeserializationContext,
                                         instClass: Class[_],
                                         valueInsta: ValueInstantiator,
                                         p: JsonParser,
                                         msg: String): Any = {
    if (msg.startsWith("cannot deserialize from Object value")) {
      logger.debug(s"Handling missing instantiator for $instClass with silent object creator")
      // Try to create an instance using SilentObjectCreator
      val value = SilentObjectCreator.create(instClass)
      val deserializer = ctxt.findRootValueDeserializer(ctxt.constructType(instClass))
      // The three-argument deserialize reads properties into the supplied instance instead of
      // creating a new one, so the pre-built object is what gets returned.
      deserializer.deserialize(p, ctxt, value)
    }
    else {
      // The default handler returns NOT_HANDLED, so Jackson goes on to report its usual failure.
      super.handleMissingInstantiator(ctxt, instClass, valueInsta, p, msg)
    }
  }

}
