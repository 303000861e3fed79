/*
 * Parses one leg of a transfer-search route from two text records into an object that is filled
 * once and then only read. The first record is a comma-separated list of leg fields, whose column
 * positions come from the nested index table. The second record holds a stop count followed by one
 * field per stop, and each of those fields is handed to Stop. The constructor does all the
 * converting: it formats times, splits colours, sums transfer time and reads fares. The getters
 * only return what the constructor stored. A static field carries the last route index from one
 * instance to the next, so the order in which legs are built matters.
 */
package jp.co.draralor.wnavimodule.libs.norikae;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.wnavimodule.libs.comm.Argv;
import jp.co.draralor.wnavimodule.libs.comm.TextUtils;

public class Path {


	/**
	 * 路線名
	 */
	private String lineName;

	/**
	 * 経路種別
	 */
	private String routeType;

	/**
	 * 列車名
	 */
	private String trainName;

	/**
	 * バス会社名
	 */
	private String busCompanyName;

	/**
	 * 航空会社名
	 */
	private String airlineName;

	/**
	 * 乗車料金
	 */
	private int charge;

	/**
	 * 乗車料金地域コード
	 */
	private int chargeAreaCode;

	/**
	 * ドアフラグ
	 */
	private int doorFlag;

	/**
	 * 運賃
	 */
	private int fare;

	/**
	 * 運賃地域コード
	 */
	private int fareAreaCode;

	/**
	 * ICカードでの乗車料金
	 */
	private int icCharge;

	/**
	 * ICカードでの乗車料金地域コード
	 */
	private int icChargeAreaCode;

	/**
	 * ICカードでの特定区間料金該当コード
	 */
	private int icExceptionCode;

	/**
	 * ICカードでの運賃
	 */
	private int icFare;

	/**
	 * ICカードでの運賃地域コード
	 */
	private int icFareAreaCode;

	/**
	 * 特定区間料金該当コード
	 */
	private int exceptionCode;

	/**
	 * ICカード運賃の有無
	 */
	private boolean icFareAvailable;

	/**
	 * ICカード他路線経路
	 */
	private int icOriginalPath;

	/**
	 * 定期利用
	 */
	private boolean usingCommuter;

	/**
	 * 降車番線
	 */
	private String arrivePlatform;

	/**
	 * 降駅名
	 */
	private String arriveName;

	/**
	 * 降駅到着日(YYYYMMDD)
	 */
	private String arriveDate;

	/**
	 * 降駅緯度
	 */
	private int arriveLat;

	/**
	 * 降駅経度
	 */
	private int arriveLon;

	/**
	 * 降駅駅番号
	 */
	private String arriveStationNumber;

	/**
	 * 乗駅名
	 */
	private String departName;

	/**
	 * 乗駅出発日(YYYYMMDD)
	 */
	private String departDate;

	/**
	 * 乗駅緯度
	 */
	private int departLat;

	/**
	 * 乗駅経度
	 */
	private int departLon;

	/**
	 * 乗駅駅番号
	 */
	private String departStationNumber;

	/**
	 * 座席番号
	 */
	private String seatNumber;

	/**
	 * 座席種別
	 */
	private String seatType;

	/**
	 * 到着時刻(HH:MM)
	 */
	private String arriveTime;

	/**
	 * 出発時刻(HH:MM)
	 */
	private String departTime;

	/**
	 * 所要時間
	 */
	private int requiredTime;

	/**
	 * 乗換時間(待ち時間を含む)
	 */
	private int interchangeTime;

	/**
	 * 路線色情報
	 */
	private String[] lineColor;

	/**
	 * 路線種別
	 */
	private String lineType;

	/**
	 * 列車種別
	 */
	private String trainType;

	/**
	 * 環状線の方向
	 */
	private int loopDirection;

	/**
	 * 距離
	 */
	private int totalDistance;

	/**
	 * 経過駅数
	 */
	private int stationCount;

	/**
	 * 出発/到着時刻フラグ
	 */
	private int departTimeFlag;
	/**
	 * Arrival counterpart of departTimeFlag, read as an integer from its own column.
	 */
	private int arriveTimeFlag;

	/**
	 * 出発/到着天気フラグ
	 */
	private int departWeatherFlag;
	private int arriveWeatherFlag;

