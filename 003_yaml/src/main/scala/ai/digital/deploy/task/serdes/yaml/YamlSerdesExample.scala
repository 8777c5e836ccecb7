/*
 * Round-trips one message through Pekko serialization in an actor system built with
 * YamlPekkoSetupProvider. It serializes the message, prints the bytes as UTF-8 text, deserializes
 * them with the same serializer id and manifest, and prints whether the copy equals the original.
 */
package ai.digital.deploy.task.serdes.yaml

import com.typesafe.config.ConfigFactory
import org.apache.pekko.actor.{ActorSystem, BootstrapSetup}
import org.apache.pekko.actor.setup.ActorSystemSetup
import org.apache.pekko.serialization.{SerializationExtension, Serializers}

/** Example: round trip of a YamlSerializable message through the Pekko Jackson setup. */
object YamlSerdesExample {
  final case class DeployStep(name: String, order: Int) extends YamlSerializable

  def main(args: Array[String]): Unit = {
    val config = ConfigFactory.load()
    val system = ActorSystem("yaml-example", ActorSystemSetup(YamlPekkoSetupProvider(config), BootstrapSetup(config)))
    try {
      val serialization = SerializationExtension(system)
      val msg = DeployStep("copy", 1)
      val serializer = serialization.findSerializerFor(msg)
      val bytes = serialization.serialize(msg).get
      println(s"serialized: ${new String(bytes, "UTF-8")}")
      // Deserializing needs the serializer's identifier and the manifest it writes for msg; get
      // throws if either step fails.
      val back = serialization.deserialize(bytes, serializer.identifier, Serializers.manifestFor(serializer, msg)).get
      println(s"read back: $back (equal: ${back == msg})")
    } finally system.terminate()
  }
}
