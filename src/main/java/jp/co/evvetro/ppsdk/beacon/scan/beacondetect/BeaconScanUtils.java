/*
 * Stateless helpers that carry a beacon sighting through detection. Registered beacons stored as
 * JSON become BeaconInfo objects, and those become scan filters keyed on their UUIDs. A raw
 * advertisement is parsed back into UUID, major and minor strings, which are then matched against
 * registration keys from the most to the least specific. Signal strength is judged from the last
 * entries of a list of RssiHistory slots. The remaining methods report whether location, Bluetooth
 * and the needed permissions are available.
 */
package jp.co.evvetro.ppsdk.beacon.scan.beacondetect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDataDBEntity;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

public abstract class BeaconScanUtils {

   /**
    * Returns an empty list unless the record is longer than 30 bytes and carries the iBeacon
    * prefix at offsets 5..8. Otherwise it returns three strings: the UUID from bytes 9..24,
    * formatted 8-4-4-4-12 in uppercase hex, and major and minor as decimal strings read big-endian
    * from bytes 25..26 and 27..28.
    */
   public static ArrayList parseIBeaconRecords(byte[] record) {
      ArrayList beaconList = new ArrayList();
      // iBeacon advertisement: Apple company id 0x004C, type 0x02, length 0x15
      if (record.length <= 30 || record[5] != 76 || record[6] != 0 || record[7] != 2 || record[8] != 21) {
         return beaconList;
      }

      StringBuilder majorHexBuilder = new StringBuilder();
      // Masking with 255 turns the signed byte into 0..255 before hex conversion.
      majorHexBuilder.append(byteToHex(record[9] & 255));
      majorHexBuilder.append(byteToHex(record[10] & 255));
      majorHexBuilder.append(byteToHex(record[11] & 255));
      majorHexBuilder.append(byteToHex(record[12] & 255));
      majorHexBuilder.append("-");
      majorHexBuilder.append(byteToHex(record[13] & 255));
      majorHexBuilder.append(byteToHex(record[14] & 255));
      majorHexBuilder.append("-");
      majorHexBuilder.append(byteToHex(record[15] & 255));
      majorHexBuilder.append(byteToHex(record[16] & 255));
      majorHexBuilder.append("-");
      majorHexBuilder.append(byteToHex(record[17] & 255));
      majorHexBuilder.append(byteToHex(record[18] & 255));
      majorHexBuilder.append("-");
      majorHexBuilder.append(byteToHex(record[19] & 255));
      majorHexBuilder.append(byteToHex(record[20] & 255));
      majorHexBuilder.append(byteToHex(record[21] & 255));
      majorHexBuilder.append(byteToHex(record[22] & 255));
      majorHexBuilder.append(byteToHex(record[23] & 255));
      majorHexBuilder.append(byteToHex(record[24] & 255));
      String uuid = majorHexBuilder.toString();

      // Example: bytes 0x01 and 0x2C give "012C", which parses to the major "300".
      String majorStr = byteToHex(record[25] & 255) + byteToHex(record[26] & 255);
      String minorStr = byteToHex(record[27] & 255) + byteToHex(record[28] & 255);
      String majorValue = null;
      String minorValue = null;

      try {
         majorValue = String.valueOf(Integer.parseInt(majorStr, 16));
         minorValue = String.valueOf(Integer.parseInt(minorStr, 16));
      } catch (NumberFormatException e) {
      }

      // The values stay null only if parsing failed; then nothing is added and the list remains
      // empty.
      if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(majorValue) && !TextUtils.isEmpty(minorValue)) {
         beaconList.add(uuid);
         beaconList.add(majorValue);
         beaconList.add(minorValue);
      }

