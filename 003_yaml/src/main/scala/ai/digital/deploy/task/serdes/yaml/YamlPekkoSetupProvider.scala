/*
 * Supplies the Pekko actor-system setup that builds Jackson mappers through
 * DeployJacksonObjectMapperFactory. The passed system configuration is not used.
 */
package ai.digital.deploy.task.serdes.yaml

import com.typesafe.config.Config
import com.xebialabs.deployit.tasksystem.PekkoSetupProvider
import org.apache.pekko.actor.setup.Setup
import org.apache.pekko.serialization.jackson.JacksonObjectMapperProviderSetup

object YamlPekkoSetupProvider extends PekkoSetupProvider {
  override def apply(systemConfig: Config): Setup =
    JacksonObjectMapperProviderSetup(new DeployJacksonObjectMapperFactory)
}
