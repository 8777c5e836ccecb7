/*
 * Settings for the HTTP client: request timeout and a certificate-verification flag.
 */
package de.dorrora.si3.http

import scala.concurrent.duration.FiniteDuration

case class HttpConfig(clientTimeout: FiniteDuration, verifyClientCert: Boolean)
