/*
 * Adds lineage handling for streaming execution relations. Both partial functions match only that
 * plan type and pass the work to methods inherited from the default leaf-node traits.
 */
package io.prophecy.libs.lineage.parsers

import io.prophecy.libs.lineage.{LineageParserContext, LogicalPlanParser}
import org.apache.spark.sql.catalyst.plans.logical.LogicalPlan
import org.apache.spark.sql.execution.streaming.StreamingExecutionRelation

object StreamingExecutionRelationParser
    extends LogicalPlanParser[StreamingExecutionRelation]
    with DefaultLeafNodePlanExists[StreamingExecutionRelation]
    with DefaultSourceLeafNodeTransformation[StreamingExecutionRelation] {

  override def transformations: LogicalPlanParser.TransformationCollectionFunction = {
    // Contexts holding any other plan type fall outside this partial function, so isDefinedAt is
    // false for them.
    case context @ LineageParserContext(plan: StreamingExecutionRelation, _) =>
      collectTransformations(plan, context)
  }

  override def planExists: LogicalPlanParser.FindLogicalPlanFunction = {
    // The plan being searched may be any logical plan, but the target must be a
    // StreamingExecutionRelation.
    case (plan: LogicalPlan, l: StreamingExecutionRelation) => isPlanPresent(plan, l)
  }

}
