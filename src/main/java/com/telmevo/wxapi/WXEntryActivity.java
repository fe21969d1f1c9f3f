/*
 * Reuses the library's WeChat entry activity unchanged under this app's wxapi package.
 */
package com.telmevo.wxapi;

public class WXEntryActivity extends cn.bidaround.ytcore.wxapi.WXEntryActivity {

}