	/**
	 * 乗車番線
	 */
	private String departPlatform;


	/**
	 * routeのインデックス値
	 */
	private int index;

	/**
	 * Stored as the raw column text; the boarding position is not parsed here.
	 */
	private String departBoardingPosition;

	/**
	 * Stays null when the stop record's count is zero or negative; otherwise holds one Stop per
	 * listed field, in record order.
	 */
	private ArrayList<Stop> stops;

	static final int TIME_FLAG_ESTIMATED_TIME = 1; // 推定
	static final int TIME_FLAG_TIMETABLE_NOT_AVAILABLE = 2; // 未対応
	static final int TIME_FLAG_NON_STOP_STATION = -2; // 通過駅

	/**
	 * 乗換名("直通"等)
	 */
	private String interchange;

	// このpathがsplitである場合のindex
	private int splitIndex;
	/**
	 * Shared by every Path: each constructor writes its index here as its last step, and the next
	 * Path whose record has -1 in the index column takes this value instead.
	 */
	private static int previousPathIndex;

	ArrayList<String> reservations = new ArrayList<String>();

	/**
	 * Column positions in the comma-separated leg record; an instance is built per parse so the
	 * constructor flag can move some fields for the newer layout.
	 */
	private class PathIndex {
		int PATH_INDEX = 0;
		int SPLIT_NUMBER = 1;
		int DEPART_NAME = 2;
		int DEPART_DATE = 3;
		int DEPART_TIME = 4;
		int DEPART_TIME_FLAG = 5;
		int DEPART_WEATHER_FLAG = 6;
		int LINE_TYPE = 7;
		int LINE_NAME = 8;
		int TRAIN_NAME = 9;
		int DEPART_PLATFORM = 10;
		int DEPART_BOARDING_POSITION = 11;
		int REQUIRED_TIME = 12;
		int FARE = 13;
		int USING_COMMUTER = 14;
		int SEAT_NUMBER = 15;
		int AIR_FARE_TYPE = 16;
		int SEAT_TYPE = 17;
		int CHARGE = 18;
		int DIRECT_INTERCHANGE_TEXT = 19;
		int STANDARD_INTERCHANGE_TIME = 20;
		int INTERCHANGE_TIME = 21;
		int INTERCHANGE_WAITING_TIME = 22;
		int ARRIVE_NAME = 23;
		int ARRIVE_DATE = 24;
		int ARRIVE_TIME = 25;
		int ARRIVE_TIME_FLAG = 26;
		int ARRIVE_WEATHER_FLAG = 27;
		int EXCEPTION_CODE = 28;
		int FARE_AREA_CODE = 29;
		int CHARGE_AREA_CODE = 30;
		int LOOP_DIRECTION = 31;
		int ARRIVE_PLATFORM = 32;
		int TOTAL_DISTANCE = 33;
		int TRAIN_NUMBER = 34;
		int TRAIN_IDENTIFIER = 35;
		int TRAIN_TYPE = 36;
		int ROUND_TRIP_DISCOUNT_FLAG = 37;
		int BUS_LOCATION_FLAG = 38;
		int IC_FARE_AVAILABLE = 39;
		int IC_FARE = 40;
		int IC_FARE_AREA_CODE = 41;
		int IC_CHARGE = 42;
		int IC_CHARGE_AREA_CODE = 43;
		int IC_EXCEPTION_CODE = 44;
		int IC_ORIGINAL_PATH = 45;
		int AIRLINE_NAME = 46;
		int LINE_COLOR = 47;
		int ALIGHTING_POSITION_COUNT = 48;
		int ALIGHTING_POSITION_PATH_NUMBER = 49;
		int ROUTE_TYPE = 50;
		int BUS_COMPANY_NAME = 51;
		int STATION_COUNT = 52;
		int DOOR_FLAG = 53;
		int DEPART_STATION_NUMBER = 54;
		int ARRIVE_STATION_NUMBER = 55;
		int DEPART_LAT = 56;
		int DEPART_LON = 57;
		int ARRIVE_LAT = 58;
		int ARRIVE_LON = 59;
		int OTHER_SEAT_TYPES = 53;
		int DEPART_PREVIOUS_DATE = 54;
		int DEPART_PREVIOUS_TIME = 55;
		int DEPART_NEXT_DATE = 56;
		int DEPART_NEXT_TIME = 57;
		int ARRIVE_PREVIOUS_DATE = 58;
		int ARRIVE_PREVIOUS_TIME = 59;
		int ARRIVE_NEXT_DATE = 60;
		int ARRIVE_NEXT_TIME = 61;

