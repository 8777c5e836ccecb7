// Stand-in: Spark 3.5 no longer ships this marker annotation; here it only marks members for Python callers.
package org.apache.spark.annotation

class Py4JWhitelist extends scala.annotation.StaticAnnotation
