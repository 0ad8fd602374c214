package com.quarilia.bgclouds.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class DownloadPaths
{
  /**
   * The result always ends with "/". External storage is used only when it is mounted;
   * otherwise, or when the external folder can't be made, the internal files dir is used.
   */
  public static String getDownloadDir(Context context)
  {
    File dir;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
      dir = ensureExternalDir(context);
    else
      dir = context.getFilesDir();

    String path;
    // dir is null when the external folder could not be created.
    if (dir == null)
    {
      // Fall back to the app's private files folder
      File fallbackDir = context.getFilesDir();
      path = fallbackDir.getAbsolutePath() + "/";
    }
    else
      path = dir.getAbsolutePath() + "/";
    return path;
  }

  private static File ensureExternalDir(Context context)
  {
    File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
    File fileDir = new File(new File(dataDir, context.getPackageName()), "file");
    if (!fileDir.exists())
    {
      if (!fileDir.mkdirs())
        fileDir = null;
      else
      {
        // Keep the folder out of the media scanner
        try
        {
          // Runs only when the folder is newly made. A failure is printed and the folder is still
          // returned.
          new File(fileDir, ".nomedia").createNewFile();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return fileDir;
  }
}
