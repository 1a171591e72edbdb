package com.calrivo.lpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrivo.StandIn;
import com.calrivo.UTIL.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ShowMsgTest {

	static showMsg popup() {
		Intent push = new Intent(RuntimeEnvironment.getApplication(), showMsg.class)
				.putExtra("title", "Sale").putExtra("msg", "Half price").putExtra("sendcorp", 7);
		return Robolectric.buildActivity(showMsg.class, push).setup().get();
	}

	@Test
	public void showListsTheSendersNotices() throws Exception {
		StandIn.start();
		showMsg popup = popup();
		assertEquals("Sale", showMsg.title.getText().toString());
		assertEquals("Half price", showMsg.msg.getText().toString());

		popup.findViewById(R.id.btnShow2).performClick();
		assertTrue(popup.isFinishing());
		Intent show = shadowOf(popup).getNextStartedActivity();
		assertEquals(ShowPushMsg.class.getName(), show.getComponent().getClassName());
		assertEquals(7, show.getIntExtra("Code", 0));

		ShowPushMsg notices = Robolectric.buildActivity(ShowPushMsg.class, show).setup().get();
		ListView list = (ListView) ((ViewGroup) notices.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Sale\nTickets half price", list.getAdapter().getItem(0));
		assertEquals("New\nA new film", list.getAdapter().getItem(1));
	}

	@Test
	public void closeFinishesAndReleasesTheCpuLock() {
		Utils.acquireCpuWakeLock(RuntimeEnvironment.getApplication());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		showMsg popup = popup();
		popup.findViewById(R.id.btnClose1).performClick();
		assertTrue(popup.isFinishing());
		assertFalse(lock.isHeld());
	}
}
