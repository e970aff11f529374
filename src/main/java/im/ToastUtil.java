package im;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalreria.dosing.App;

/**
 * Short toasts from any thread: shown on the UI thread.
 */
public class ToastUtil {
	public static void showMessage(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
