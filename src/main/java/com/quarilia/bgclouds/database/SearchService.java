/*
 * Keeps search history as Search rows through one shared SearchDao. recordSearch adds a query or
 * refreshes its date, querySearches lists the history, and clear and delete remove rows.
 */
package com.quarilia.bgclouds.database;

import android.content.Context;

import com.quarilia.bgclouds.BGCloudsApp;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.sqlite.DaoSession;
import de.greenrobot.sqlite.Search;
import de.greenrobot.sqlite.SearchDao;

import java.util.List;

public final class SearchService {
	private static SearchService instance;
	private static Context appContext;
	private DaoSession session;
	private SearchDao searchDao;

	public static SearchService getInstance(Context context) {
		if (instance == null) {
			instance = new SearchService();
			if (appContext == null) {
				appContext = context.getApplicationContext();
			}

			instance.session = BGCloudsApp.getDaoSession(context);
			instance.searchDao = instance.session.getSearchDao();
		}
		return instance;
	}
	
	public final void recordSearch(String query) {
	    QueryBuilder qb = searchDao.queryBuilder();
	    Search search = new Search();
	    if (query == null || query.equals("")) {
	      return;
	    }
	    // On an exact match only the first row is kept and given the current time in milliseconds,
	    // so repeating a query updates its date instead of adding a second row.
	    qb.where(SearchDao.Properties.Query.eq(query));
	    if (qb.list().size() > 0) {
	      Search updateSearch = (Search) qb.list().get(0);
	      updateSearch.setDate(System.currentTimeMillis());
	      searchDao.insertOrReplace(updateSearch);
	    } else {
	      search.setQuery(query);
	      search.setDate(System.currentTimeMillis());
	      searchDao.insert(search);
	    }
	  }

	  public final List querySearches(String query) {
	    QueryBuilder qb = searchDao.queryBuilder();
	    // query must be non-null. An empty query lists every row newest first; otherwise a LIKE on
	    // %query% finds rows containing it, e.g. "ab" matches "cabd", in no set order.
	    if (query.equals("")) {
	      return qb.orderDesc(SearchDao.Properties.Date).list();
	    }
	    qb.where(SearchDao.Properties.Query.like("%"+query+"%"));
	    return qb.list();
	  }

	  public final void clear() {
	    searchDao.deleteAll();
	  }
	  
	  public final void delete(Search search) {
		  searchDao.delete(search);
		  }

}
