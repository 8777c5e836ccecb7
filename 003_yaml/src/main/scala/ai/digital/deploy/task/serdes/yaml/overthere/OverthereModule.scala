package ai.digital.deploy.task.serdes.yaml.overthere

import com.fasterxml.jackson.databind.module.SimpleModule

/**
 * Jackson module for the overthere types; the object mapper factory creates it through its no-arg constructor.
 */
class OverthereModule extends SimpleModule("OverthereModule")
