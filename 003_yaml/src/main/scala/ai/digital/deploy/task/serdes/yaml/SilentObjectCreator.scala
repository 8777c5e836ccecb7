package ai.digital.deploy.task.serdes.yaml

import org.objenesis.ObjenesisStd

/**
 * Creates instances without calling any constructor, for classes that have no usable one.
 */
object SilentObjectCreator {
  private val objenesis = new ObjenesisStd(true)

  def create(clazz: Class[_]): AnyRef = objenesis.newInstance(clazz).asInstanceOf[AnyRef]
}
