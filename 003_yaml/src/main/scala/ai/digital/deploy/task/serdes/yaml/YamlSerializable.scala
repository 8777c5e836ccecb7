package ai.digital.deploy.task.serdes.yaml

/**
 * Marker trait for YAML serializable classes.
 */
trait YamlSerializable
