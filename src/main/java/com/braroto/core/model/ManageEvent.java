/*
 * Lazily created singleton that opens the tracker_db database once and sends every Events read,
 * insert and delete through one DaoSession. Each data method is synchronized on the single
 * instance and fetches the EventsDao from the session before use, so calls from different threads
 * run one at a time.
 */
package com.braroto.core.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.braroto.core.util.ConstTracker;

import java.util.Date;
import java.util.List;

public class ManageEvent {

	private EventsDao eventDao;
	private static ManageEvent instance;
	private Context context;
	private DaoMaster.DevOpenHelper helper;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	 
	private ManageEvent(Context context){
		this.context=context;
		helper = new DaoMaster.DevOpenHelper(context, ConstTracker.TRACKER_DB, null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
	}
	
	/**
	 * The first caller's context opens the database; contexts passed on later calls are ignored.
	 */
	public synchronized static ManageEvent getInstance(Context context){
        if (instance == null) {
            instance = new ManageEvent(context);
        }
        return instance;
    }
	
	public synchronized List<Events> loadAll(){
		eventDao = daoSession.getEventsDao();
		return eventDao.loadAll();
	}
	
	public synchronized long saveLink(String link){
		eventDao = daoSession.getEventsDao();
		return eventDao.insert(new Events(link, new Date()));
	}
	
	public synchronized void deleteEvent(Events event){
		eventDao = daoSession.getEventsDao();
		eventDao.delete(event);		
	}
	
}
