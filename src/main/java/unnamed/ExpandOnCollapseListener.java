/*
 * Group-collapse listener that expands the collapsed group again at once, so the list's groups
 * stay open. Kind 0 expands the group in a FromToLineActivity's expandableListView. Any other kind
 * expands it in a FromToTimeActivity's groupList.
 */
package unnamed;

import android.widget.ExpandableListView;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToLineActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToTimeActivity;

public final class ExpandOnCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    public final BaseTabActivity activity;
    public final byte kind;


    public ExpandOnCollapseListener(BaseTabActivity activity, byte kind){
      super();
      this.kind=kind;
      this.activity=activity;
   }

   @Override
   public final void onGroupCollapse(int groupPosition) {
      BaseTabActivity activity = this.activity;
      switch (this.kind) {
         case 0: {
            // The activity must match the kind's cast, or the first collapse throws
            // ClassCastException.
            FromToLineActivity lineActivity = (FromToLineActivity) activity;
            int currentVehicleNum = FromToLineActivity.currentVehicleNum;
            lineActivity.expandableListView.expandGroup(groupPosition);
            return;
         }
         default: {
            FromToTimeActivity timeActivity = (FromToTimeActivity) activity;
            DateTimeSet searchDateTime = FromToTimeActivity.searchDateTime;
            timeActivity.groupList.expandGroup(groupPosition);
            return;
         }
      }
   }
}
