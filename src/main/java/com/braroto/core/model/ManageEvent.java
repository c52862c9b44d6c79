package com.braroto.core.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.braroto.core.util.ConstTracker;

import java.util.ArrayList;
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
	
	public synchronized static ManageEvent getInstance(Context context){
        if (instance == null) {
            instance = new ManageEvent(context);
        }
        return instance;
    }
	
	public synchronized List<Events> loadAll(){
		List<Events> lista = new ArrayList<Events>();
		
		eventDao = daoSession.getEventsDao();
		lista = eventDao.loadAll();	
		
		return lista;
	}
	
	public synchronized long saveLink(String link){
		long id = 0;
		
		eventDao = daoSession.getEventsDao();
		id = eventDao.insert(new Events(link, new Date()));
		
		return id;
	}
	
	public synchronized void deleteEvent(Events event){
		eventDao = daoSession.getEventsDao();
		eventDao.delete(event);		
	}
	
}
