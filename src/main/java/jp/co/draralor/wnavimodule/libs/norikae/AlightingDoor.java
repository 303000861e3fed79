/*
 * Holds one car's alighting data parsed from a comma-separated record: a direction number, a
 * partial-alighting code, a door-type code and a position text. Only create() builds an instance,
 * and it returns null for short or malformed records, so callers only receive valid objects.
 */
package jp.co.draralor.wnavimodule.libs.norikae;

public class AlightingDoor
{
    private boolean isValid = true;
    private int directionFlag = NO_DIRECTION;
    private int positionFlag = NORMAL_ALIGHTING;
    private int doorTypeFlag = NORMAL_DOORS;
    private String alightingPosition = "";

    public static final int NO_DIRECTION = 0;
    public static final int RIGHT = 1;
    public static final int LEFT = 2;
    public static final int BOTH = 3;

    public static final int NORMAL_ALIGHTING = 0;
    public static final int PARTIAL_CAR_ALIGHTING = 1;
    public static final int PARTIAL_DOOR_ALIGHTING = 2;

    public static final int NORMAL_DOORS = 0;
    public static final int ALL_MANUAL_DOORS = 1;
    public static final int PARTIAL_MANUAL_DOORS = 2;

    private static final int INVALID = -1;

    /**
     * Example: "x,1,C,Y,3" gives direction 1 (RIGHT), PARTIAL_CAR_ALIGHTING, ALL_MANUAL_DOORS and
     * position "3"; the first field is never read. A null str throws NullPointerException at
     * split.
     */
    public static AlightingDoor create(String str) {
        //str：車両情報
        //"(先頭),direction,position,door,pos"

        String[] data = str.split(",", -1);

        // The -1 limit keeps trailing empty fields. So "x,1,-,-," still has five fields and yields
        // an empty position.
        if (data.length < 5)
            return null;

        AlightingDoor door = new AlightingDoor(data);

        // isValid is cleared either by an exception in the constructor or by an unknown code in
        // either parse helper.
        if (!door.isValid)
            return null;

        return door;
    }

    private AlightingDoor(String[] data)
    {
        // A non-numeric direction throws, which skips the remaining fields and marks the record
        // invalid. Any integer is accepted here, not only the four direction constants.
        try {
            //direction
            directionFlag = Integer.parseInt(data[1]);

            //position
            positionFlag = parsePositionFlag(data[2]);

            //door
            doorTypeFlag = parseDoorTypeFlag(data[3]);

            //alighting position
            alightingPosition = data[4];

        } catch (Exception e) {
            isValid = false;
        }
    }

    private int parsePositionFlag(String str)
    {
        switch (str) {
            case "C":
                return PARTIAL_CAR_ALIGHTING;
            case "D":
                return PARTIAL_DOOR_ALIGHTING;
            case "-":
                return NORMAL_ALIGHTING;
        }

        // Reached for any code other than the three listed, including an empty field or a
        // lowercase letter.
        isValid = false;
        return INVALID;
    }

    private int parseDoorTypeFlag(String str)
    {
        switch (str) {
            case "-":
                return NORMAL_DOORS;
            case "Y":
                return ALL_MANUAL_DOORS;
            case "P":
                return PARTIAL_MANUAL_DOORS;
        }

        isValid = false;
        return INVALID;
    }

    public String getAlightingPosition() { return alightingPosition; }

    public int getDirectionFlag() { return directionFlag; }

    public int getDoorTypeFlag() { return doorTypeFlag; }

    public int getPositionFlag() { return positionFlag; }
}
