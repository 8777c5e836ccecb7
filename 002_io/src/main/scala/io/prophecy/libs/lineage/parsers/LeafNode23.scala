/*
 * Lineage parsers for Spark catalyst leaf plan nodes, one object per node class, each exposing two
 * partial functions. transformations accepts a LineageParserContext only when its plan is the
 * handled class, then casts the plan and passes it with the context to collectTransformations.
 * planExists accepts a pair whose second element is the handled class and defers to isPlanPresent.
 * Unresolved nodes take their behaviour from DefaultLeafNodeParser, while the data-source
 * relations and OneRowRelation mix in DefaultSourceLeafNodeTransformation instead.
 */
package io.prophecy.libs.lineage.parsers
import io.prophecy.libs.lineage._
import io.prophecy.libs.lineage.LogicalPlanParser._
import org.apache.spark.sql.catalyst.analysis._
import org.apache.spark.sql.catalyst.catalog.UnresolvedCatalogRelation
import org.apache.spark.sql.catalyst.plans.logical._
import org.apache.spark.sql.execution.datasources.v2._

object LeafNode23 {
  /**
   * Gathers the leaf-node parsers into one list typed with an existential parameter, so parsers
   * for unrelated node classes can share it.
   */
  val availableParsers: List[LogicalPlanParser[_]] = List(
    RangeParser,
    UnresolvedTableValuedFunctionParser,
    UnresolvedRelationParser,
    UnresolvedInlineTableParser,
    UnresolvedCatalogRelationParser,
    DataSourceV2RelationParser,
    OneRowRelationParser,
    ExternalRDDParser,
    StreamingDataSourceV2RelationParser
  )
}

object UnresolvedTableValuedFunctionParser
    extends DefaultLeafNodeParser[UnresolvedTableValuedFunction] {

  /**
   * Matching on the context and testing context.plan in the guard leaves the partial function
   * undefined for other plan types, so isDefinedAt is false there and the cast below never meets a
   * different class.
   */
  override def transformations: TransformationCollectionFunction = {
    case context: LineageParserContext
        if context.plan.isInstanceOf[UnresolvedTableValuedFunction] =>
      collectTransformations(
        context.plan.asInstanceOf[UnresolvedTableValuedFunction],
        context
      )
  }

  /**
   * Defined only when the second element is an UnresolvedTableValuedFunction; the first may be any
   * LogicalPlan and goes to isPlanPresent unchanged.
   */
  override def planExists: FindLogicalPlanFunction = {
    case (plan1: LogicalPlan, plan2: UnresolvedTableValuedFunction) =>
      isPlanPresent(plan1, plan2)
  }

}

/**
 * Same guard-then-cast pattern as above, for UnresolvedRelation.
 */
object UnresolvedRelationParser
    extends DefaultLeafNodeParser[UnresolvedRelation] {

  override def transformations: TransformationCollectionFunction = {
    case context: LineageParserContext
        if context.plan.isInstanceOf[UnresolvedRelation] =>
      collectTransformations(
        context.plan.asInstanceOf[UnresolvedRelation],
        context
      )
  }

  override def planExists: FindLogicalPlanFunction = {
    case (plan1: LogicalPlan, plan2: UnresolvedRelation) =>
      isPlanPresent(plan1, plan2)
  }

}

/**
 * Same pattern again, for UnresolvedInlineTable.
 */
object UnresolvedInlineTableParser
    extends DefaultLeafNodeParser[UnresolvedInlineTable] {

  override def transformations: TransformationCollectionFunction = {
    case context: LineageParserContext
        if context.plan.isInstanceOf[UnresolvedInlineTable] =>
      collectTransformations(
        context.plan.asInstanceOf[UnresolvedInlineTable],
        context
      )
  }

  override def planExists: FindLogicalPlanFunction = {
    case (plan1: LogicalPlan, plan2: UnresolvedInlineTable) =>
      isPlanPresent(plan1, plan2)
  }

}

/**
 * Same pattern again, for UnresolvedCatalogRelation.
 */
object UnresolvedCatalogRelationParser
    extends DefaultLeafNodeParser[UnresolvedCatalogRelation] {

  override def transformations: TransformationCollectionFunction = {
    case context: LineageParserContext
        if context.plan.isInstanceOf[UnresolvedCatalogRelation] =>
      collectTransformations(
        context.plan.asInstanceOf[UnresolvedCatalogRelation],
        context
      )
  }

  override def planExists: FindLogicalPlanFunction = {
    case (plan1: LogicalPlan, plan2: UnresolvedCatalogRelation) =>
      isPlanPresent(plan1, plan2)
  }

}

/**
 * Built from the parser traits directly rather than DefaultLeafNodeParser, so its
 * collectTransformations comes from DefaultSourceLeafNodeTransformation; the same holds for
 * OneRowRelation and the streaming relation below.
 */
object DataSourceV2RelationParser
    extends LogicalPlanParser[DataSourceV2Relation]
    with DefaultLeafNodePlanExists[DataSourceV2Relation]
    with DefaultSourceLeafNodeTransformation[DataSourceV2Relation] {

  override def transformations: TransformationCollectionFunction = {
    case context: LineageParserContext
        if context.plan.isInstanceOf[DataSourceV2Relation] =>
      collectTransformations(
        context.plan.asInstanceOf[DataSourceV2Relation],
        context
      )
  }

  override def planExists: FindLogicalPlanFunction = {
    case (plan1: LogicalPlan, plan2: DataSourceV2Relation) =>
      isPlanPresent(plan1, plan2)
  }

}

object OneRowRelationParser
    extends LogicalPlanParser[OneRowRelation]
    with DefaultLeafNodePlanExists[OneRowRelation]
    with DefaultSourceLeafNodeTransformation[OneRowRelation] {

  override def transformations: TransformationCollectionFunction = {
    case context: LineageParserContext
        if context.plan.isInstanceOf[OneRowRelation] =>
      collectTransformations(
        context.plan.asInstanceOf[OneRowRelation],
        context
      )
  }

  override def planExists: FindLogicalPlanFunction = {
    case (plan1: LogicalPlan, plan2: OneRowRelation) =>
      isPlanPresent(plan1, plan2)
  }

}

/**
 * Streaming counterpart of DataSourceV2RelationParser, with identical matching.
 */
object StreamingDataSourceV2RelationParser
    extends LogicalPlanParser[StreamingDataSourceV2Relation]
    with DefaultLeafNodePlanExists[StreamingDataSourceV2Relation]
    with DefaultSourceLeafNodeTransformation[StreamingDataSourceV2Relation] {

  override def transformations: TransformationCollectionFunction = {
    case context: LineageParserContext
        if context.plan.isInstanceOf[StreamingDataSourceV2Relation] =>
      collectTransformations(
        context.plan.asInstanceOf[StreamingDataSourceV2Relation],
        context
      )
  }

  override def planExists: FindLogicalPlanFunction = {
    case (plan1: LogicalPlan, plan2: StreamingDataSourceV2Relation) =>
      isPlanPresent(plan1, plan2)
  }

}

/**
 * Bundles LogicalPlanParser with the default leaf-node plan-existence and transformation traits;
 * the bound T <: LeafNode limits it to plan nodes without children.
 */
trait DefaultLeafNodeParser[T <: LeafNode]
    extends LogicalPlanParser[T]
    with DefaultLeafNodePlanExists[T]
    with DefaultLeafNodeTransformation[T]
