package com.dalreria.dosing.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪回调
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
