/*
 * Uses the Umeng WXCallbackActivity behaviour as is, adding nothing of its own.
 */
package com.dalreria.dosing.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