		/**
		 * In the newer layout, columns 53 to 61 hold the seat-type and previous/next date and time
		 * fields, so the door flag, station numbers and coordinates move to 62 to 68; otherwise
		 * they keep the positions 53 to 59 set above.
		 */
		PathIndex(boolean is80OrNewer) {
			if(is80OrNewer) {
				DOOR_FLAG = 62;
				DEPART_STATION_NUMBER = 63;
				ARRIVE_STATION_NUMBER = 64;
				DEPART_LAT = 65;
				DEPART_LON = 66;
				ARRIVE_LAT = 67;
				ARRIVE_LON = 68;
			}
		}
	}

	/**
	 * records[0] is the leg line and records[1] the stop line, and both must be present;
	 * is80OrNewer selects the column layout that PathIndex uses for door flag, station numbers and
	 * coordinates.
	 */
	public Path(String[] records, boolean is80OrNewer) {

		// Only this first record feeds the scalar fields below; the stop record is read at the
		// end.
		String line = records[0];
		Argv argv = new Argv(line, ",", "");
		PathIndex pathIndex = new PathIndex(is80OrNewer);

		// 経路index
		index = argv.getInt(pathIndex.PATH_INDEX) != -1 ? argv.getInt(pathIndex.PATH_INDEX) : previousPathIndex;

		// 分割番号
		this.splitIndex = argv.getInt(pathIndex.SPLIT_NUMBER);

		// 乗駅名
		departName = TextUtils.removeExtras(argv.get(pathIndex.DEPART_NAME));

		// 日付
		departDate = argv.get(pathIndex.DEPART_DATE);

		// 乗車時刻
		departTime = String.format(Locale.ROOT, "%02d:%02d", argv.getInt(pathIndex.DEPART_TIME) / 100, argv.getInt(pathIndex.DEPART_TIME) % 100);
		// departTime above is built from an HHMM integer: 935 gives 935 / 100 = 9 and 935 % 100 =
		// 35, formatted as "09:35". Locale.ROOT keeps the digits ASCII whatever the device locale.
		departTimeFlag = argv.getInt(pathIndex.DEPART_TIME_FLAG);
		departWeatherFlag = argv.getInt(pathIndex.DEPART_WEATHER_FLAG);

		// 乗車番線
		departPlatform = argv.get(pathIndex.DEPART_PLATFORM);
		departBoardingPosition = argv.get(pathIndex.DEPART_BOARDING_POSITION);

		// These three columns shift with is80OrNewer through PathIndex; the other departure
		// columns keep one position in both layouts.
		departStationNumber = argv.get(pathIndex.DEPART_STATION_NUMBER);
		departLat = argv.getInt(pathIndex.DEPART_LAT);
		departLon = argv.getInt(pathIndex.DEPART_LON);

		// 降車駅
		arriveName = TextUtils.removeExtras(argv.get(pathIndex.ARRIVE_NAME));

		// 日付
		arriveDate = argv.get(pathIndex.ARRIVE_DATE);

		// 降車時刻
		arriveTime = String.format(Locale.ROOT,"%02d:%02d", argv.getInt(pathIndex.ARRIVE_TIME) / 100, argv.getInt(pathIndex.ARRIVE_TIME) % 100);
		arriveTimeFlag = argv.getInt(pathIndex.ARRIVE_TIME_FLAG);
		arriveWeatherFlag = argv.getInt(pathIndex.ARRIVE_WEATHER_FLAG);

		// 降車番線
		arrivePlatform = argv.get(pathIndex.ARRIVE_PLATFORM);

		// Same layout switch as the departure station number and coordinates.
		arriveStationNumber = argv.get(pathIndex.ARRIVE_STATION_NUMBER);
		arriveLat = argv.getInt(pathIndex.ARRIVE_LAT);
		arriveLon = argv.getInt(pathIndex.ARRIVE_LON);

		// 路線種別
		lineType = argv.get(pathIndex.LINE_TYPE);

		// 路線名
		lineName = argv.get(pathIndex.LINE_NAME);

		// 色情報
		lineColor = argv.get(pathIndex.LINE_COLOR).split(":");

		// 列車名
		trainName = argv.get(pathIndex.TRAIN_NAME);
		// 列車種別
		trainType = argv.get(pathIndex.TRAIN_TYPE);

		// 経路種別
		routeType = argv.get(pathIndex.ROUTE_TYPE);
		// Bus company and airline names are read for every leg whatever its route type, so they
		// hold whatever text those columns carry.
		busCompanyName = argv.get(pathIndex.BUS_COMPANY_NAME);
		airlineName = argv.get(pathIndex.AIRLINE_NAME);

		// 所要時間
		requiredTime = argv.getInt(pathIndex.REQUIRED_TIME);
		// 距離
		totalDistance = argv.getInt(pathIndex.TOTAL_DISTANCE);

		// 経過駅数
		stationCount = argv.getInt(pathIndex.STATION_COUNT);

		// 定期利用
		usingCommuter = argv.getInt(pathIndex.USING_COMMUTER) == 1;

		// 運賃
		fare = argv.getInt(pathIndex.FARE);
		// Amounts and their area and exception codes are stored exactly as read; no total is
		// formed here and the codes are not interpreted.
		charge = argv.getInt(pathIndex.CHARGE);
		exceptionCode = argv.getInt(pathIndex.EXCEPTION_CODE);
		fareAreaCode = argv.getInt(pathIndex.FARE_AREA_CODE);
		chargeAreaCode = argv.getInt(pathIndex.CHARGE_AREA_CODE);
		// A flag column becomes true only when it equals exactly 1; any other value, including -1,
		// gives false.
		icFareAvailable = argv.getInt(pathIndex.IC_FARE_AVAILABLE) == 1;
		icFare = argv.getInt(pathIndex.IC_FARE);
		icCharge = argv.getInt(pathIndex.IC_CHARGE);
		icExceptionCode = argv.getInt(pathIndex.IC_EXCEPTION_CODE);
		icFareAreaCode = argv.getInt(pathIndex.IC_FARE_AREA_CODE);
		icChargeAreaCode = argv.getInt(pathIndex.IC_CHARGE_AREA_CODE);
		icOriginalPath = argv.getInt(pathIndex.IC_ORIGINAL_PATH);

		// 座席種別情報
		seatType = argv.get(pathIndex.SEAT_TYPE);
		seatNumber = argv.get(pathIndex.SEAT_NUMBER);

		// 直通情報
		interchange = argv.get(pathIndex.DIRECT_INTERCHANGE_TEXT);

		// 乗換時間
		int it = argv.getInt(pathIndex.INTERCHANGE_TIME);
		// The stored transfer time adds the waiting time to the base transfer time, so 3 and 5
		// give 8.
		interchangeTime = it + argv.getInt(pathIndex.INTERCHANGE_WAITING_TIME);

		busLocationFlag = argv.getInt(pathIndex.BUS_LOCATION_FLAG) == 1;

		loopDirection = argv.getInt(pathIndex.LOOP_DIRECTION);
		// The door flag is read through the two-argument getInt, passed 0, unlike the other
		// integer fields.
		doorFlag = argv.getInt(pathIndex.DOOR_FLAG, 0);

		// Splitting with limit -1 keeps trailing empty fields, so an empty stop field still takes
		// its slot and the stop count lines up with the array positions.
		String[] stopsStr = records[1].split(",", -1);
		// The first field is the stop count; Integer.valueOf throws NumberFormatException if it is
		// not an integer, and the record needs at least that many fields after it.
		int stopCount = Integer.valueOf(stopsStr[0]);
		if(stopCount > 0){
			stops = new ArrayList<>();
			// Runs from 1 to stopCount inclusive: a stop line "2,a,b" yields Stop("a") and then
			// Stop("b").
			for(int i = 1; i < stopCount + 1; i++) {
				Stop stop = new Stop(stopsStr[i]);
				stops.add(stop);
			}
		}

		// Written last, so only a leg whose parse ran to the end becomes the fallback index for
		// the next one.
		previousPathIndex = index;
	}

