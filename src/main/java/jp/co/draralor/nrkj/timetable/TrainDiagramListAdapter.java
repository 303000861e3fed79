/*
 * Flattens a TrainDiagram into rows for an Android list. For each hour block it adds an
 * hour-header row. For types 0 and 1 it then adds one row per train running on the chosen day; for
 * type 2 it adds a single row holding all of that hour's matching minutes as text. type also
 * selects the row layout and which text fields are filled. date picks weekday (0), Saturday (1) or
 * Sunday (2). The row list is built once in the constructor, getView recycles views through
 * ViewHolder, and getHourPosition maps an hour to a scroll position.
 */
package jp.co.draralor.nrkj.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;

/**
 * 列車時刻表のViewを作成するアダプタ
 */
public class TrainDiagramListAdapter extends BaseAdapter {

	protected final Context mContext;

	protected TrainDiagram mTrainDiagram;

	protected final LayoutInflater mInflater;
	
	/**
	 * Stays 0 if the type is not 0, 1 or 2.
	 */
	int mResourceId;
	
	 private ArrayList<DiagramMinute> minutes;
	 
	 private int mDiagramType;
	 
	 private int mDiagramDate;

	/**
	 * Hours below this are treated as past midnight and searched as 24 to 27.
	 */
	private static final int SEARCH_LASTDAY = 4; 	// 検索の時刻は四時台まで、つまり、0:00 ~ 3:00

	public TrainDiagramListAdapter( Context context, TrainDiagram trainDiagram, int type, int date ) {
		mContext = context;
		mTrainDiagram = trainDiagram;
		mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		minutes = new ArrayList<DiagramMinute>();
		// Must run before the list is built, because it sets mDiagramDate, which the builders use.
		setTypeAndDate(type, date);
		if( type == 2 ){
			createStationMiutes(trainDiagram, mDiagramDate);
		}else{
			createMiutes(trainDiagram, mDiagramDate);
		}
	}

	private void setTypeAndDate(int type, int date) {
		this.mDiagramType = type;
		this.mDiagramDate = date;
		switch(mDiagramType){
		case 0 :
			mResourceId = R.layout.train_diagram_type_list_row;
			break;
		case 1 :
			mResourceId = R.layout.train_diagram_type_from_to_row;
			break;
		case 2 :
			mResourceId = R.layout.train_diagram_type_station_row;
			break;
		}
	}

	
	/**
	 * 行数を返す
	 */
	@Override
	public int getCount() {
		return minutes.size();
	}

	/**
	 * 指定した位置のデータを返す
	 */
	@Override
	public Object getItem( int position ) {
		return minutes.get( position );
	}

	/**
	 * 指定した位置のIDを返す
	 */
	@Override
	public long getItemId( int position ) {
		return position;
	}

	/**
	 * 指定した位置のセルViewを返す
	 */
	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		ViewHolder holder= null;

		if( convertView == null ) {
			convertView = mInflater.inflate(mResourceId, null);
			
			holder = new ViewHolder();
			holder.departTextView = (TextView) convertView.findViewById( R.id.departTextView );
			holder.lineTextView = (TextView) convertView.findViewById( R.id.lineTextView );
			holder.hourLayout = (LinearLayout)convertView.findViewById(R.id.hourLayout);
			holder.fromToLayout = (LinearLayout)convertView.findViewById(R.id.fromTolayout);
			holder.hourTextView = (TextView)convertView.findViewById(R.id.hourTextView);
			holder.arriveTextView = (TextView)convertView.findViewById(R.id.arriveTextView);
			holder.typeTextView = (TextView)convertView.findViewById(R.id.typeTextView);
			
			// Storing the holder on the view lets recycled rows skip the findViewById lookups.
			convertView.setTag( holder );
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		displayView(holder,position);
		return convertView;
	}
	

