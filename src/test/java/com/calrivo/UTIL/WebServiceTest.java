/*
 * Runs WebService calls against the local notice server in the order a user meets them: register,
 * request and commit a code, read and mark notices, then push status and the version check. It
 * also checks the empty text that failed calls return.
 */
package com.calrivo.UTIL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrivo.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	@Before
	public void server() throws Exception {
		StandIn.start();
	}

	@Test
	public void registersConfirmsAndReadsNotices() throws Exception {
		assertTrue(WebService.Adduser("010-1111-2222", "Android_15", "1", "lpm").contains("OK"));
		assertEquals("\"NONE\"", WebService.CheckUserStatus("010-1111-2222", "lpm"));
		String code = WebService.RequestAuthCode("010-1111-2222", "lpm").replace("\"", "");
		assertEquals(StandIn.lastCode(), code);
		// Appending a digit gives a wrong code, which must fail before the right one succeeds.
		assertEquals("\"FAIL\"", WebService.CommitAuthCode("010-1111-2222", "lpm", code + "9"));
		assertEquals("\"OK\"", WebService.CommitAuthCode("010-1111-2222", "lpm", code));
		assertEquals("\"OK\"", WebService.CheckUserStatus("010-1111-2222", "lpm"));

		// Of the two code-7 notices in the fixture, these arguments return only the later one, id
		// 3.
		assertEquals("[{\"id\":3,\"title\":\"New\",\"msg\":\"A new film\"}]", WebService.GetNotiList("1", "2", "7"));
		assertEquals("1", WebService.CheckNewNoti("7", "1"));
		WebService.setNotiRead("1");
		assertEquals(1, WebService.getNotiCount("7", "lpm", "0"));
		assertEquals(3000, WebService.GetThreadDelay("key"));

		assertEquals("\"\"", WebService.getPushStatus("010-1111-2222", "lpm"));
		WebService.UpdatePkgStatus("010-1111-2222", "lpm", "on");
		assertEquals("\"on\"", WebService.getPushStatus("010-1111-2222", "lpm"));
		WebService.UpdatePackageVersion("010-1111-2222", "lpm", "1.2");
		assertEquals("\"UPDATE\"", WebService.CheckPackageVersion("010-1111-2222", "lpm", "1.1"));
	}

	@Test
	public void failedCallGivesEmptyText() {
		// An unknown path and a refused port both come back as empty text rather than an
		// exception.
		assertEquals("", CallWebPage.GetWebPageData(WebService.baseUrl, "Chat.svc/unknown"));
		assertEquals("", CallWebPage.GetWebPageData("http://127.0.0.1:1/", "Chat.svc/Delay/"));
	}
}
