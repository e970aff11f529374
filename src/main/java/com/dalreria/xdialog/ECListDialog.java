package com.dalreria.xdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * List dialog on include_dialog_simplelist: one listitem_dialog row per string. Tapping a row
 * reports its position to the listener and dismisses the dialog. The title shows once set.
 */
public class ECListDialog extends ECAlertDialog {

	private OnDialogItemClickListener mListener;

	public ECListDialog(Context context, List<String> items) {
		super(context);
		findViewById(R.id.dialog_layout_title).setVisibility(View.GONE);
		View view = View.inflate(context, R.layout.include_dialog_simplelist, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.listitem_dialog, R.id.textview, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (mListener != null) {
					mListener.onDialogItemClick(ECListDialog.this, position);
				}
				dismiss();
			}
		});
		setContentView(view);
	}

	public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
		mListener = listener;
	}

	public interface OnDialogItemClickListener {
		void onDialogItemClick(Dialog d, int position);
	}
}
