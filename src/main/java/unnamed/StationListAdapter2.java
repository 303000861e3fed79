/*
 * Feeds an expandable list of line groups and station rows from one of two static lists, chosen by
 * mode. Groups are entries cast to RouteResultLists, and children are each entry's primaryItems.
 * Group rows show an icon, a coloured title and an arrow rotated by expansion state. Child rows
 * show a station label, with a second grey line in train diagram mode when the language is not
 * Japanese. activity must be the screen matching mode, and height and width must be set before
 * rows are drawn.
 */
package unnamed;

import android.graphics.Matrix;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.commutationsearch.CommutationSelectStation2Activity;
import jp.co.draralor.nrkj.routesearch.RouteResultLists;
import jp.co.draralor.nrkj.timetable.TrainDiagramFromSelectActivity;

public final class StationListAdapter2 extends BaseExpandableListAdapter {
   public BaseTabActivity activity;
   public float height;
   public float width;
   // 0: commutation station selection, otherwise: train diagram selection
   public final byte mode;

   public StationListAdapter2(byte mode) {
      this.mode = mode;
   }

   /** Views of a station row, kept as the row's tag. */
   static final class ChildViewHolder {
      TextView label;
   }

   /** Views of a line group row, kept as the row's tag. */
   static final class GroupViewHolder {
      ImageView icon;
      TextView title;
      ImageView arrow;
   }

   /**
    * The child id is only its position inside its group, e.g. the third child of any group gets 2,
    * and it is the same in both modes.
    */
   @Override
   public long getChildId(int i, int i2) {
      switch(this.mode) {
      case 0:
         return (long)i2;
      default:
         return (long)i2;
      }
   }

   @Override
   public boolean hasStableIds() {
      switch(this.mode) {
      default:
         return true;
      case 0:
         return true;
      }
   }

   @Override
   public boolean isChildSelectable(int i, int i2) {
      switch(this.mode) {
      default:
         return true;
      case 0:
         return true;
      }
   }

   /**
    * i picks the group entry and i2 the position in its primaryItems.
    */
   @Override
   public Object getChild(int i, int i2) {
      switch(this.mode) {
      default:
         return ((RouteResultLists)TrainDiagramFromSelectActivity.timetableData.entries.get(i)).primaryItems.get(i2);
      case 0:
         return ((RouteResultLists)CommutationSelectStation2Activity.routeList.entries.get(i)).primaryItems.get(i2);
      }
   }

   @Override
   public View getChildView(int i, int i2, boolean isLastChild, View convertView, ViewGroup parent) {
      switch(this.mode) {
      default:
         // Labels are trimmed with flag true for the main line and false for the secondary line.
         String label = MetadataHelper.trimStationLabel((String)((RouteResultLists)TrainDiagramFromSelectActivity.timetableData.entries.get(i)).primaryItems.get(i2), true);
         String subLabel;
         // In Japanese the second line repeats the label and is never shown, because the Japanese
         // branch below sets only label.
         if (LanguageUtils.isJapanese()) {
            subLabel = label;
         } else {
            subLabel = MetadataHelper.trimStationLabel((String)((RouteResultLists)TrainDiagramFromSelectActivity.timetableData.entries.get(i)).secondaryItems.get(i2), false);
         }

         ChildViewHolder diagramHolder;
         TextView textView;
         // A row is inflated once and its TextView is cached in the tag; a recycled row reuses the
         // cached holder and skips findViewById.
         if (convertView == null) {
            // The cast requires activity to be a TrainDiagramFromSelectActivity in this mode.
            convertView = View.inflate((TrainDiagramFromSelectActivity)this.activity, R.layout.layout_0c0235, (ViewGroup)null);
            diagramHolder = new ChildViewHolder();
            diagramHolder.label = (TextView)convertView.findViewById(R.id.id_090c17);
            convertView.setTag(diagramHolder);
         } else {
            diagramHolder = (ChildViewHolder)convertView.getTag();
         }

         if (LanguageUtils.isJapanese()) {
            diagramHolder.label.setText(label);
            textView = diagramHolder.label;
            // A single line gets 12 density-scaled pixels above and below, e.g. 24 at density 2.0,
            // and keeps its left and right padding.
            textView.setPadding(textView.getPaddingLeft(), (int)(AppSettings.getDensity() * 12.0F), diagramHolder.label.getPaddingRight(), (int)(AppSettings.getDensity() * 12.0F));
         } else {
            // The two lines are joined as HTML: label, a line break, then the secondary label in
            // small grey text.
            StringBuilder builder = new StringBuilder();
            builder.append(label);
            builder.append("<br><small><font color='gray'>");
            builder.append(subLabel);
            builder.append("</font></small>");
            label = builder.toString();
            diagramHolder.label.setText(Html.fromHtml(label, 63));

            TextView paddedView = diagramHolder.label;
            // Two lines get only 8 density-scaled pixels top and bottom, e.g. 16 at density 2.0,
            // which keeps the row close to the one-line height.
            paddedView.setPadding(paddedView.getPaddingLeft(), (int)(AppSettings.getDensity() * 8.0F), diagramHolder.label.getPaddingRight(), (int)(AppSettings.getDensity() * 8.0F));
         }

         textView = diagramHolder.label;
         // colorRes is given to setTextColor(int), which takes a colour value, and it is shared by
         // every child of the group.
         textView.setTextColor(((RouteResultLists)TrainDiagramFromSelectActivity.timetableData.entries.get(i)).colorRes);
         return convertView;
      // Commutation rows show only the trimmed primary label, with no second line and no padding
      // change.
      case 0:
         String stationLabel = MetadataHelper.trimStationLabel((String)((RouteResultLists)CommutationSelectStation2Activity.routeList.entries.get(i)).primaryItems.get(i2), true);
         ChildViewHolder holder;
         if (convertView == null) {
            convertView = View.inflate((CommutationSelectStation2Activity)this.activity, R.layout.layout_0c0235, (ViewGroup)null);
            holder = new ChildViewHolder();
            holder.label = (TextView)convertView.findViewById(R.id.id_090c17);
            convertView.setTag(holder);
         } else {
            holder = (ChildViewHolder)convertView.getTag();
         }

         holder.label.setText(stationLabel);
         holder.label.setTextColor(((RouteResultLists)CommutationSelectStation2Activity.routeList.entries.get(i)).colorRes);
         return convertView;
      }
   }

