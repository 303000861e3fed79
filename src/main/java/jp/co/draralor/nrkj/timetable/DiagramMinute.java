/*
 * Plain data for one timetable row: either a departure with its flags, indices into TrainDiagram's
 * types and arrives arrays and an arrival time, or an hour header row set through setHourHeader.
 */
package jp.co.draralor.nrkj.timetable;

public class DiagramMinute{
	
	public int diagramSupport;			//支援フラグ
	public int depart;					//発車フラグ
	public int type;					//種別のインデックス
	public int arrive;					//行き先のインデックス
	public int goban;					//号番
	public int saturday;				//土曜
	public int sunday;					//日曜
	public int week;					//平日
	
	public int hour;                    //時
	public int arriveHour;                      //到着時
	public int arriveMinute;                      //到着分
	public int leaveMinute;                //発車分
	
	public boolean isHourHeader = false;	//時の見出し行かどうか
	
	String line;
	
	/**
	 * Marks the row as a header; the other fields keep their values.
	 */
	public void setHourHeader(int hour) {
		isHourHeader = true;
		this.hour = hour;
	}
	
	public boolean isHourHeader() {
		return isHourHeader;
	}
	
	public void setLine(String line) {
		this.line = line; 
	}
	
}
