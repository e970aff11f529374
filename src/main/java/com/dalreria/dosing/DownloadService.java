package com.dalreria.dosing;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service named by PicListAdapter's connection. Nothing binds it and the code names nothing
 * for it to download, so startDownload has no work to do.
 */
public class DownloadService extends Service {

	public class ServiceBinder extends Binder {
		public void startDownload() throws InterruptedException {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder();
	}
}
