package ai.digital.deploy.task.serdes.yaml.deploy

import com.fasterxml.jackson.databind.module.SimpleModule

/**
 * Jackson module for the deploy types; the object mapper factory creates it through its no-arg constructor.
 */
class DeployModule extends SimpleModule("DeployModule")
