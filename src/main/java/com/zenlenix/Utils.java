/*
 * Static helpers for the app: dp/px conversion using Global.sDensity, process name lookup,
 * main-thread dispatch used by the toasts, soft keyboard control, quiet closing of streams,
 * cursors and sockets, and Java serialization of objects to files. saveObject and getObject place
 * names without a leading separator in the private "myobj" directory. saveObject reads the stored
 * copy through getObject first, so it can skip rewriting an equal object.
 */
package com.zenlenix;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.util.List;

public class Utils {
	/**
	 * Rounds to the nearest pixel. At density 1.5, 10.3 dp is 15.45, which gives 15.
	 */
	public static int dip2px(float dp)
	{
		return Math.round(dp * Global.sDensity);
	}

	public static int px2dip(float px)
	{
		return Math.round(px / Global.sDensity);
	}

	/**
	 * Returns null when no running process has this pid or when the lookup throws, including on a
	 * null process list.
	 */
	public static String getProcessName() {
		int pid = android.os.Process.myPid();
		try {
			ActivityManager mActivityManager = (ActivityManager) AbsBaseApp.sInst.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo info : list) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		} catch (Throwable ignore) {
		}

		return null;
	}
	
	/**
	 * On the main thread, r runs at once inside this call. On any other thread it is queued on
	 * AbsBaseApp.main_handler and runs after this call returns.
	 */
	public static void runInMain(final Runnable r)
	{
		if (isMainThread())
		{
			r.run();			
		}
		else
			AbsBaseApp.main_handler.post(r);
	}

	public static void toast(final int tip_id)
	{
		runInMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AbsBaseApp.sInst, AbsBaseApp.sInst.getString(tip_id), Toast.LENGTH_SHORT).show();
			}
		});
	}

    public static void toast(final String msg)
    {
        runInMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AbsBaseApp.sInst, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

	public static void hideIME(Activity a)
	{
		View v = a.getCurrentFocus();

		InputMethodManager imm = (InputMethodManager)a.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v == null ? null : v.getWindowToken(), 0);
	}

	public static void hideIME(Context c, View v)
	{
		InputMethodManager imm = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showIME(View v)
	{
		v.requestFocus();

		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Each close overload ignores null and swallows errors from close, so it can run in finally
	 * blocks without hiding an earlier exception.
	 */
	public static void close(Cursor c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Throwable ignored) {
		}
	}

	public static void close(OutputStream c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Throwable ignored) {
		}
	}

	public static void close(InputStream c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Throwable ignored) {
		}
	}

	public static void close(Reader c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Throwable ignored) {
		}
	}

	public static void close(Writer c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Throwable ignored) {
		}
	}

	public static void close(Socket s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (Throwable ignored) {
		}
	}
	
	public static boolean isMainThread()
	{
		return (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId());
	}

	/**
	 * Returns true after deleting the file for a null obj, when the stored copy already equals
	 * obj, or after a successful write. It returns false only for an empty name or a failed write.
	 */
	public static boolean saveObject(String file_name, Object obj){
		if (TextUtils.isEmpty(file_name))
			return false;

		Context c = AbsBaseApp.sInst;
		// a null object removes the stored file
		if (null == obj) {
			File f;
			if (file_name.charAt(0) != File.separatorChar) {
				String dir = c.getDir("myobj", Context.MODE_MULTI_PROCESS).getAbsolutePath();
				f = new File(dir + File.separatorChar + file_name);
			}
			else
				f = new File(file_name);
			if (f.exists())
				f.delete();

			return true;
		}

		// Equality uses obj's equals. With Object's identity equals, a freshly read copy never
		// matches, so the file is always rewritten. This read may also delete an unreadable file.
		Object save_obj = getObject(file_name, obj.getClass());
		if (save_obj != null && save_obj.equals(obj))
			return true;
		
		File f;
		if (file_name.charAt(0) != File.separatorChar) {
			String dir = c.getDir("myobj", Context.MODE_MULTI_PROCESS).getAbsolutePath();
			f = new File(dir + File.separatorChar + file_name);
			if (f.exists()) {
				f.delete();
				f = new File(dir + File.separatorChar + file_name);
			}
		}
		else
			f = new File(file_name);
		
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(f));
			oos.writeObject(obj);
		} catch (Throwable e) {
			return false;
		} finally {
			close(oos);
		}

		return true;
	}

	/**
	 * Returns null for an empty name, a missing or non-regular file, or an object that is not of
	 * clazz. A file that fails to read or deserialize is deleted.
	 */
	public static Object getObject(String file_name, Class<?> clazz){
		if (TextUtils.isEmpty(file_name))
			return null;

		Context c = AbsBaseApp.sInst;
		File f;
		if (file_name.charAt(0) != File.separatorChar) {
			String dir = c.getDir("myobj", Context.MODE_MULTI_PROCESS).getAbsolutePath();
			f = new File(dir + File.separatorChar + file_name);
		}
		else
			f = new File(file_name);
		if (!f.isFile() || !f.exists())
			return null;
		
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		// fis is kept separately because if ObjectInputStream fails while reading the header, ois
		// stays null and only close(fis) releases the file.
		try {
			ois = new ObjectInputStream(fis = new FileInputStream(f));
			Object o=ois.readObject();
			if (o != null && !clazz.isInstance(o)) {
				return null;
			}
			
			return o;
		} catch (Throwable e) {
		} finally {
			close(ois);
			close(fis);
		}		
		
		// unreadable file: remove it
		try {
			f.delete();
		} finally {
			close(ois);
		}
		return null;
	}
	
	/**
	 * Returns 1 if the path already exists as a file or directory, 0 if mkdirs creates it along
	 * with any missing parents, and -1 otherwise.
	 */
	public static int createDir(String destDirName) {
		  File dir = new File(destDirName);
		  if (dir.exists()) {
		   return 1;
		  }
		  if (!destDirName.endsWith(File.separator)) {
		   destDirName = destDirName + File.separator;
		  }
		  //创建目录
		  if (dir.mkdirs()) {
		   return 0;
		  } else {
		   return -1;
		  }
   }
}
