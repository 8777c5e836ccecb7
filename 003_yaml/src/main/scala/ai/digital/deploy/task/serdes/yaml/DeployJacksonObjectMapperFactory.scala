/*
 * Configures the Jackson ObjectMapper that Pekko serialization uses. Pekko calls the override
 * hooks for each binding name and passes in its configured defaults. Each hook appends this code's
 * additions and then hands the merged list to the parent implementation. Optional Spring Security
 * modules are loaded by class name and skipped when absent. The deploy modules are always
 * instantiated. Getter and setter detection is switched off.
 */
package ai.digital.deploy.task.serdes.yaml

import ai.digital.deploy.task.serdes.yaml.deploy.DeployModule
import ai.digital.deploy.task.serdes.yaml.overthere.OverthereModule
import ai.digital.deploy.task.serdes.yaml.planner.PlannerModule
import ai.digital.deploy.task.serdes.yaml.tasker.TaskerModule
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility
import com.fasterxml.jackson.annotation.PropertyAccessor
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.databind.{MapperFeature, Module, ObjectMapper}
import org.apache.pekko.serialization.jackson.JacksonObjectMapperFactory
import org.springframework.security.core.{Authentication, GrantedAuthority}
import org.springframework.util.ClassUtils

class DeployJacksonObjectMapperFactory extends JacksonObjectMapperFactory {

  import DeployJacksonObjectMapperFactory._

  /**
   * These are looked up by name at runtime, so a module missing from the classpath is dropped
   * instead of breaking mapper creation.
   */
  private val springSecurityModuleClassnames: Array[String] = Array(
    "org.springframework.security.jackson2.CoreJackson2Module",
    "org.springframework.security.cas.jackson2.CasJackson2Module",
    "org.springframework.security.web.jackson2.WebJackson2Module",
    "org.springframework.security.web.server.jackson2.WebServerJackson2Module",
    "org.springframework.security.web.jackson2.WebServletJackson2Module",
    "org.springframework.security.oauth2.client.jackson2.OAuth2ClientJackson2Module")

  /**
   * These are compiled in, so each is created directly with its no-argument constructor.
   */
  private val deployModuleClasses = Array(
    classOf[DeployModule],
    classOf[OverthereModule],
    classOf[PlannerModule],
    classOf[TaskerModule])

  /**
   * Logger types receive MixinForIgnoreType and the security types receive MixinWithJsonTypeInfo.
   * The problem handler routes missing-constructor failures to
   * DeployDeserializationProblemHandler.
   */
  override def newObjectMapper(bindingName: String, jsonFactory: JsonFactory): ObjectMapper = {
    super.newObjectMapper(bindingName, jsonFactory)
      .addMixIn(classOf[grizzled.slf4j.Logger], classOf[MixinForIgnoreType])
      .addMixIn(classOf[org.slf4j.Logger], classOf[MixinForIgnoreType])
      .addMixIn(classOf[Authentication], classOf[MixinWithJsonTypeInfo])
      .addMixIn(classOf[GrantedAuthority], classOf[MixinWithJsonTypeInfo])
      .addHandler(DeployDeserializationProblemHandler)
  }

  override def overrideConfiguredModules(bindingName: String, configuredModules: Seq[Module]): Seq[Module] = {
    // Spring Security modules that can be loaded from the classpath
    val springSecurityModules = springSecurityModuleClassnames.flatMap(loadAndGetInstance)
    // Add our Jackson modules
    val deployModules = deployModuleClasses.map(getInstance)
    // Pekko's configured modules come first, then whichever Spring Security modules were found,
    // then the four deploy modules.
    super.overrideConfiguredModules(bindingName, configuredModules ++ springSecurityModules ++ deployModules)
  }

  override def overrideConfiguredMapperFeatures(bindingName: String, configuredFeatures: Seq[(MapperFeature, Boolean)]): Seq[(MapperFeature, Boolean)] = {
    super.overrideConfiguredMapperFeatures(bindingName, configuredFeatures ++ Seq(
      // Propagate transient markers to the properties
      MapperFeature.PROPAGATE_TRANSIENT_MARKER -> true))
  }

  /**
   * With getters, is-getters and setters set to NONE, properties can come only from fields and
   * creators, as the remaining visibility settings allow.
   */
  override def overrideConfiguredVisibility(bindingName: String, configuredFeatures: Seq[(PropertyAccessor, Visibility)]): Seq[(PropertyAccessor, Visibility)] = {
    super.overrideConfiguredVisibility(bindingName, configuredFeatures ++ Seq(
      // Disable auto-detection of getters and setters
      PropertyAccessor.GETTER -> Visibility.NONE,
      PropertyAccessor.IS_GETTER -> Visibility.NONE,
      PropertyAccessor.SETTER -> Visibility.NONE))
  }
}

object DeployJacksonObjectMapperFactory {

  /**
   * A missing class gives None. Other loading errors, such as a LinkageError, still propagate.
   */
  def loadClass(className: String): Option[Class[_]] =
    try {
      Some(ClassUtils.forName(className, getClass.getClassLoader))
    } catch {
      case _: ClassNotFoundException => None
    }

  /**
   * A name that cannot be resolved yields None, which flatMap removes from the module list.
   */
  private def loadAndGetInstance(className: String): Option[Module] =
    try {
      loadClass(className).map(getInstance)
    } catch {
      case _: ClassNotFoundException => None
    }

  /**
   * The class needs a public no-argument constructor. If it is not a Jackson Module, the cast
   * throws ClassCastException.
   */
  private def getInstance(clazz: Class[_]): Module = {
    clazz.newInstance().asInstanceOf[Module]
  }
}
