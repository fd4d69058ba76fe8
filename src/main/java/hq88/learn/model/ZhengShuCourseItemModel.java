package hq88.learn.model;

/**
 * A certificate's course row: the same fields as a plan's course row.
 */
public class ZhengShuCourseItemModel extends ModelPlanItem {
}