   /**
    * Diagram mode also reads secondaryItems at each child position, so that list must be at least
    * as long as primaryItems.
    */
   @Override
   public int getChildrenCount(int i) {
      switch(this.mode) {
      default:
         return ((RouteResultLists)TrainDiagramFromSelectActivity.timetableData.entries.get(i)).primaryItems.size();
      case 0:
         return ((RouteResultLists)CommutationSelectStation2Activity.routeList.entries.get(i)).primaryItems.size();
      }
   }

   @Override
   public Object getGroup(int i) {
      switch(this.mode) {
      default:
         return TrainDiagramFromSelectActivity.timetableData.entries.get(i);
      case 0:
         return CommutationSelectStation2Activity.routeList.entries.get(i);
      }
   }

   /**
    * The size is read from the activity's static list on every call, and the adapter keeps no
    * copy.
    */
   @Override
   public int getGroupCount() {
      switch(this.mode) {
      default:
         return TrainDiagramFromSelectActivity.timetableData.entries.size();
      case 0:
         return CommutationSelectStation2Activity.routeList.entries.size();
      }
   }

   @Override
   public long getGroupId(int i) {
      switch(this.mode) {
      default:
         return (long)i;
      case 0:
         return (long)i;
      }
   }

   @Override
   public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      switch(this.mode) {
      default:
         // name starts empty and stays empty when the position is past the end of the entries,
         // which selects the fallback text below.
         String name = "";
         float rowHeight = this.height;
         TrainDiagramFromSelectActivity diagramActivity = (TrainDiagramFromSelectActivity)this.activity;
         // With no timetable data, convertView is returned as given, even when it is null.
         if (TrainDiagramFromSelectActivity.timetableData != null) {
            String subName = name;
            if (groupPosition < TrainDiagramFromSelectActivity.timetableData.entries.size()) {
               name = ((RouteResultLists)TrainDiagramFromSelectActivity.timetableData.entries.get(groupPosition)).name;
               if (LanguageUtils.isJapanese()) {
                  subName = name;
               } else {
                  subName = ((RouteResultLists)TrainDiagramFromSelectActivity.timetableData.entries.get(groupPosition)).subName;
               }
            }

            GroupViewHolder diagramHolder;
            if (convertView == null) {
               convertView = View.inflate(diagramActivity, R.layout.layout_0c0236, (ViewGroup)null);
               diagramHolder = new GroupViewHolder();
               diagramHolder.icon = (ImageView)convertView.findViewById(R.id.id_090c16);
               diagramHolder.title = (TextView)convertView.findViewById(R.id.id_090c18);
               diagramHolder.arrow = (ImageView)convertView.findViewById(R.id.id_090bb1);
               convertView.setTag(diagramHolder);
            } else {
               diagramHolder = (GroupViewHolder)convertView.getTag();
            }

            // An empty name replaces both lines with the same string resource.
            if (name.length() <= 0) {
               name = diagramActivity.getString(R.string.text_130f13);
               subName = diagramActivity.getString(R.string.text_130f13);
            }

            // A position past the end returns the row with its icon, title and arrow left as they
            // were.
            if (groupPosition < TrainDiagramFromSelectActivity.timetableData.entries.size()) {
               int iconRes = MetadataHelper.getIconRes(name);
               int color = ((RouteResultLists)TrainDiagramFromSelectActivity.timetableData.entries.get(groupPosition)).colorRes;
               diagramHolder.icon.setImageResource(iconRes);

               StringBuilder builder;
               TextView titleView;
               if (LanguageUtils.isJapanese()) {
                  diagramHolder.title.setText(name);
                  titleView = diagramHolder.title;
                  titleView.setPadding(titleView.getPaddingLeft(), (int)(AppSettings.getDensity() * 12.0F), diagramHolder.title.getPaddingRight(), (int)(AppSettings.getDensity() * 12.0F));
               } else {
                  builder = new StringBuilder();
                  builder.append(name);
                  builder.append("<br><small><font color='gray'>");
                  builder.append(subName);
                  builder.append("</font></small>");
                  String html = builder.toString();
                  diagramHolder.title.setText(Html.fromHtml(html, 63));

                  titleView = diagramHolder.title;
                  titleView.setPadding(titleView.getPaddingLeft(), (int)(AppSettings.getDensity() * 8.0F), diagramHolder.title.getPaddingRight(), (int)(AppSettings.getDensity() * 8.0F));
               }

               diagramHolder.title.setTextColor(color);
               // findViewById returns null when the layout has no arrow view, so that case is
               // skipped.
               if (diagramHolder.arrow != null) {
                  // A new matrix is used on every call so rotations do not build up: 90 degrees
                  // when expanded, 270 when collapsed, around the centre of the width and height
                  // fields, e.g. (20, 30) for 40 by 60.
                  Matrix matrix = new Matrix();
                  diagramHolder.arrow.setScaleType(ImageView.ScaleType.MATRIX);
                  float rowWidth = this.width;
                  if (isExpanded) {
                     matrix.postRotate(90.0F, rowWidth / 2.0F, rowHeight / 2.0F);
                  } else {
                     matrix.postRotate(270.0F, rowWidth / 2.0F, rowHeight / 2.0F);
                  }

                  diagramHolder.arrow.setImageMatrix(matrix);
               }
            }
         }

         return convertView;
      case 0:
         float groupHeight = this.height;
         CommutationSelectStation2Activity commutationActivity = (CommutationSelectStation2Activity)this.activity;
         View groupView;
         // With no route list, convertView is returned unchanged.
         if (CommutationSelectStation2Activity.routeList != null) {
            String stationName = "";
            if (groupPosition < CommutationSelectStation2Activity.routeList.entries.size()) {
               stationName = ((RouteResultLists)CommutationSelectStation2Activity.routeList.entries.get(groupPosition)).name;
            }

            // A recycled view that is a plain android.view.View is not reused
            try {
               // With no class loader the recycled view is kept; otherwise it is dropped only when
               // its class is exactly android.view.View.
               if (StationListAdapter2.class.getClassLoader() == null) {
                  groupView = convertView;
               } else if (convertView.getClass() != StationListAdapter2.class.getClassLoader().loadClass("android.view.View")) {
                  groupView = convertView;
               } else {
                  groupView = null;
               }
            } catch (ClassNotFoundException e) {
               groupView = null;
            } catch (NullPointerException e) {
               AppHelper.logException(e);
               groupView = convertView;
            }

            GroupViewHolder holder;
            if (groupView == null) {
               groupView = View.inflate(commutationActivity, R.layout.layout_0c0236, (ViewGroup)null);
               holder = new GroupViewHolder();
               holder.icon = (ImageView)groupView.findViewById(R.id.id_090c16);
               holder.title = (TextView)groupView.findViewById(R.id.id_090c18);
               holder.arrow = (ImageView)groupView.findViewById(R.id.id_090bb1);
               groupView.setTag(holder);
            } else {
               holder = (GroupViewHolder)groupView.getTag();
            }

            // Unlike diagram mode there is no second name, so only the single title falls back to
            // the string resource.
            if (stationName.length() <= 0) {
               stationName = commutationActivity.getString(R.string.text_130f13);
            }

            if (groupPosition < CommutationSelectStation2Activity.routeList.entries.size()) {
               int iconRes = MetadataHelper.getIconRes(stationName);
               int color = ((RouteResultLists)CommutationSelectStation2Activity.routeList.entries.get(groupPosition)).colorRes;
               holder.icon.setImageResource(iconRes);
               // The title is plain text, and its padding is left as the layout set it.
               holder.title.setText(stationName);
               holder.title.setTextColor(color);
               if (holder.arrow != null) {
                  Matrix matrix = new Matrix();
                  holder.arrow.setScaleType(ImageView.ScaleType.MATRIX);
                  float groupWidth = this.width;
                  if (isExpanded) {
                     matrix.postRotate(90.0F, groupWidth / 2.0F, groupHeight / 2.0F);
                  } else {
                     matrix.postRotate(270.0F, groupWidth / 2.0F, groupHeight / 2.0F);
                  }

                  holder.arrow.setImageMatrix(matrix);
               }
            }
         } else {
            groupView = convertView;
         }

         return groupView;
      }
   }
}
