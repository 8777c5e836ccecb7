/*
 * Mailbox that hands an actor its S3Restore read, skip, rewind and synthetic-read messages first,
 * all other messages next, and PoisonPill last.
 */
package de.dorrora.si3.connector.s3

import org.apache.pekko.actor.{ActorSystem, PoisonPill}
import org.apache.pekko.dispatch.{PriorityGenerator, UnboundedStablePriorityMailbox}
import com.typesafe.config.Config
import de.dorrora.si3.connector.s3.S3Restore._

class MyPrioMailbox(settings: ActorSystem.Settings, config: Config)
  extends UnboundedStablePriorityMailbox(
    PriorityGenerator {
      // Lower values are dequeued first, and equal values keep their arrival order.
      case ReadS3Restore(_) => 0
      case SkipS3Restore(_) => 0
      case RewindS3Restore(_) => 0
      case SyntheticReadS3Restore(_) => 0
      case PoisonPill => 2
      case _ => 1
    })
