/*
 * Lists the notices for the sender code passed as the Code extra. It fetches them from WebService
 * as a JSON array and shows each one as a title and a message on two lines in a plain ListView.
 */
package com.calrivo.lpm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrivo.UTIL.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowPushMsg extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int code = getIntent().getIntExtra("Code", 0); // 발송사업자코드
		ArrayList<String> rows = new ArrayList<String>();
		try {
			JSONArray notices = new JSONArray(WebService.GetNotiList("20", "1", Integer.toString(code)));
			for (int i = 0; i < notices.length(); i++) {
				JSONObject notice = notices.getJSONObject(i);
				rows.add(notice.getString("title") + "\n" + notice.getString("msg"));
			}
		} catch (JSONException e) {
			// A parse error is only logged; rows added before it are still shown, so bad text
			// gives a partial or empty list.
			Log.e("lpm", "notice list", e);
		}

		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		setContentView(list);
	}
}