	private void displayView(ViewHolder holder, int position) {
		DiagramMinute dm = minutes.get(position);
		// Header rows hide the train fields and show only the hour number.
		if(dm.isHourHeader()){
			holder.fromToLayout.setVisibility(View.GONE);
			holder.hourLayout.setVisibility(View.VISIBLE);
			holder.hourTextView.setText("" + dm.hour);			
		}else{
			holder.fromToLayout.setVisibility(View.VISIBLE);
			holder.hourLayout.setVisibility(View.GONE);
			
			// Type 0 fills the train type field, type 1 fills the arrival field, and type 2 shows
			// the line text that was built in advance.
			switch(mDiagramType){
			case 0 :
				holder.departTextView.setText(TrainDiagramDisp.stringOfLeave(dm,  mTrainDiagram.rosen));
				holder.lineTextView.setText(TrainDiagramDisp.stringOfTypeWeek(dm, mTrainDiagram));
				holder.typeTextView.setText(TrainDiagramDisp.stringOfType(dm, mTrainDiagram));
				break;

			case 1 :
				holder.departTextView.setText(TrainDiagramDisp.stringOfLeave(dm,  mTrainDiagram.rosen));
				holder.lineTextView.setText(TrainDiagramDisp.stringOfTypeWeek(dm, mTrainDiagram));
				holder.arriveTextView.setText(TrainDiagramDisp.stringOfArrive(dm));
				break;
				
			case 2 :
				// The row's text is the line set by createStationMiutes.
				holder.departTextView.setText(dm.line);
				break;
			}
		}
	}

	/**
	 * A week value other than 0, 1 or 2 adds only hour headers and no trains.
	 */
	private void createMiutes(TrainDiagram trainDiagram, int week) {
		this.minutes.clear();
		int size = trainDiagram.information.size();
		for(int i=0;i<size;i++){
			TrainDiagramInformation information = trainDiagram.information.get(i);
			DiagramMinute dh = new DiagramMinute();
			dh.setHourHeader(information.hour);
			this.minutes.add(dh);
			// Only the first numberOfMinutes entries are valid, because the count is lowered when
			// entries are filtered while reading.
			int n = information.numberOfMinutes;
			for(int j=0;j<n;j++){
				switch(week){
				case 0:
					if(information.week[j] == 1){
						DiagramMinute dm = information.getDiagramMinute(j, information.hour);
						this.minutes.add(dm);
					}
					break;
				case 1:
					if(information.saturday[j] == 1){
						DiagramMinute dm = information.getDiagramMinute(j, information.hour);
						this.minutes.add(dm);
					}
					break;
				case 2:
					if(information.sunday[j] == 1){
						DiagramMinute dm = information.getDiagramMinute(j, information.hour);
						this.minutes.add(dm);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Every hour gets a header and one line row, even when no minute matches, in which case the
	 * line is empty.
	 */
	private void createStationMiutes(TrainDiagram trainDiagram, int week) {
		this.minutes.clear();
		int size = trainDiagram.information.size();
		for(int i=0;i<size;i++){
			 TrainDiagramInformation information = trainDiagram.information.get(i);
			DiagramMinute dh = new DiagramMinute();
			dh.setHourHeader(information.hour);
			this.minutes.add(dh);
			StringBuffer linebuffer = new StringBuffer(128);
			int n = information.numberOfMinutes;
			for(int j=0;j<n;j++){
				switch(week){
				case 0:
					if(information.week[j] == 1){
						// Each minute is zero-padded and followed by two spaces, so minutes 5 and
						// 35 give "05  35  ".
						linebuffer.append(String.format("%02d  ", information.leaveMinute[j]));
					}
					break;
				case 1:
					if(information.saturday[j] == 1){
						linebuffer.append(String.format("%02d  ", information.leaveMinute[j]));
					}
					break;
				case 2:
					if(information.sunday[j] == 1){
						linebuffer.append(String.format("%02d  ", information.leaveMinute[j]));
					}
					break;
				}

			}
			DiagramMinute dm = new DiagramMinute();
			dm.setLine(linebuffer.toString());
			this.minutes.add(dm);
		}
	}

	/* (非 Javadoc)
	 * 時間を指定して該当する時間の位置を取得する。
	 */
	public int getHourPosition(int specifyHour) {
		int size = minutes.size();
		int	i;
		
		// ４時迄を以降に時刻をプラスする
		if( specifyHour < SEARCH_LASTDAY ){
			specifyHour += 24;
		}

		// Scans every row, headers included, and stops at the first row whose hour is at least the
		// target; if there is none, the list size is returned.
		for(i=0;i<size;i++){
			DiagramMinute dm = minutes.get(i);
			if(specifyHour <= dm.hour){
				break;
			}
		}
		return i;
	}

	/**
	 * リスト各Viewの参照
	 */
	static class ViewHolder {
		TextView departTextView;
		TextView lineTextView;
		LinearLayout hourLayout;
		LinearLayout fromToLayout;
		TextView hourTextView;
		TextView arriveTextView;
		TextView typeTextView;
	}
}