      return beaconList;
   }

   /**
    * Returns true only when at least nine slots exist and each of the last nine in the list has an
    * average below rssiThreshold. It counts weak slots backwards from the end and stops at the
    * first slot that is not weak.
    */
   public static boolean isWeakSignal(ArrayList rssiHistoryList, int rssiThreshold) {
      int count = 9;
      if (count > rssiHistoryList.size()) {
         rssiHistoryList.size();
         return false;
      }
      int index = rssiHistoryList.size() - 1;
      int startIndex = rssiHistoryList.size() - count;
      int weakCount = 0;

      if (startIndex <= index) {
         while (true) {
            RssiHistory rssiHistory = (RssiHistory) rssiHistoryList.get(index);
            float rssiAverage;
            if (rssiHistory.rssiValues.size() > 0) {
               Iterator iterator = rssiHistory.rssiValues.iterator();
               int sum = 0;
               while (iterator.hasNext()) {
                  Object next = iterator.next();
                  sum = sum + ((Number) next).intValue();
               }
               rssiAverage = (float) sum / rssiHistory.rssiValues.size();
            } else {
               // A slot with no readings counts as -120, so it is weak for any threshold above
               // -120.
               rssiAverage = -120.0F;
            }
            // Example: with threshold -90 and the last nine averages all at -95, weakCount reaches
            // 9 and the result is true. If the third slot from the end averages -80, counting
            // stops at 2 and the result is false.
            if (rssiThreshold > rssiAverage) {
               weakCount++;
               if (index != startIndex) {
                  index--;
                  continue;
               }
               break;
            }
            // The first entry at or above the threshold ends the run; its values are read but not used
            RssiHistory rssiHistory2 = (RssiHistory) rssiHistoryList.get(index);
            if (rssiHistory2.rssiValues.size() > 0) {
               Iterator iterator2 = rssiHistory2.rssiValues.iterator();
               while (iterator2.hasNext()) {
                  Object next2 = iterator2.next();
                  ((Number) next2).intValue();
               }
               rssiHistory2.rssiValues.size();
            }
            break;
         }
      }

      return count == weakCount;
   }

   /**
    * Parses the beacon data JSON of each PP3BBeaconDataDBEntity into a BeaconInfo, keeping the
    * input order. Any JSON or cast error aborts the whole conversion.
    */
   public static ArrayList<BeaconInfo> parseBeaconEntities(ArrayList currentList) {
      try {
         ArrayList<BeaconInfo> beaconInfoList = new ArrayList<>();

         Iterator iterator = currentList.iterator();
         while (iterator.hasNext()) {
            PP3BBeaconDataDBEntity entity = (PP3BBeaconDataDBEntity) iterator.next();
            JSONObject jsonObject = new JSONObject(entity.getBeaconData());

            Integer major = null;
            // optInt yields 0 for a missing key, so only an explicit -1 becomes null; the same
            // holds for minor below.
            int majorInt = jsonObject.optInt("major");
            if (-1 != majorInt) {
               major = Integer.valueOf(majorInt);
            }
            Integer minor = null;
            int minorInt = jsonObject.optInt("minor");
            if (-1 != minorInt) {
               minor = Integer.valueOf(minorInt);
            }

            String property = null;
            // property and beacon_tags stay null when their keys are absent; latitude and
            // longitude come from optDouble, which gives NaN when a key is missing.
            if (jsonObject.has("property")) {
               property = jsonObject.optString("property");
            }

            JSONArray JSONArray = null;
            if (jsonObject.has("beacon_tags")) {
               JSONArray = jsonObject.optJSONArray("beacon_tags");
            }

            beaconInfoList.add(new BeaconInfo(
                    jsonObject.optInt("id"),
                    Objects.requireNonNull(jsonObject.optString("name")),
                    Objects.requireNonNull(jsonObject.optString("uuid")),
                    major,
                    minor,
                    jsonObject.optDouble("latitude"),
                    jsonObject.optDouble("longitude"),
                    property,
                    JSONArray));
         }

         return beaconInfoList;
      } catch (Throwable thrown) {
         // JSON errors are rethrown unchecked
         throw sneakyThrow(thrown);
      }
   }

    /**
     * Returns false when the location service is missing or is not a LocationManager; otherwise it
     * reports whether location is switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        Object systemService = context.getSystemService("location");

        LocationManager locationManager = null;

        if (systemService instanceof LocationManager) {
            locationManager = (LocationManager) systemService;
        }

        if (locationManager != null) {
            locationManager.isLocationEnabled();
        }
        if (locationManager != null) {
            return locationManager.isLocationEnabled();
        }

        return false;
    }

   /**
    * Requires a non-null adapter and returns BluetoothAdapter.isEnabled().
    */
   public static boolean isBluetoothEnabled(BluetoothAdapter bluetoothAdapter) {
      bluetoothAdapter.isEnabled();
      return bluetoothAdapter.isEnabled();
   }

   /**
    * Below API 31, both BLUETOOTH and BLUETOOTH_ADMIN must be granted; from 31 on, BLUETOOTH_SCAN
    * must be. After that, the result depends on ACCESS_FINE_LOCATION alone. 0 is
    * PackageManager.PERMISSION_GRANTED.
    */
   public static boolean hasScanPermissions(Context context) {
      int sdkVersion = Build.VERSION.SDK_INT;
      if (sdkVersion < 31) {
         if (ContextCompat.checkSelfPermission(context,"android.permission.BLUETOOTH") != 0 ||
                 ContextCompat.checkSelfPermission(context,"android.permission.BLUETOOTH_ADMIN") != 0) {
            return false;
         }
      }
      if (sdkVersion >= 31 && ContextCompat.checkSelfPermission(context,"android.permission.BLUETOOTH_SCAN") != 0) {
         return false;
      }
      ContextCompat.checkSelfPermission(context,"android.permission.ACCESS_FINE_LOCATION");
      ContextCompat.checkSelfPermission(context,"android.permission.ACCESS_COARSE_LOCATION");
      ContextCompat.checkSelfPermission(context,"android.permission.ACCESS_BACKGROUND_LOCATION");
      return ContextCompat.checkSelfPermission(context,"android.permission.ACCESS_FINE_LOCATION") == 0;
   }

    /**
     * Builds the registration key UUID_major_minor with the UUID uppercased under Locale.ROOT, so
     * lookups ignore UUID case. A null major or minor leaves its slot empty, e.g. ("ab", 1, null)
     * gives "AB_1_".
     */
    public static String buildKey(String uuid, Integer major, Integer minor) {
        StringBuilder builder = new StringBuilder();
        String upperStr = uuid.toUpperCase(Locale.ROOT);
        builder.append(upperStr);
        builder.append("_");
        if (major != null) {
            builder.append(major.intValue());
        }
        builder.append("_");
        if (minor != null) {
            builder.append(minor.intValue());
        }
        return builder.toString();
    }

    /**
     * Looks up a sighting under four keys, from most to least specific, and returns those present
     * in detectStates in that order. major and minor must be decimal strings, as
     * parseIBeaconRecords produces, or parseInt throws NumberFormatException. Example: "ab", "1",
     * "2" tries AB_1_2, AB_1_, AB__2 and AB__.
     */
    public static ArrayList<String> findMatchingKeys(HashMap detectStates, String uuid, String major, String minor) {
        ArrayList<String> findList = new ArrayList<>();
        String keyUMm = buildKey(uuid, Integer.valueOf(Integer.parseInt(major)), Integer.valueOf(Integer.parseInt(minor)));
        if (detectStates.containsKey(keyUMm)) {
            findList.add(keyUMm);
        }
        String keyUM = buildKey(uuid, Integer.valueOf(Integer.parseInt(major)), null);
        if (detectStates.containsKey(keyUM)) {
            findList.add(keyUM);
        }
        String keyUm = buildKey(uuid, null, Integer.valueOf(Integer.parseInt(minor)));
        if (detectStates.containsKey(keyUm)) {
            findList.add(keyUm);
        }
        String keyU = buildKey(uuid, null, null);
        if (detectStates.containsKey(keyU)) {
            findList.add(keyU);
        }
        return findList;
    }

   /**
    * Builds one ScanFilter per distinct UUID string, comparing the stored strings exactly when
    * skipping duplicates. A malformed UUID makes UUID.fromString throw, which aborts the whole
    * list.
    */
   public static ArrayList<ScanFilter> buildScanFilters(ArrayList currentList) {
      ArrayList<ScanFilter> scanFilters = new ArrayList<>();
      ArrayList uuidList = new ArrayList();

      Iterator iterator = currentList.iterator();
      while (iterator.hasNext()) {
         Object next = iterator.next();
         BeaconInfo beaconInfo = (BeaconInfo) next;

         if (!uuidList.contains(beaconInfo.getBeaconUuid())) {
            UUID uuid = UUID.fromString(beaconInfo.getBeaconUuid());
            ScanFilter.Builder filterBuilder = new ScanFilter.Builder();

            // Apple manufacturer data; the mask matches only the 16 proximity UUID bytes
            byte[] sdata = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            byte[] smask = {0, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 0, 0, 0, 0};

            String hexStr = uuid.toString();
            String uuidHexStr = hexStr.replace("-", "");
            int hexLen = uuidHexStr.length();
            int byteLen = hexLen / 2;

            byte[] uuidBytes = new byte[byteLen];

            for (int i = 0; i < hexLen; i += 2) {
               // With its dashes removed, UUID.toString gives 32 lowercase hex digits, and each
               // pair becomes one of 16 bytes, e.g. "1f" gives (1 << 4) + 15 = 31.
               uuidBytes[i / 2] = (byte) ((Character.digit(uuidHexStr.charAt(i), 16) << 4) + Character.digit(uuidHexStr.charAt(i + 1), 16));
            }

            // The UUID bytes go at offset 2, after the iBeacon type and length bytes, which stay
            // zero and are masked out.
            System.arraycopy(uuidBytes, 0, sdata, 2, 16);

            // 76 is the Bluetooth company identifier 0x004C carried by iBeacon advertisements.
            filterBuilder.setManufacturerData(76, sdata, smask);

            ScanFilter scanFilter = filterBuilder.build();
            scanFilters.add(scanFilter);
            uuidList.add(beaconInfo.getBeaconUuid());
         }
      }
      
      return scanFilters;
   }

    /**
     * Pools the raw readings of the last min(5, previousCount) slots, or of all slots when there
     * are fewer, and divides their sum by their count, so slots with more readings weigh more. It
     * returns null for an empty list or when no readings are found. A previousCount of zero or
     * less also gives null, since minIndex then passes lastIndex and nothing is summed.
     */
    public static Float averageRssi(ArrayList rssiHistoryList, int previousCount) {
       if (rssiHistoryList.isEmpty()) {
           return null;
       }
       int limit = 5;
       if (5 > previousCount) {
           limit = previousCount;
       }
       int lastIndex = rssiHistoryList.size() - 1;
       int minIndex = 0;
       if (limit <= rssiHistoryList.size()) {
           minIndex = rssiHistoryList.size() - limit;
       }
       int totalRssi = 0;
       int totalCount = 0;
       if (minIndex <= lastIndex) {
           int i = lastIndex;
           while (true) {
               Iterator rssiIterator = ((RssiHistory) rssiHistoryList.get(i)).rssiValues.iterator();
               int rssiSum = 0;
               while (rssiIterator.hasNext()) {
                   Object rssiItem = rssiIterator.next();
                   rssiSum += ((Number) rssiItem).intValue();
               }
               totalRssi += rssiSum;
               totalCount += ((RssiHistory) rssiHistoryList.get(i)).rssiValues.size();
               if (i == minIndex) {
                   break;
               }
               i--;
           }
       }
       if (0 == totalCount) {
           return null;
       }
       // Example: previousCount 3 over the slots {-60, -70}, {-80} and {} gives -210 / 3 = -70.0.
       return (float) totalRssi / totalCount;
   }

    /**
     * Formats the low eight bits of num as two uppercase hex digits and ignores higher bits, e.g.
     * 76 gives "4C".
     */
    public static String byteToHex(int num) {
      char[] hexArray = new char[2];
      hexArray[0] = Character.forDigit((num >> 4) & 15, 16);
      hexArray[1] = Character.forDigit(num & 15, 16);
      Locale locale = Locale.ENGLISH;
      return new String(hexArray).toUpperCase(locale);
    }

    /**
     * Throws the given Throwable unchanged without a checked declaration, since the cast to T is
     * erased. It never returns; the RuntimeException return type only lets callers write throw
     * sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
}
