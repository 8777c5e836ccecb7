/*
 * Tests the Jackson serialization that YamlPekkoSetupProvider installs into an actor system: Pekko
 * round trips of YamlSerializable messages, creation of a class without a usable constructor,
 * dropped logger fields, a __dt property on Authentication, field-only detection, readJsonNode and
 * DeployStringQuotingChecker. One actor system is built when the suite is constructed and shared
 * by all tests, and afterAll terminates it.
 */
package ai.digital.deploy.task.serdes.yaml

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.MissingNode
import com.typesafe.config.ConfigFactory
import org.apache.pekko.actor.ActorSystem
import org.apache.pekko.actor.setup.ActorSystemSetup
import org.apache.pekko.serialization.SerializationExtension
import org.apache.pekko.serialization.jackson.JacksonObjectMapperProvider
import org.scalatest.BeforeAndAfterAll
import org.scalatest.funsuite.AnyFunSuite
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken
import org.springframework.security.core.Authentication

// Spring Security's module types every non-final class against its allowlist, so messages are final.
final case class Deployed(name: String, count: Int) extends YamlSerializable

/**
 * The only constructor needs an Int, so reading this back depends on the problem handler; name is
 * set after construction and must survive the round trip.
 */
final class NoDefaultCtor(unused: Int) extends YamlSerializable {
  var name: String = "unset"
}

final case class WithLogger(name: String) extends YamlSerializable {
  val logger: grizzled.slf4j.Logger = grizzled.slf4j.Logger("test")
}

final case class WithAuth(auth: Authentication) extends YamlSerializable

/**
 * Getter, setter and field each give a different string, so the output shows whether Jackson went
 * through the field or through the accessors.
 */
final class Bean extends YamlSerializable {
  private var value: String = "field"
  def getValue: String = "getter"
  def setValue(v: String): Unit = value = "setter"
  def current: String = value
}

class YamlSerdesTest extends AnyFunSuite with BeforeAndAfterAll {
  private val config = ConfigFactory.load()
  private val system = ActorSystem("yaml-test", ActorSystemSetup(YamlPekkoSetupProvider(config), org.apache.pekko.actor.BootstrapSetup(config)))
  private val serialization = SerializationExtension(system)
  /**
   * Lazy, so the mapper for the jackson-json binding is taken from the provider only when a test
   * first needs it.
   */
  private lazy val mapper: ObjectMapper = JacksonObjectMapperProvider(system).getOrCreate("jackson-json", None)

  override def afterAll(): Unit = system.terminate()

  /**
   * Returns the serialized bytes as UTF-8 text, together with the object read back through the
   * same serializer id and manifest.
   */
  private def roundTrip[T <: AnyRef](msg: T): (String, AnyRef) = {
    val bytes = serialization.serialize(msg).get
    val serializer = serialization.findSerializerFor(msg)
    val manifest = org.apache.pekko.serialization.Serializers.manifestFor(serializer, msg)
    (new String(bytes, "UTF-8"), serialization.deserialize(bytes, serializer.identifier, manifest).get)
  }

  test("a YamlSerializable message goes through the Jackson serializer and back") {
    val (_, back) = roundTrip(Deployed("app", 2))
    assert(back == Deployed("app", 2))
  }

  test("a class without a usable constructor is created by the problem handler") {
    val msg = new NoDefaultCtor(1)
    msg.name = "filled"
    val (_, back) = roundTrip(msg)
    assert(back.asInstanceOf[NoDefaultCtor].name == "filled")
  }

  test("logger fields are ignored and Authentication carries __dt") {
    // Only the serialized text is checked here: the key logger must not appear in it at all.
    assert(!roundTrip(WithLogger("x"))._1.contains("logger"))
    val json = mapper.writeValueAsString(WithAuth(new UsernamePasswordAuthenticationToken("u", "p")))
    assert(json.contains("\"__dt\""))
  }

  test("getters and setters are not auto-detected") {
    val json = mapper.writeValueAsString(new Bean)
    // The value comes from the field, not from getValue; reading it back must leave current at
    // field, which shows setValue was not called.
    assert(json == """{"value":"field"}""")
    assert(mapper.readValue(json, classOf[Bean]).current == "field")
  }

  test("readJsonNode gives MissingNode for an absent field") {
    val node = mapper.readTree("""{"a":1}""")
    assert(readJsonNode(node, "a").asInt() == 1)
    assert(readJsonNode(node, "b") eq MissingNode.getInstance())
  }

  test("quoting rules for names and values") {
    assert(DeployStringQuotingChecker.needToQuoteName("a/b"))
    assert(DeployStringQuotingChecker.needToQuoteName("12"))
    assert(DeployStringQuotingChecker.needToQuoteName("true"))
    assert(!DeployStringQuotingChecker.needToQuoteName("plain"))
    assert(!DeployStringQuotingChecker.needToQuoteValue("12"))
    assert(!DeployStringQuotingChecker.needToQuoteValue("a/b"))
    assert(DeployStringQuotingChecker.needToQuoteValue("null"))
    assert(DeployStringQuotingChecker.needToQuoteValue("a: b"))
  }
}
