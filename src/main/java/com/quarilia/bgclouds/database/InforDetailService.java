/*
 * Reads and writes InforDetail rows through one shared DAO, created on the first getInstance call.
 * queryByInforId is the lookup that isVoted, hasInfor and findIdByInforId build on, and each of
 * them uses only the first row when several rows share an inforid. replace joins that lookup with
 * a delete by key and a save.
 */
package com.quarilia.bgclouds.database;

import android.content.Context;
import android.util.Log;

import com.quarilia.bgclouds.BGCloudsApp;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.sqlite.DaoSession;
import de.greenrobot.sqlite.InforDetail;
import de.greenrobot.sqlite.InforDetailDao;

import java.util.List;

public final class InforDetailService {

	private static InforDetailService instance;
	private static Context appContext;
	private DaoSession session;
	private InforDetailDao inforDetailDao;

	public static InforDetailService getInstance(Context context) {
		if (instance == null) {
			instance = new InforDetailService();
			if (appContext == null) {
				appContext = context.getApplicationContext();
			}

			instance.session = BGCloudsApp.getDaoSession(context);
			instance.inforDetailDao = instance.session.getInforDetailDao();
		}
		return instance;
	}
	
	/**
	 * 判断是否投票过
	 */
	public final Boolean isVoted(String inforid){
		// True only when the first matching row has iscai or iszan equal to "1"; no match gives
		// false.
		Boolean voted=false;
		List list=queryByInforId(inforid);
		if(list!=null&&list.size()>0){
			Log.i("DbService", "根据板块id查询板块对象，大于1就是错误=========>"+list.size());
			InforDetail inforDetail=(InforDetail) list.get(0);
			if("1".equals(inforDetail.getIscai())){
				voted=true;
			}else if("1".equals(inforDetail.getIszan()) ){
				voted=true;
			}
		}
		
		return voted;
	}
	
	/**
	 * 根据板块id查询板块
	 */
	public final List queryByInforId(String inforid){
		// Exact match on the Inforid column; the result may be empty or hold several rows.
		QueryBuilder qb = inforDetailDao.queryBuilder();
		WhereCondition where = InforDetailDao.Properties.Inforid.eq(inforid);
		qb.where(where);
		List list=qb.list();
		return  list;
	}
	
	/**
	 * 判断是否有该板块
	 */
	public final Boolean hasInfor(String inforid){
		Boolean hasInfor=false;
		List list=queryByInforId(inforid);
		if(list!=null&&list.size()>0){
			hasInfor=true;
		}
		return hasInfor;
	}
	
	/**
	 * 根据资讯id查询资讯
	 */
	private long findIdByInforId(String inforid) {
		long id=-1;
		List list=queryByInforId(inforid);
		if(list!=null&&list.size()>0){
			Log.i("DbService", "根据资讯id查询资讯，大于1就是错误=========>"+list.size());
			InforDetail inforDetail=(InforDetail) list.get(0);
	        id = inforDetail.getId();
		}
		return id;
	}
	
	/**
	 * 保存资讯对象到数据库
	 */
	public final long save(InforDetail inforDetail) {
       
		long id=inforDetailDao.insertOrReplace(inforDetail);
        
        return id;
	}
	
	/**
	 * 替换资讯对象在数据库中
	 */
	public final void replace(String inforid,InforDetail inforDetail) {
		long id;
		
		// Only a key above zero counts as found, so the -1 from no match goes straight to save.
		// Example: a row with key 7 and inforid "a" is deleted by key 7, then inforDetail is
		// saved; any other row with inforid "a" stays.
		if (findIdByInforId(inforid)>0)
		{
			id=findIdByInforId(inforid);
			inforDetailDao.deleteByKey(id);
			save(inforDetail);
		}else{
			save(inforDetail);
		}
	}
}
