/*
 * Solves the vertical placement of one ConstraintWidget in a graph of resolution nodes: start and
 * end for its edges, baseline, and a dimension node for its height. apply() reads the widget's
 * vertical behavior, fixes whatever is already known, and registers this run or its nodes as
 * dependents of the nodes they wait on. resolve() later uses those nodes to derive the height from
 * a ratio, a percentage or the space between targets, and places start and end by bias.
 * applyBaseline() copies the solved top into the widget, and clear() or reset() drop solved
 * values.
 */
package unnamed;

import java.util.ArrayList;

public final class VerticalRun extends WidgetRun {
   /**
    * Created in apply() when the widget has a baseline, and passed as the dependency that links
    * the baseline to start.
    */
   public ChainHolder chainHolder;
   public ResolutionAnchor baseline;

   @Override
   public final void resolve(LinearSystem l) {
      // Only when kindOf(state) is 3 does resolve hand the span between the top and bottom anchors
      // to resolveSpan. Every other state runs the sizing and placement steps below.
      if (EnumOrdinals.kindOf(this.state) != 3) {
         PendingNotifier dimension = this.dependency;
         boolean hasValue = dimension.hasValue;
         DimensionLayout matchConstraint = DimensionLayout.MATCH_CONSTRAINT;
         // The height is derived here only for a match-constraint run whose dimension has a value
         // but is not yet resolved.
         if (hasValue && !dimension.resolved && this.dimensionBehavior == matchConstraint) {
            ConstraintWidget widget = this.widget;
            int matchDefault = widget.matchDefault;
            if (matchDefault != 2) {
               // matchDefault 3 sizes by ratio from the resolved width. Side 0 multiplies the
               // width by dimensionRatio, sides 1 and -1 divide by it, and any other side gives 0.
               // Adding 0.5 before the int cast rounds the result, so width 201, ratio 2 and side
               // -1 give 100.5 + 0.5, which is 101.
               if (matchDefault == 3) {
                  ResolutionAnchor horizontalDimension = widget.horizontalRun.dependency;
                  if (horizontalDimension.resolved) {
                     int side = widget.dimensionRatioSide;
                     int size;
                     float value;
                     float ratio;
                     float scaled;
                     if (side != -1) {
                        if (side == 0) {
                           scaled = horizontalDimension.value * widget.dimensionRatio;
                           size = (int) (scaled + 0.5F);
                        } else if (side != 1) {
                           size = 0;
                        } else {
                           value = horizontalDimension.value;
                           ratio = widget.dimensionRatio;
                           scaled = value / ratio;
                           size = (int) (scaled + 0.5F);
                        }
                     } else {
                        value = horizontalDimension.value;
                        ratio = widget.dimensionRatio;
                        scaled = value / ratio;
                        size = (int) (scaled + 0.5F);
                     }
                     dimension.resolve(size);
                  }
               }
            } else {
               // matchDefault 2 takes a share of the parent's resolved height, so percent 0.5 of
               // 600 resolves to 300. Nothing happens when there is no parent or its height is
               // unresolved.
               ConstraintWidget parent = widget.parent;
               if (parent != null) {
                  ResolutionAnchor parentDimension = parent.verticalRun.dependency;
                  if (parentDimension.resolved) {
                     float percent = widget.percent;
                     dimension.resolve((int) (parentDimension.value * percent + 0.5F));
                  }
               }
            }
         }

         ResolutionAnchor start = this.start;
         boolean startHasValue = start.hasValue;
         ArrayList startTargets = start.targets;
         if (startHasValue) {
            ResolutionAnchor end = this.end;
            boolean endHasValue = end.hasValue;
            ArrayList endTargets = end.targets;
            // Positions are worked out only when start and end both have values and at least one
            // of start, end and dimension is still unresolved.
            if (endHasValue && (!start.resolved || !end.resolved || !dimension.resolved)) {
               if (!dimension.resolved && this.dimensionBehavior == matchConstraint) {
                  ConstraintWidget widget = this.widget;
                  // An unchained, uncentered match-constraint widget stretches between its first
                  // targets, so each side needs at least one target. For example, targets at 0 and
                  // 500 with offsets 10 and -10 give start 10, end 490 and height 480, and the
                  // method ends there.
                  if (widget.chainMode == 0 && !widget.isCentered()) {
                     ResolutionAnchor startTarget = (ResolutionAnchor) startTargets.get(0);
                     ResolutionAnchor endTarget = (ResolutionAnchor) endTargets.get(0);
                     int startPosition = startTarget.value + start.offset;
                     int endPosition = endTarget.value + end.offset;
                     start.resolve(startPosition);
                     end.resolve(endPosition);
                     dimension.resolve(endPosition - startPosition);
                     return;
                  }
               }

               // For orientation 1, an unresolved match-constraint height becomes the smaller of
               // the space between the targets and dimension.depth. With 300 available and a depth
               // of 200, it resolves to 200.
               if (!dimension.resolved
                  && this.dimensionBehavior == matchConstraint
                  && this.orientation == 1
                  && startTargets.size() > 0
                  && endTargets.size() > 0) {
                  ResolutionAnchor startTarget = (ResolutionAnchor) startTargets.get(0);
                  ResolutionAnchor endTarget = (ResolutionAnchor) endTargets.get(0);
                  int startPosition = startTarget.value + start.offset;
                  int available = endTarget.value + end.offset - startPosition;
                  int depth = dimension.depth;
                  if (available < depth) {
                     dimension.resolve(available);
                  } else {
                     dimension.resolve(depth);
                  }
               }

               // With the height known, start is placed in the free space by bias. Start position
               // 0, end position 100, height 40 and bias 0.3 give (100 - 0 - 40) * 0.3 + 0.5 =
               // 18.5, which is cast to 18, so end becomes 58.
               if (dimension.resolved && startTargets.size() > 0 && endTargets.size() > 0) {
                  ResolutionAnchor startTarget = (ResolutionAnchor) startTargets.get(0);
                  ResolutionAnchor endTarget = (ResolutionAnchor) endTargets.get(0);
                  int startValue = startTarget.value;
                  int startPosition = start.offset + startValue;
                  int endValue = endTarget.value;
                  int endPosition = end.offset + endValue;
                  float bias = this.widget.bias;
                  if (startTarget == endTarget) {
                     // both sides point to the same anchor: center it
                     bias = 0.5F;
                  } else {
                     // Only distinct targets use the offset positions. With one shared target both
                     // sides keep the raw target value, so margins do not shift the centered
                     // result.
                     startValue = startPosition;
                     endValue = endPosition;
                  }
                  start.resolve((int) ((endValue - startValue - dimension.value) * bias + (startValue + 0.5F)));
                  end.resolve(start.value + dimension.value);
               }
            }
         }
         return;
      }

      ConstraintWidget widget = this.widget;
      resolveSpan(widget.topAnchor, widget.bottomAnchor, 1);
   }

