/*
 * Reads one hour's block of a binary timetable stream: a two-byte hour, a two-byte entry count,
 * then that many ten-byte records. Each record is decoded into parallel arrays at the same index,
 * so entry i is spread across leaveMinute[i], type[i], week[i] and so on. read drives
 * addInformation once per record. When the nozomi flag is set, records whose type is not 1 are
 * read but not stored, and numberOfMinutes is lowered to the stored count. getDiagramMinute then
 * copies one stored index into a DiagramMinute. The read buffers are static, so every instance
 * shares them.
 */
package jp.co.draralor.nrkj.timetable;

import java.io.BufferedInputStream;
import java.io.IOException;

import jp.co.draralor.nrkj.NrkjUtil;

public class TrainDiagramInformation {

	/**
	 * Length of one record in bytes, which is also the size of BODY_BUFF.
	 */
	static int kDIAGRAMBODYSIZE = 10;			// 時刻体サイズ
	static byte[]	BODY_BUFF = new byte[kDIAGRAMBODYSIZE];
	/**
	 * Each header field (hour, then entry count) is two bytes.
	 */
	static byte[]	HEADER_BUFF = new byte[2];
	
	// 1分毎に使う配列
	public int[] leaveMinute ;		// 発着分
	public int[] type;				// 種別
	public int[] arrive;			// まで換算分
	public int[] week;				// ・・・・・・・・・・平日
	public int[] saturday;			// ・・・・・・・・・・・・土曜
	public int[] sunday;			// ・・・・・・・・・・・・日曜
	public int[] depart;			// ・・・・・・・・・・・・発車
	public int[] arriveHour;		// まで時刻
	public int[] arriveMinute;		// ・・・・・・・・・・・分
	public int[] diagramSupport;	// 運転ダイアサポートコード	
	public int[] goban;				// 号番

	// 時分のヘッダ部
	public int hour;		// 時
	public int numberOfMinutes;	// 分が何点あるか

	// データが新幹線(のぞみ)かどうか
	private boolean mIsNozomi;
		
	/**
	 * When true, only records of type 1 are kept.
	 */
	public TrainDiagramInformation(boolean sinkansen){
		mIsNozomi = sinkansen;
	}
	
	/**
	 * A count of zero or less leaves the arrays as they were, which is harmless because read then
	 * loops zero times.
	 */
	private void initArray(int count){
		if(count > 0){
			leaveMinute = new int[count];
			type = new int[count];
			arrive = new int[count];
			week = new int[count];
			saturday = new int[count];
			sunday = new int[count];
			depart = new int[count];
			arriveHour = new int[count];
			arriveMinute = new int[count];
			diagramSupport = new int[count];
			goban = new int[count];
		}
	}
	
	// 情報を追加する。
	private boolean addInformation(BufferedInputStream br, int position) throws IOException
	{
		if( -1 == br.read(BODY_BUFF) ){
			return false;
		}
		
		// のぞみ指定時は、のぞみ以外を追加する情報に入れない。
		int itype = (BODY_BUFF[1] - ' ');
		// A filtered record has still been consumed from the stream, so the next call reads the
		// following record.
		if( itype != 1 && mIsNozomi){
			return false;
		}
		
		leaveMinute[position] = (BODY_BUFF[0] - ' ');		// 発着分
		type[position] = (BODY_BUFF[1] - ' ');				// 種別
		// This field subtracts one more than the others, so '!' decodes to 0 here.
		arrive[position] = (BODY_BUFF[2] - ' ' -1);			// まで換算分
		// If byte 3 is a hex digit 0-9 or A-F, its value becomes the day bit field; any other byte
		// leaves the arrive value as the bits.
		int week_bit = arrive[position];					// ビット情報。16進文字でない場合はまで換算分のまま
		if(BODY_BUFF[3] >= '0' && BODY_BUFF[3] <= '9'){
			week_bit = BODY_BUFF[3] - '0';
		}else if(BODY_BUFF[3] >= 'A' && BODY_BUFF[3] <= 'F'){
			week_bit = (BODY_BUFF[3] - 'A' + 10);
		}
		
		// Bit 8 is weekday, 4 Saturday, 2 Sunday and 1 depart; for example 'C' is 12 (binary
		// 1100), which gives weekday 1, Saturday 1, Sunday 0 and depart 0.
		week[position] = (week_bit & 0x08) > 0 ? 1 : 0;				// ・・・・・・・・・・平日
		saturday[position] = (week_bit & 0x04) > 0 ? 1 : 0;			// ・・・・・・・・・・・・土曜
		sunday[position] = (week_bit & 0x02) > 0 ? 1 : 0;			// ・・・・・・・・・・・・日曜
		depart[position] = (week_bit & 0x01) > 0 ? 1 : 0;			// ・・・・・・・・・・・・発車
		arriveHour[position] = (BODY_BUFF[4] - ' ');			// まで時刻
		arriveMinute[position] = (BODY_BUFF[5] - ' ');			// ・・・・・・・・・・・分
		diagramSupport[position] = (BODY_BUFF[6] - ' ');		// 運転ダイアサポートコード	
		// The last three bytes hold the number as text.
		String strGono = new String(BODY_BUFF,7,3);
		goban[position] = NrkjUtil.toInt(strGono);				// 号番
		return true;
	}

	//時刻データをBufferedInputStreamからのデータを読み込む（小時単位）
	public int read(BufferedInputStream br) throws IOException 
	{
		if( -1 == br.read(HEADER_BUFF) ){
			return -1;
		}
		this.hour = NrkjUtil.toInt(HEADER_BUFF);
		
		// Returns -1 if either header field cannot be read, leaving hour possibly already updated.
		if( -1 == br.read(HEADER_BUFF) ){
			return -1;
		}
		this.numberOfMinutes = NrkjUtil.toInt(HEADER_BUFF);
		
		// ヘッダ情報からサイズ作成
		initArray(numberOfMinutes);
		
		int pos = 0;
		
		//時刻の数だけ処理を繰り返す
		for( int i = 0; i < numberOfMinutes; i++ ) {
			// pos only advances on stored records, so kept entries are packed at the front of the
			// arrays without gaps.
			if( addInformation(br, pos) ){
				pos++;
			}
		}
		
		// From here on, only indices below numberOfMinutes are valid, even though the arrays may
		// be longer.
		this.numberOfMinutes = pos;
		
		return 1;
	}
	
	// 指定位置の情報からDiagramMinuteを作成する
	public DiagramMinute getDiagramMinute(int position, int leaveHour){
		// position must be below numberOfMinutes; the hour is taken from the caller rather than
		// from this block.
		DiagramMinute dm = new DiagramMinute();
		dm.leaveMinute = leaveMinute[position];		// 発着分
		dm.type = type[position];					// 種別
		dm.arrive = arrive[position];				// まで換算分
		dm.depart = depart[position];				// ・・・・・・・・・・発車
		dm.arriveHour = arriveHour[position];		// まで時刻
		dm.arriveMinute = arriveMinute[position];	// ・・・・・・・・・・ふん
		dm.diagramSupport = diagramSupport[position];// 運転ダイアサポートコード	
		dm.goban = goban[position];					// 号番
		dm.week = week[position];
		dm.saturday = saturday[position];
		dm.sunday = sunday[position];
		dm.hour = leaveHour;
		return dm;
	}	
}
