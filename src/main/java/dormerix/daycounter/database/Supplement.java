/*
 * Holds one suppletable row: its _suppleid, owning _eventid, _type and _content text; the
 * no-argument form starts with zero ids and empty content.
 */
package dormerix.daycounter.database;

public class Supplement {
    public long id, eventId;
    public int type;
    public String content;
    
    public Supplement() {
        this.id = 0;
        this.eventId = 0;
        this.type = 0;
        this.content = "";
    }
    
    public Supplement(long id, long eventId, int type, String content) {
        this.id = id;
        this.eventId = eventId;
        this.type = type;
        this.content = content;
    }
};
