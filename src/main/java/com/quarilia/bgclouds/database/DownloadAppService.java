/*
 * Gives one shared, lazily created wrapper over the greenDAO DownloadAppDao. getInstance builds it
 * on the first call with the DaoSession from BGCloudsApp, and later calls return the same object
 * whatever context they pass. Each other method hands its argument straight to one DAO call.
 */
package com.quarilia.bgclouds.database;

import android.content.Context;

import com.quarilia.bgclouds.BGCloudsApp;

import de.greenrobot.sqlite.DaoSession;
import de.greenrobot.sqlite.DownloadApp;
import de.greenrobot.sqlite.DownloadAppDao;

import java.util.List;

public final class DownloadAppService {
	private static DownloadAppService instance;
	private static Context appContext;
	private DaoSession session;
	private DownloadAppDao downloadAppDao;

	public static DownloadAppService getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadAppService();
			if (appContext == null) {
				appContext = context.getApplicationContext();
			}

			instance.session = BGCloudsApp.getDaoSession(context);
			instance.downloadAppDao = instance.session.getDownloadAppDao();
		}
		return instance;
	}

    public final List loadAll() {
        return downloadAppDao.loadAll();
    }


    public final void insert(DownloadApp downloadApp) {
        downloadAppDao.insert(downloadApp);
    }


    public final void saveOrUpdate(DownloadApp downloadApp) {
        downloadAppDao.insertOrReplace(downloadApp);
    }


    public final void delete(DownloadApp downloadApp) {
        downloadAppDao.delete(downloadApp);
    }


    public final void saveAll(List downloadApps) {
        // Writes the whole list inside one transaction, replacing rows whose keys already exist.
        downloadAppDao.insertOrReplaceInTx(downloadApps);
    }
	
}
