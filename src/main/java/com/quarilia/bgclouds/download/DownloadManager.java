/*
 * Tracks download records in a list loaded once from DownloadAppService and mirrors each change to
 * the database. startDownload and resume open a fresh b_2 download for the record's url and path
 * and keep the returned handler on the record. The library then calls a ListenerDispatcher, which
 * refreshes and saves the record's state before passing the callback to its listeners. stop,
 * stopAll, remove and refreshStates work through the stored handlers. Rows added to the database
 * by other code are not seen until a new manager is built.
 */
package com.quarilia.bgclouds.download;

import android.content.Context;

import com.a.a.b_2;
import com.a.a.d.c;
import com.quarilia.bgclouds.database.DownloadAppService;

import de.greenrobot.sqlite.DownloadApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DownloadManager
{
  /**
   * Passed to each new b_2 through a(int) in both startDownload and resume.
   */
  private int threadCount = 2;
  private DownloadAppService downloadAppService;
  private List downloads;

  DownloadManager(Context context)
  {
    this.downloadAppService = DownloadAppService.getInstance(context);
    this.downloads = this.downloadAppService.loadAll();
    // A null result becomes an empty list, so count, getDownload and the loops never meet null.
    if (this.downloads == null)
      this.downloads = new ArrayList();
  }


  public final int count()
  {
    return this.downloads.size();
  }

  public final DownloadApp getDownload(int index)
  {
    return (DownloadApp)this.downloads.get(index);
  }

  /**
   * Returns the first record whose appid equals appId, or null; equals is called on each stored
   * appid, so every tracked record needs one.
   */
  public final DownloadApp findByAppId(String appId)
  {
    Iterator iterator = this.downloads.iterator();
    while (iterator.hasNext())
    {
      DownloadApp downloadApp = (DownloadApp)iterator.next();
      if (downloadApp.getAppid().equals(appId))
        return downloadApp;
    }
    return null;
  }

  /**
   * The handler and state are set on the record before it is appended to downloads and inserted as
   * a new row. resume is the path for a record already tracked, since it only saves or updates.
   */
  public final void startDownload(DownloadApp downloadApp, DownloadListener downloadListener)
  {
    b_2 downloader = new b_2();
    downloader.a(this.threadCount);
    c handler = downloader.a(downloadApp.getUrl(), downloadApp.getPath(), downloadApp.getAutoResume().booleanValue(), 
      downloadApp.getAutoRename().booleanValue(), new ListenerDispatcher(downloadApp, downloadListener));
    downloadApp.setHandler(handler);
    // handler.a().a() is the same state read that refreshStates and every dispatcher callback use.
    downloadApp.setState(handler.a().a());
    this.downloads.add(downloadApp);
    this.downloadAppService.insert(downloadApp);
  }

  public final void resume(DownloadApp downloadApp, DownloadListener downloadListener)
  {
    c handler;
    b_2 downloader = new b_2();
    downloader.a(this.threadCount);
    handler = downloader.a(downloadApp.getUrl(), downloadApp.getPath(),
    		downloadApp.getAutoResume().booleanValue(), downloadApp.getAutoRename().booleanValue(), new ListenerDispatcher(downloadApp, downloadListener));
    downloadApp.setHandler(handler);
    downloadApp.setState(handler.a().a());
    this.downloadAppService.saveOrUpdate(downloadApp);
  }

  /**
   * d() is called only when a handler exists and its e() is false; the record then leaves both the
   * list and the database.
   */
  public final void remove(DownloadApp downloadApp)
  {
	c handler = downloadApp.getHandler();
	if ((handler != null) && (!handler.e()))
      handler.d();
    this.downloads.remove(downloadApp);
    this.downloadAppService.delete(downloadApp);
  }

  /**
   * Uses remove's handler test but keeps the record. With no handler, or when e() is true, the
   * state becomes the CANCELLED value; otherwise the state is not changed here. The record is
   * saved either way.
   */
  public final void stop(DownloadApp downloadApp)
  {
	c handler = downloadApp.getHandler();
	//判断下载是否初始化，是否在下载中
    if ((handler != null) && (!handler.e())) {
    	//暂停下载
      handler.d();
    }else{
      downloadApp.setState(c.b.CANCELLED.a());
    }
    this.downloadAppService.saveOrUpdate(downloadApp);
  }

  public final void stopAll(){
    Iterator iterator = this.downloads.iterator();
    while (iterator.hasNext())
    {
    	DownloadApp downloadApp = (DownloadApp)iterator.next();
    	c handler = downloadApp.getHandler();
      if ((handler != null) && (!handler.e())) {
        handler.d();
      }else{
        downloadApp.setState(c.b.CANCELLED.a());
      }
    }
    // One saveAll transaction for the whole list instead of a save per record.
    this.downloadAppService.saveAll(this.downloads);
  }

  public final void refreshStates()
  {
    Iterator iterator = this.downloads.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        this.downloadAppService.saveAll(this.downloads);
        return;
      }
      DownloadApp downloadApp = (DownloadApp)iterator.next();
      c handler = downloadApp.getHandler();
      // Records with no handler keep their stored state.
      if (handler != null)
        downloadApp.setState(handler.a().a());
    }
  }

  /**
   * Each callback refreshes the record's state from its handler when one is present, saves the
   * record, then calls the same method on each non-null listener, so listeners see an already
   * saved state.
   */
  public final class ListenerDispatcher extends com.a.a.d.a.d
  {

	private DownloadApp app;
    private List listeners;

    private ListenerDispatcher(DownloadApp downloadApp,
    		DownloadListener downloadListener)
    {
      this.listeners = new ArrayList();
      this.app = downloadApp;
      addListener(downloadListener);
    }

    public final DownloadListener findListener(int type)
    {
      if ((this.listeners != null) && (this.listeners.size() > 0))
      {
        Iterator it = this.listeners.iterator();
        while (it.hasNext())
        {
          DownloadListener listener = (DownloadListener)it.next();
          if ((listener != null) && (listener.getListenerType() == type))
            return listener;
        }
      }
      return null;
    }

    /**
     * Removes only the first listener of type 2. With none, listener stays null and remove(null)
     * drops the first null entry, if any.
     */
    public final void removeDoneListener()
    {
      DownloadListener listener = null;
      if ((this.listeners != null) && (this.listeners.size() > 0))
      {
        Iterator it = this.listeners.iterator();
        while (it.hasNext())
        {
          DownloadListener candidate = (DownloadListener)it.next();
          if ((candidate != null) && (candidate.getListenerType() == 2))
          {
            listener = candidate;
            break;
          }
        }
        this.listeners.remove(listener);
      }
    }

    /**
     * Null is accepted; every dispatch loop skips null entries.
     */
    public final void addListener(DownloadListener downloadListener)
    {
      this.listeners.add(downloadListener);
    }

    @Override
    public final void b()
    {
      c handler = this.app.getHandler();
      if (handler != null)
        this.app.setState(handler.a().a());
      DownloadManager.this.downloadAppService.saveOrUpdate(this.app);
      Iterator iterator = this.listeners.iterator();
      while (true)
      {
        if (!iterator.hasNext())
          return;
        DownloadListener listener = (DownloadListener)iterator.next();
        if (listener == null)
          continue;
        listener.b();
      }
    }

    @Override
    public final void c()
    {
      c handler = this.app.getHandler();
      if (handler != null)
        this.app.setState(handler.a().a());
      DownloadManager.this.downloadAppService.saveOrUpdate(this.app);
      Iterator iterator = this.listeners.iterator();
      while (true)
      {
        if (!iterator.hasNext())
          return;
    	  DownloadListener listener = (DownloadListener)iterator.next();
        if (listener == null)
          continue;
        listener.c();
      }
    }

    @Override
    public final void a(long size, long doneSize, boolean uploading)
    {
      c handler = this.app.getHandler();
      if (handler != null)
        this.app.setState(handler.a().a());
      // Progress is stored before the save: with size 1000 and doneSize 250, the row and every
      // listener see 250 of 1000.
      this.app.setSize(size);
      this.app.setDonesize(doneSize);
      DownloadManager.this.downloadAppService.saveOrUpdate(this.app);
      Iterator iterator = this.listeners.iterator();
      while (true)
      {
        if (!iterator.hasNext())
          return;
        DownloadListener listener = (DownloadListener)iterator.next();
        if (listener == null)
          continue;
        listener.a(size, doneSize, uploading);
      }
    }

    @Override
    public final void a(com.a.a.d.d responseInfo)
    {
    	c handler = this.app.getHandler();
      if (handler != null)
        this.app.setState(handler.a().a());
      DownloadManager.this.downloadAppService.saveOrUpdate(this.app);
      String appId = this.app.getAppid();
      // The report thread is started before the listeners are called, and the listeners do not
      // wait for it.
      new Thread(new AppIdTask(appId)).start();

      Iterator iterator = this.listeners.iterator();
      while (true)
      {
        if (!iterator.hasNext())
          return;
        DownloadListener listener = (DownloadListener)iterator.next();
        if (listener == null)
          continue;
        listener.a(responseInfo);
      }
    }

    @Override
    public final void a(com.a.a.c.b exception, String message)
    {
      c handler = this.app.getHandler();
      if (handler != null)
        this.app.setState(handler.a().a());
      DownloadManager.this.downloadAppService.saveOrUpdate(this.app);
      Iterator iterator = this.listeners.iterator();
      while (true)
      {
        if (!iterator.hasNext())
          return;
        DownloadListener listener = (DownloadListener)iterator.next();
        if (listener == null)
          continue;
        listener.a(exception, message);
      }
    }
  }
}
