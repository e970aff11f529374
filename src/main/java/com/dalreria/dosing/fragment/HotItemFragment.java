/*
 * Shows a browsable folder tree of stored pictures for one category, chosen by the "id" argument:
 * a list the user drills into, and a picture grid at the deepest level. setFileDate fills the list
 * for a path and installs the click handlers. List clicks extend filepath one folder at a time
 * and, at six or more segments, switch to the grid. In the grid, a tap opens a gallery, a long
 * press enters selection mode, and confirm asks before deleteFile removes the selected files and
 * reloads the grid. Each successful navigation step also passes the new path to the TabFragmentPic
 * in fragment_container.
 */
package com.dalreria.dosing.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.PicGridAdapter;
import com.dalreria.dosing.adapter.PicListAdapter;
import com.dalreria.dosing.model.PicModel;
import com.dalreria.dosing.model.PicSelect;
import com.dalreria.dosing.utils.UtilFile;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.dalreria.dosing.widgets.GalleryUrlActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotItemFragment extends Fragment {

    private View rootView;
    private ListView listView;
    private PicListAdapter mListAdapter;
    private GridView gridView;
    private PicGridAdapter mPicAdapter;
    // 编辑工具
    private LinearLayout toolLinearLayout;
    // 取消
    private TextView cancelTextView;
    // 确认
    private TextView confirmTextView;
    /**
     * Category read from the "id" argument; it is passed to both adapters and to every UtilFile
     * listing call, so it must be set before setFileDate runs.
     */
    private int type;
    private LinearLayout GridLinearLayout;
    /**
     * Current relative folder path: empty at the root, with each opened level appended as "name/",
     * so it ends with a slash whenever it is not empty.
     */
    private String filepath = "";


    /**
     * Use this factory so the id reaches onActivityCreated through the arguments Bundle, which the
     * framework keeps when it re-creates the fragment.
     */
    public static HotItemFragment newInstance(int id) {
        HotItemFragment newFragment = new HotItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot_model, container, false);
        return rootView;
    }

    /**
     * Views are looked up here rather than in onCreateView, and the list adapter gets the picture
     * models before any file names are loaded.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) rootView.findViewById(R.id.listView);
        mListAdapter = new PicListAdapter(getActivity());
        mListAdapter.setmListPicModel(getModel());
        listView.setAdapter(mListAdapter);

        gridView = (GridView) rootView.findViewById(R.id.gridView);
        mPicAdapter = new PicGridAdapter(getActivity());
        gridView.setAdapter(mPicAdapter);

        GridLinearLayout = (LinearLayout) rootView.findViewById(R.id.GridLinearLayout);
        GridLinearLayout.setVisibility(View.GONE);

        // 编辑工具
        toolLinearLayout = (LinearLayout) rootView.findViewById(R.id.toolLinearLayout);

        // 取消
        cancelTextView = (TextView) rootView.findViewById(R.id.cancelTextView);
        // 确认
        confirmTextView = (TextView) rootView.findViewById(R.id.confirmTextView);

        Bundle mBundle = getArguments();
        // Without arguments, type stays 0, setFileDate is never called and no click handlers are
        // installed.
        if (mBundle != null) {
            type = mBundle.getInt("id");
            mListAdapter.setType(type);
            mPicAdapter.setType(type);
            setFileDate("");
        }
    }

    /**
     * Shows the list and hides the grid and edit bar only when the listing for path is non-empty;
     * a null or empty listing leaves the current views as they are. Every call also reinstalls all
     * click listeners, replacing those set before.
     */
    public void setFileDate(String path) {
        filepath = path;
        List<String> lit = UtilFile.getFileNameList(type, path);
        if (lit != null && lit.size() > 0) {
            if (!TextUtils.isEmpty(path)) {
                String[] paths = path.split("/");
                // One segment means a first-level folder (split turns "A/" into ["A"]): that path
                // becomes the list header and the push picture is shown, while deeper paths hide
                // it.
                if (paths.length == 1) {
                    mListAdapter.setHead(path);
                    mListAdapter.setShowPushPic(true);
                } else {
                    mListAdapter.setShowPushPic(false);
                }
                mListAdapter.setListItems(lit);
            } else {
                // At the root, entries are ordered by an eight-digit key. A name of exactly eight
                // characters is its own key; otherwise the key is the digits after the first "_"
                // that is followed by eight digits, or "" if there is no such match.
                List<String> lits = new ArrayList<>();
                for (int i = 0; i < lit.size(); i++) {
                    if (lit.get(i).length() == 8) {
                        lits.add(lit.get(i));
                    } else {
                        String str = "";
                        Pattern p = Pattern.compile("_([0-9]{8})");
                        Matcher m = p.matcher(lit.get(i));
                        if (m.find()) {
                            str = m.group(1);
                        }
                        lits.add(str);
                    }
                }
                // Keys sort ascending and the loop below walks them from the end, giving
                // descending key order. For example, lit ["b_00000002", "00000001"] has its keys
                // sorted to ["00000001", "00000002"] and yields sortList ["b_00000002",
                // "00000001"]. Names without a key share "", which sorts first and so ends up
                // last.
                Collections.sort(lits, Collator.getInstance(Locale.CHINA));
                List<String> sortList = new ArrayList<>();
                // Each key maps back to the first not yet listed name in lit that has that key.
                for (int s = lits.size() - 1; s >= 0; s--) {
                    for (int i = 0; i < lit.size(); i++) {
                        if (sortKey(lit.get(i)).equals(lits.get(s)) && !sortList.contains(lit.get(i))) {
                            sortList.add(lit.get(i));
                            break;
                        }
                    }
                }
                mListAdapter.setHead("");
                mListAdapter.setShowPushPic(true);
                mListAdapter.setListItems(sortList);
            }
            mListAdapter.setmListPicModel(getModel());
            mListAdapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            GridLinearLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            toolLinearLayout.setVisibility(View.GONE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = mListAdapter.getItem(position);
                if (!TextUtils.isEmpty(filename)) {
                    // Goes one level deeper. On an empty listing the branches below strip
                    // "filename/" again: for "A/B/" and filename "B", the length 4 minus 1 minus 1
                    // leaves "A/".
                    filepath = filepath + filename + "/";
                    String[] paths = filepath.split("/");
                    // split drops the trailing empty piece, so the segment count equals the folder
                    // depth. Depth 1 shows the folder with its header and push picture, depths 2
                    // to 5 show a plain list, and depth 6 or more lists the files in the grid.
                    if (paths != null && paths.length < 6) {
                        if (paths.length == 1) {
                            List<String> lit = UtilFile.getFileNameList(type, filepath);
                            if (lit != null && lit.size() > 0) {
                                mListAdapter.setHead(filepath);
                                mListAdapter.setShowPushPic(true);
                                mListAdapter.setmListPicModel(getModel());
                                mListAdapter.setListItems(lit);
                                mListAdapter.notifyDataSetChanged();
                                listView.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                                GridLinearLayout.setVisibility(View.GONE);
                                toolLinearLayout.setVisibility(View.GONE);
                                // Keeps the container fragment's path in step with filepath; the
                                // cast requires fragment_container to hold a TabFragmentPic.
                                TabFragmentPic mTabFragmentPic = (TabFragmentPic) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                                mTabFragmentPic.setFilePath(filepath);
                            } else {
                                Utils.ToastLong(getActivity(), "没有找到目录或文件");
                                filepath = filepath.substring(0, filepath.length() - filename.length() - 1);
                            }
                        } else {
                            List<String> lit = UtilFile.getFileNameList(type, filepath);
                            if (lit != null && lit.size() > 0) {
                                mListAdapter.setShowPushPic(false);
                                mListAdapter.setListItems(lit);
                                mListAdapter.setmListPicModel(getModel());
                                mListAdapter.notifyDataSetChanged();
                                listView.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                                GridLinearLayout.setVisibility(View.GONE);
                                toolLinearLayout.setVisibility(View.GONE);
                                TabFragmentPic mTabFragmentPic = (TabFragmentPic) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                                mTabFragmentPic.setFilePath(filepath);
                            } else {
                                Utils.ToastLong(getActivity(), "没有找到目录或文件");
                                filepath = filepath.substring(0, filepath.length() - filename.length() - 1);
                            }
                        }
                    } else {
                        // At the deepest level the files themselves are listed, each wrapped as an
                        // unselected PicSelect for the grid.
                        List<String> lit = UtilFile.getFileList(type, filepath);
                        List<PicSelect> list = new ArrayList<>();
                        if (lit != null && lit.size() > 0) {
                            for (int i = 0; i < lit.size(); i++) {
                                PicSelect mPicSelect = new PicSelect();
                                mPicSelect.setPath(lit.get(i));
                                mPicSelect.setSelect(false);
                                list.add(mPicSelect);
                            }
                            mPicAdapter.setListItems(list);
                            mPicAdapter.notifyDataSetChanged();
                            listView.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            GridLinearLayout.setVisibility(View.VISIBLE);
                            toolLinearLayout.setVisibility(View.GONE);
                            TabFragmentPic mTabFragmentPic = (TabFragmentPic) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                            mTabFragmentPic.setFilePath(filepath);
                        } else {
                            Utils.ToastLong(getActivity(), "没有找到目录或文件");
                            filepath = filepath.substring(0, filepath.length() - filename.length() - 1);
                        }
                    }
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Collects the grid paths in adapter order, so the tapped position indexes into
                // the same list handed to the gallery.
                List<String> lit = new ArrayList<>();
                List<PicSelect> list = mPicAdapter.getlist();
                for (int i = 0; i < list.size(); i++) {
                    lit.add(list.get(i).getPath());
                }
                Intent intent = new Intent(getActivity(), GalleryUrlActivity.class);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("url",(ArrayList<String>)lit);
                startActivity(intent);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press switches the grid into selection mode and shows the cancel/confirm
                // bar. It returns true, so the press is reported as consumed.
                mPicAdapter.setSelect(true);
                mPicAdapter.notifyDataSetChanged();
                toolLinearLayout.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // 取消
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mPicAdapter.setSelect(false);
                mPicAdapter.notifyDataSetChanged();
                toolLinearLayout.setVisibility(View.GONE);
            }
        });
        // 确认
        confirmTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Deletion runs only from the second button registered below; the first button's
                // listener does nothing.
                final ECAlertDialog buildAlert = new ECAlertDialog(getActivity());
                buildAlert.setTitle("提示信息");
                buildAlert.setMessage("确认要删除已选中的图片吗?");
                buildAlert.setButton(0, "取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                buildAlert.setButton(2, "确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                deleteFile();
                            }
                        });
                buildAlert.show();
            }
        });
    }

    /**
     * Deletes every item flagged as selected, then rebuilds the grid from a fresh listing of
     * filepath with all items unselected. If the folder is now empty, selection mode is turned off
     * and the edit bar hidden; otherwise selection mode stays on with the new items.
     */
    public void deleteFile() {
        List<PicSelect> list = mPicAdapter.getlist();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                UtilFile.deleteFile(list.get(i).getPath());
            }
        }
        List<String> lit = UtilFile.getFileList(type, filepath);
        // The list from getlist is cleared and refilled, so the selection flags must be read
        // before this line, as the loop above does.
        list.clear();
        if (lit != null && lit.size() > 0) {
            for (int i = 0; i < lit.size(); i++) {
                PicSelect mPicSelect = new PicSelect();
                mPicSelect.setPath(lit.get(i));
                mPicSelect.setSelect(false);
                list.add(mPicSelect);
            }
            mPicAdapter.setListItems(list);
            mPicAdapter.notifyDataSetChanged();
        } else {
            mPicAdapter.setSelect(false);
            mPicAdapter.notifyDataSetChanged();
            toolLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same key rule as the root ordering in setFileDate, used there to map sorted keys back to
     * names. For example, "x_12345678y" gives "12345678" and "abc" gives "".
     */
    private static String sortKey(String name) {
        if (name.length() == 8) {
            return name;
        }
        Matcher m = Pattern.compile("_([0-9]{8})").matcher(name);
        return m.find() ? m.group(1) : "";
    }

    /**
     * Splits the string held by App on "|" and parses each piece with Gson as one PicModel,
     * skipping pieces that yield null. A null or empty string gives an empty list.
     */
    private List<PicModel> getModel() {
        List<PicModel> mListPicModel = new ArrayList<>();
        String list = App.getInstance().getPicModel();
        if (!TextUtils.isEmpty(list)) {
            String[] lists = list.split("\\|");
            for (int i = 0; i < lists.length; i++) {
                PicModel mPicModel = new Gson().fromJson(lists[i], new TypeToken<PicModel>() {
                }.getType());
                if (mPicModel != null) {
                    mListPicModel.add(mPicModel);
                }
            }
        }
        return mListPicModel;
    }

}