   @Override
   public final void apply() {
      ResolutionAnchor baseline = this.baseline;
      ConstraintWidget widget = this.widget;
      boolean measured = widget.measured;
      PendingNotifier dimension = this.dependency;
      // A measured widget has its height resolved up front from getLength().
      if (measured) {
         dimension.resolve(widget.getLength());
      }

      boolean resolved = dimension.resolved;
      ArrayList dependents = dimension.dependents;
      ArrayList targets = dimension.targets;
      DimensionLayout matchParent = DimensionLayout.MATCH_PARENT;
      DimensionLayout fixed = DimensionLayout.FIXED;
      DimensionLayout matchConstraint = DimensionLayout.MATCH_CONSTRAINT;
      ResolutionAnchor end = this.end;
      ResolutionAnchor start = this.start;
      if (!resolved) {
         ConstraintWidget current = this.widget;
         // Index 1 of dimensionBehaviours holds the vertical behavior this run uses. A widget with
         // a baseline gets a new ChainHolder on every apply() that finds the height unresolved.
         this.dimensionBehavior = current.dimensionBehaviours[1];
         if (current.hasBaseline) {
            this.chainHolder = new ChainHolder(this);
         }

         DimensionLayout behavior = this.dimensionBehavior;
         if (behavior != matchConstraint) {
            // A match-parent widget inside a fixed-size parent is pinned to the parent's edges,
            // and apply stops there. For example, parent length 800 with margins 16 and 24 gives
            // height 760, start at parent start + 16 and end at parent end - 24.
            if (behavior == matchParent) {
               ConstraintWidget parent = this.widget.parent;
               if (parent != null && parent.dimensionBehaviours[1] == fixed) {
                  int length = parent.getLength() - this.widget.topAnchor.getMarginValue() - this.widget.bottomAnchor.getMarginValue();
                  WidgetRun.connect(start, parent.verticalRun.start, this.widget.topAnchor.getMarginValue());
                  WidgetRun.connect(end, parent.verticalRun.end, -this.widget.bottomAnchor.getMarginValue());
                  dimension.resolve(length);
                  return;
               }
            }

            if (behavior == fixed) {
               dimension.resolve(this.widget.getLength());
            }
         }
      } else if (this.dimensionBehavior == matchParent) {
         ConstraintWidget current = this.widget;
         ConstraintWidget parent = current.parent;
         if (parent != null && parent.dimensionBehaviours[1] == fixed) {
            WidgetRun.connect(start, parent.verticalRun.start, current.topAnchor.getMarginValue());
            WidgetRun.connect(end, parent.verticalRun.end, -this.widget.bottomAnchor.getMarginValue());
            return;
         }
      }

      // A resolved, measured widget finishes apply() in this block in every branch, linking nodes
      // directly with connect instead of registering dependencies. anchors[2] feeds start,
      // anchors[3] feeds end and anchors[4] feeds the baseline.
      boolean resolvedNow = dimension.resolved;
      if (resolvedNow) {
         ConstraintWidget current = this.widget;
         if (current.measured) {
            ConstraintAnchor[] anchors = current.anchors;
            ConstraintAnchor top = anchors[2];
            ConstraintAnchor topTarget = top.target;
            if (topTarget != null && anchors[3].target != null) {
               boolean centered = current.isCentered();
               ConstraintWidget centeredWidget = this.widget;
               // A centered widget with both anchors only gets start and end offsets from its
               // margins, with the bottom margin negated, and resolve() reads those offsets when
               // placing the edges.
               if (centered) {
                  start.offset = centeredWidget.anchors[2].getMarginValue();
                  end.offset = -this.widget.anchors[3].getMarginValue();
               } else {
                  ResolutionAnchor topResolution = WidgetRun.getTargetResolution(centeredWidget.anchors[2]);
                  if (topResolution != null) {
                     WidgetRun.connect(start, topResolution, this.widget.anchors[2].getMarginValue());
                  }

                  ResolutionAnchor bottomResolution = WidgetRun.getTargetResolution(this.widget.anchors[3]);
                  if (bottomResolution != null) {
                     WidgetRun.connect(end, bottomResolution, -this.widget.anchors[3].getMarginValue());
                  }

                  start.needsUpdate = true;
                  end.needsUpdate = true;
               }

               if (this.widget.hasBaseline) {
                  WidgetRun.connect(baseline, start, this.widget.baselineDistance);
               }

               return;
            }

            // With only a top target, end follows start by the resolved height. With only a bottom
            // target, start sits that height above end.
            if (topTarget != null) {
               ResolutionAnchor topResolution = WidgetRun.getTargetResolution(top);
               if (topResolution != null) {
                  WidgetRun.connect(start, topResolution, this.widget.anchors[2].getMarginValue());
                  WidgetRun.connect(end, start, dimension.value);
                  if (this.widget.hasBaseline) {
                     WidgetRun.connect(baseline, start, this.widget.baselineDistance);
                  }
               }

               return;
            }

            ConstraintAnchor bottom = anchors[3];
            if (bottom.target != null) {
               ResolutionAnchor bottomResolution = WidgetRun.getTargetResolution(bottom);
               if (bottomResolution != null) {
                  WidgetRun.connect(end, bottomResolution, -this.widget.anchors[3].getMarginValue());
                  WidgetRun.connect(start, end, -dimension.value);
               }

               if (this.widget.hasBaseline) {
                  WidgetRun.connect(baseline, start, this.widget.baselineDistance);
               }

               return;
            }

            // For a baseline-only widget, the baseline sits on its target, start is
            // baselineDistance above it, and end is the height below start.
            ConstraintAnchor baselineAnchor = anchors[4];
            if (baselineAnchor.target != null) {
               ResolutionAnchor baselineResolution = WidgetRun.getTargetResolution(baselineAnchor);
               if (baselineResolution != null) {
                  WidgetRun.connect(baseline, baselineResolution, 0);
                  WidgetRun.connect(start, baseline, -this.widget.baselineDistance);
                  WidgetRun.connect(end, start, dimension.value);
               }

               return;
            }

            // With no vertical anchor targets, a non-Guideline widget that has a parent and no
            // target on anchor 7 is placed at the parent's start plus getVerticalOffset().
            if (!(current instanceof Guideline) && current.parent != null && current.getAnchor(7).target == null) {
               ConstraintWidget parentWidget = this.widget;
               WidgetRun.connect(start, parentWidget.parent.verticalRun.start, parentWidget.getVerticalOffset());
               WidgetRun.connect(end, start, dimension.value);
               if (this.widget.hasBaseline) {
                  WidgetRun.connect(baseline, start, this.widget.baselineDistance);
               }
            }

            return;
         }
      }

      // An unresolved match-constraint height cannot be linked yet. Instead the dimension lists
      // the node it waits on in targets, that node lists the dimension among its dependents, and
      // start and end become dependents of the dimension. Ratio sizing (matchDefault 3) waits on
      // the horizontal dimension unless the widget is centered or chainMode is 3. Percent sizing
      // (2) waits on the parent's vertical dimension.
      if (!resolvedNow && this.dimensionBehavior == matchConstraint) {
         ConstraintWidget current = this.widget;
         int matchDefault = current.matchDefault;
         if (matchDefault != 2) {
            if (matchDefault == 3 && !current.isCentered()) {
               ConstraintWidget ratioWidget = this.widget;
               if (ratioWidget.chainMode != 3) {
                  ResolutionAnchor horizontalDimension = ratioWidget.horizontalRun.dependency;
                  targets.add(horizontalDimension);
                  horizontalDimension.dependents.add(dimension);
                  dimension.needsUpdate = true;
                  dependents.add(start);
                  dependents.add(end);
               }
            }
         } else {
            ConstraintWidget parent = current.parent;
            if (parent != null) {
               ResolutionAnchor parentDimension = parent.verticalRun.dependency;
               targets.add(parentDimension);
               parentDimension.dependents.add(dimension);
               dimension.needsUpdate = true;
               dependents.add(start);
               dependents.add(end);
            }
         }
      } else {
         // In every other case this run itself is registered on the dimension.
         dimension.addDependent(this);
      }

      // General wiring for cases not finished above. addDependency with 1 places a node the
      // dimension below another, and with -1 above it, mirroring the direct connect calls in the
      // resolved branch.
      ConstraintWidget current = this.widget;
      ConstraintAnchor[] anchors = current.anchors;
      ConstraintAnchor top = anchors[2];
      ConstraintAnchor topTarget = top.target;
      if (topTarget != null && anchors[3].target != null) {
         boolean centered = current.isCentered();
         ConstraintWidget centeredWidget = this.widget;
         if (centered) {
            start.offset = centeredWidget.anchors[2].getMarginValue();
            end.offset = -this.widget.anchors[3].getMarginValue();
         } else {
            // With two targets and no centering, this run is registered on both target nodes and
            // state becomes 4.
            ResolutionAnchor topResolution = WidgetRun.getTargetResolution(centeredWidget.anchors[2]);
            ResolutionAnchor bottomResolution = WidgetRun.getTargetResolution(this.widget.anchors[3]);
            if (topResolution != null) {
               topResolution.addDependent(this);
            }

            if (bottomResolution != null) {
               bottomResolution.addDependent(this);
            }

            this.state = 4;
         }

         if (this.widget.hasBaseline) {
            addDependency(baseline, start, 1, this.chainHolder);
         }
      } else if (topTarget != null) {
         ResolutionAnchor topResolution = WidgetRun.getTargetResolution(top);
         if (topResolution != null) {
            WidgetRun.connect(start, topResolution, this.widget.anchors[2].getMarginValue());
            addDependency(end, start, 1, dimension);
            if (this.widget.hasBaseline) {
               addDependency(baseline, start, 1, this.chainHolder);
            }

            // A match-constraint height with a positive dimensionRatio is tied both ways to the
            // horizontal dimension when the horizontal run is also match-constraint, and this run
            // becomes the dimension's updateDelegate.
            if (this.dimensionBehavior == matchConstraint) {
               ConstraintWidget ratioWidget = this.widget;
               if (ratioWidget.dimensionRatio > 0.0F) {
                  WidgetRun horizontalRun = ratioWidget.horizontalRun;
                  if (horizontalRun.dimensionBehavior == matchConstraint) {
                     horizontalRun.dependency.dependents.add(dimension);
                     targets.add(this.widget.horizontalRun.dependency);
                     dimension.updateDelegate = this;
                  }
               }
            }
         }
      } else {
         ConstraintAnchor bottom = anchors[3];
         if (bottom.target != null) {
            ResolutionAnchor bottomResolution = WidgetRun.getTargetResolution(bottom);
            if (bottomResolution != null) {
               WidgetRun.connect(end, bottomResolution, -this.widget.anchors[3].getMarginValue());
               addDependency(start, end, -1, dimension);
               if (this.widget.hasBaseline) {
                  addDependency(baseline, start, 1, this.chainHolder);
               }
            }
         } else {
            ConstraintAnchor baselineAnchor = anchors[4];
            if (baselineAnchor.target != null) {
               ResolutionAnchor baselineResolution = WidgetRun.getTargetResolution(baselineAnchor);
               if (baselineResolution != null) {
                  WidgetRun.connect(baseline, baselineResolution, 0);
                  // Start waits on the baseline through chainHolder, and end waits on start
                  // through the dimension.
                  addDependency(start, baseline, -1, this.chainHolder);
                  addDependency(end, start, 1, dimension);
               }
            } else if (!(current instanceof Guideline)) {
               ConstraintWidget parent = current.parent;
               if (parent != null) {
                  WidgetRun.connect(start, parent.verticalRun.start, current.getVerticalOffset());
                  addDependency(end, start, 1, dimension);
                  if (this.widget.hasBaseline) {
                     addDependency(baseline, start, 1, this.chainHolder);
                  }

                  if (this.dimensionBehavior == matchConstraint) {
                     ConstraintWidget ratioWidget = this.widget;
                     if (ratioWidget.dimensionRatio > 0.0F) {
                        WidgetRun horizontalRun = ratioWidget.horizontalRun;
                        if (horizontalRun.dimensionBehavior == matchConstraint) {
                           horizontalRun.dependency.dependents.add(dimension);
                           targets.add(this.widget.horizontalRun.dependency);
                           dimension.updateDelegate = this;
                        }
                     }
                  }
               }
            }
         }
      }

      // When the dimension waits on no other node, hasValue is set, which lets resolve() try to
      // size it.
      if (targets.size() == 0) {
         dimension.hasValue = true;
      }
   }