	public String getAirlineName() {
		return airlineName;
	}

	public String getArriveDate() {
		return arriveDate;
	}

	public int getArriveLat() {
		return arriveLat;
	}

	public int getArriveLon() {
		return arriveLon;
	}

	public String getArriveName() {
		return arriveName;
	}

	public String getArrivePlatform() {
		return arrivePlatform;
	}

	public String getArriveStationNumber() {
		return arriveStationNumber;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public int getArriveTimeFlag() {
		return arriveTimeFlag;
	}

	public int getArriveWeatherFlag() {
		return arriveWeatherFlag;
	}

	public String getBusCompanyName() {
		return busCompanyName;
	}

	public int getCharge() {
		return charge;
	}

	public int getChargeAreaCode() {
		return chargeAreaCode;
	}

	public String getDepartBoardingPosition() {
		return departBoardingPosition;
	}

	public String getDepartDate() {
		return departDate;
	}

	public int getDepartLat() {
		return departLat;
	}

	public int getDepartLon() {
		return departLon;
	}

	public String getDepartName() {
		return departName;
	}

	public String getDepartPlatform() {
		return departPlatform;
	}

	public String getDepartStationNumber() {
		return departStationNumber;
	}

	public String getDepartTime() {
		return departTime;
	}

	public int getDepartTimeFlag() {
		return departTimeFlag;
	}

	public int getDepartWeatherFlag() {
		return departWeatherFlag;
	}

	public int getDoorFlag() {
		return doorFlag;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}

	public int getFare() {
		return fare;
	}

	public int getFareAreaCode() {
		return fareAreaCode;
	}

	public int getIcCharge() {
		return icCharge;
	}

	public int getIcChargeAreaCode() {
		return icChargeAreaCode;
	}

	public int getIcExceptionCode() {
		return icExceptionCode;
	}

	public int getIcFare() {
		return icFare;
	}

	public int getIcFareAreaCode() {
		return icFareAreaCode;
	}

	public int getIcOriginalPath() {
		return icOriginalPath;
	}

	public int getIndex() {
		return index;
	}

	public String getInterchange() {
		return interchange;
	}

	public int getInterchangeTime() {
		return interchangeTime;
	}

	/**
	 * The colour column split on ':': "a:b" gives two entries, and a value without a colon gives
	 * one entry. The array itself is returned, so a caller's edits show up in this Path.
	 */
	public String[] getLineColor() {
		return lineColor;
	}

	public String getLineName() {
		return lineName;
	}

	public String getLineType() {
		return lineType;
	}

	public int getLoopDirection() {
		return loopDirection;
	}

	public int getRequiredTime() {
		return requiredTime;
	}

	public String getRouteType() {
		return routeType;
	}

	public String getSeatNumber() {
		return seatNumber;
	}

	public String getSeatType() {
		return seatType;
	}

	public int getSplitIndex() {
		return splitIndex;
	}

	public int getStationCount() {
		return stationCount;
	}

	/**
	 * Returns null rather than an empty list when the stop count was zero or less.
	 */
	public ArrayList<Stop> getStops() {
		return stops;
	}

	public int getTotalDistance() {
		return totalDistance;
	}

	public String getTrainName() {
		return trainName;
	}

	public String getTrainType() {
		return trainType;
	}

	public boolean hasBusLocationFlag() {
		return busLocationFlag;
	}

	/**
	 * True only when the interchange text equals "直通" exactly; interchange must be non-null.
	 */
	public boolean isDirect() {
		return interchange.equals("直通");
	}

	public boolean isIcFareAvailable() {
		return icFareAvailable;
	}

	public boolean isUsingCommuter() {
		return usingCommuter;
	}

	/**
	 * A leg counts as walking when its line type is "E" or its line name is "ＪＲ徒歩"; both fields
	 * must be non-null.
	 */
	public boolean isWalkPath() {
		return this.lineType.equals("E") || this.lineName.equals("ＪＲ徒歩");
	}

	/**
	 * Set in the constructor from the bus-location column, where it becomes true only for the
	 * value 1.
	 */
	private boolean busLocationFlag;
}
