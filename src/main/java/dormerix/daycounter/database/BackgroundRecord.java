/*
 * Holds one backgroundtable row: the _time key and its _type, _value and _value2 columns.
 */
package dormerix.daycounter.database;

public class BackgroundRecord {
    public int time;
    public int type;
    public int value;
    public int value2;

    public BackgroundRecord(int time, int type, int value, int value2) {
        this.time = time;
        this.type = type;
        this.value = value;
        this.value2 = value2;
    }
}