   @Override
   public final void applyBaseline() {
      ResolutionAnchor start = this.start;
      // Only a resolved start is copied into verticalPosition. Otherwise the position is left as
      // it was.
      if (start.resolved) {
         this.widget.verticalPosition = start.value;
      }
   }

   @Override
   public final void clear() {
      // Drops the chain and the resolved flag and clears all four nodes.
      this.chain = null;
      this.start.clear();
      this.end.clear();
      this.baseline.clear();
      this.dependency.clear();
      this.resolved = false;
   }

   @Override
   public final boolean isResolvable() {
      // A match-constraint height counts as resolvable only with matchDefault 0. Every other
      // behavior is resolvable.
      if (this.dimensionBehavior == DimensionLayout.MATCH_CONSTRAINT) {
         return this.widget.matchDefault == 0;
      }
      return true;
   }

   public final void reset() {
      // Unlike clear(), this keeps chain and does not clear the dimension node, but it explicitly
      // sets resolved to false on start, end, baseline and dimension.
      this.resolved = false;
      this.start.clear();
      this.start.resolved = false;
      this.end.clear();
      this.end.resolved = false;
      this.baseline.clear();
      this.baseline.resolved = false;
      this.dependency.resolved = false;
   }

   @Override
   public final String toString() {
      return "VerticalRun " + this.widget.debugName;
   }

   public VerticalRun(ConstraintWidget widget) {
      super(widget);
   }
}
