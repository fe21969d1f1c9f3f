// Stand-in for the share SDK's WeChat callback activity: it handles nothing and closes at once.
package cn.bidaround.ytcore.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
