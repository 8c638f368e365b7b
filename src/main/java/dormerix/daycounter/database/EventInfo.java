/*
 * Holds one event as read from eventtable, with each field taken from the column shown in the
 * table below, plus a supplements list for Supplement rows tied to the event. Both constructors
 * start with an empty supplements list and neither fills it from the database. The no-argument
 * constructor gives zero numbers and empty strings, the same defaults readEvent uses when a column
 * cannot be read.
 */
package dormerix.daycounter.database;

import java.util.ArrayList;

//input:
//+---------+-------+------------+----------+------------+------------+------------+
//| _eventid| _name | _date      | _enddate | _owner     | _privacy   | _notifydate|
//+=========+=======+============+==========+============+============+============+
//| 1       | a     | 20130821   | 20130819 |            | 0          | 0          |
//+---------+-------+------------+----------+------------+------------+------------+
//
//output: EventInfo
//+---------+-------+------------+----------+------------+------------+------------+
//| id      | name  | date       | endDate  | owner      | privacy    | notifyDate |
//+=========+=======+============+==========+============+============+============+
//| 1       | a     | 20130821   | 20130819 |            | 0          | 0          |
//+---------+-------+------------+----------+------------+------------+------------+
//| supplements                                                                      |
//+----------------------------------------------------------------------------------+
//| (  )                                                                             |
//+----------------------------------------------------------------------------------+
public class EventInfo {
    /**
     * Holds the _eventid value; a new object has 0 here, which saveEvent takes as a request to
     * insert.
     */
    public long id;
    public String name;
    public int date;
    public int endDate;
    public String owner;
    public int privacy;
    /**
     * Defaults to 0, which matches the column default added by the version 7 upgrade.
     */
    public int notifyDate;
    public ArrayList supplements;

    public EventInfo() {
        this.id = 0;
        this.name = "";
        this.date = 0;
        this.endDate = 0;
        this.owner = "";
        this.privacy = 0;
        this.notifyDate = 0;
        this.supplements = new ArrayList();
    }
    
    public EventInfo(long id, String name, int date, int endDate, String owner, int privacy, int notifyDate) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.endDate = endDate;
        this.owner = owner;
        this.privacy = privacy;
        this.notifyDate = notifyDate;
        this.supplements = new ArrayList();
    }
};
