/*
 * Reports a problem by getting an access token and PUTting a JSON subject and body to the target
 * server's updater_problem endpoint for this client. The request's outcome is logged. A token
 * failure skips the request and fails the returned future without a log entry.
 */
package dagr

import scala.util.Failure
import scala.util.Success

import org.apache.pekko.actor.ActorSystem
import org.apache.pekko.http.scaladsl.model._
import org.apache.pekko.http.scaladsl.model.headers.Authorization
import org.apache.pekko.http.scaladsl.model.headers.OAuth2BearerToken
import org.apache.pekko.util.ByteString

import scala.concurrent.ExecutionContext
import scala.concurrent.Future

import com.typesafe.config.Config

import org.slf4j.LoggerFactory
import spray.json.JsString

class Mailer(
  config: Config,
  http: HttpClient,
  tokenS: SecurityTokenServiceClient,
)(implicit
  system: ActorSystem,
  ec: ExecutionContext,
) {
  private val client_id = config.getString("provider.client_id")
  private val target_server_uri = config.getString("target_server_uri")
  private val logger = LoggerFactory.getLogger("dagr.mail")
  def send(subject: String, content: String): Future[Unit] = {
    // compactPrint produces quoted, escaped JSON strings, so they are spliced into the body
    // without adding quotes.
    val jsSubject = JsString(subject).compactPrint
    val jsContent = JsString(content).compactPrint

    tokenS.getToken().flatMap { token =>
      http.doRequest(
        HttpRequest(
          method = HttpMethods.PUT,
          uri = Uri(s"$target_server_uri/updater_problem/$client_id"),
          headers =
            List(
              Authorization(OAuth2BearerToken(token.access_token)),
            ),
          entity = HttpEntity(
            ContentTypes.`application/json`,
            ByteString(
              s"""{"subject": $jsSubject, "body": $jsContent}""",
            ),
          )
        ),
      ).andThen {
        // andThen only logs, so the request's result, including any failure, passes through
        // unchanged before it is mapped to Unit.
        case Success(v) =>
          logger.debug(s"Mail sent - $subject, $content")
        case Failure(ex) =>
          logger.error(s"Failed to send mail - $subject, $content", ex)
      }.map { _ => () }
    }
  }
}
