// Stand-in for the org.hybridsquad photo cropper's CropParams: the cache file a photo goes to, and
// the crop / compress switches (kept; this replacement neither crops nor compresses).
package org.hybridsquad.android.library;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class CropParams {
	final Context context;
	public Uri uri;
	public boolean enable;
	public boolean compress;

	public CropParams(Context context) {
		this.context = context;
		CropHelper.sCacheDir = new File(context.getExternalCacheDir(), "crop");
		refreshUri();
	}

	/** A new cache file for the next photo. */
	public void refreshUri() {
		CropHelper.sCacheDir.mkdirs();
		uri = Uri.fromFile(new File(CropHelper.sCacheDir, "crop_" + System.currentTimeMillis() + ".jpg"));
	}
}
