/*
 * Reports a download of one app id through a new BusinessApi, on whichever thread runs it.
 */
package com.quarilia.bgclouds.download;

import com.quarilia.bgclouds.user.BusinessApi;

final class AppIdTask
  implements Runnable
{
  private final String appId;

  AppIdTask(String appId)
  {
    this.appId = appId;
  }

  @Override
  public final void run()
  {
    new BusinessApi().reportDownload(this.appId);
  }
}
