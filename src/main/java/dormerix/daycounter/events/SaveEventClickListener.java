/*
 * Copies a listed event into local storage as a new event. The row is written with id 0, each
 * supplement is inserted under the returned id, that id is stored as PREF_LAST_EVENT in PREF_FILE,
 * and the adapter's activity is then finished.
 */
package dormerix.daycounter.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import dormerix.daycounter.database.EventDao;
import dormerix.daycounter.database.EventInfo;
import dormerix.daycounter.database.Supplement;
import dormerix.daycounter.database.SupplementDao;

class SaveEventClickListener implements View.OnClickListener {
	final EventListAdapter adapter;
	final EventInfo event;

	SaveEventClickListener(EventListAdapter adapter, EventInfo event) {
		this.adapter = adapter;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		// The event is written first because its supplements need the returned id.
		long id = EventDao.saveEvent(adapter.activity, 0, event.name,
				event.date, 0, event.owner, event.privacy, event.notifyDate);
		for (int i = 0; i < event.supplements.size(); i++) {
			Supplement supplement = (Supplement) event.supplements.get(i);
			SupplementDao.saveSupplement(adapter.activity, supplement.content,
					supplement.type, id, 0);
		}

		SharedPreferences prefs = adapter.activity.getSharedPreferences(
				"PREF_FILE", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putLong("PREF_LAST_EVENT", id);
		ed.commit();
		adapter.activity.finish();
	};
}
