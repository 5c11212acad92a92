/*
 * Runs the world chart and the version check against a GameServer that a test starts on port 80
 * and closeServer closes afterwards. The tests start it with 1 as its second argument for the same
 * version and 2 for a newer one. Helpers wait until the connection queue is empty, set the
 * player's name and scores in Core, open the account page and sync. A sync must show a progress
 * dialog until the chart page is on top. The last test passes hand-built chart bytes straight to
 * RE_GetPlayersChart to check the extra row for an unlisted player and the rejection of a bad
 * count or face length.
 */
package com.dortatra.sexyman2in1lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dortatra.Phone;
import com.dortatra.common.AQCommand;
import com.dortatra.common.AQDialog;
import com.dortatra.common.ConnectNode;
import com.dortatra.common.Core;
import com.dortatra.common.Spot;

import gameserver.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The world chart and the version check against the game server's stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	GameServer server;

	@After
	public void closeServer() throws Exception {
		// Null when a test starts no server, as the failed-request test does.
		if (server != null) server.close();
	}

	/** The account page of a player with this name and these best scores, once the version check is done. */
	static ModeAccount account(Phone phone, String name, long scrape, long stare) {
		// Waits for the start-up version check to leave connectMission, so the sync request is
		// queued alone.
		phone.until(() -> Core.myConnectM.connectMission.isEmpty());
		Core.userName = name;
		Core.miniGame[0] = scrape;
		Core.miniGame[2] = stare;
		phone.tap(Spot.of(Spot.command(phone.top(), 0), 0));
		phone.shown();
		return (ModeAccount) phone.top();
	}

	static ModePlayersChart getChart(Phone phone, ModeAccount account) {
		phone.tap(Spot.of(account.syncC, 0));
		// Taken right after the tap, the latest dialog is the progress dialog, which must close
		// once the chart is on top.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		phone.until(() -> phone.top() instanceof ModePlayersChart);
		phone.until(() -> !progress.isShowing());
		return (ModePlayersChart) phone.top();
	}

	static void phoneId(String id) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// A new device id makes the next sync reach the server as a different player, which adds a
		// second chart row.
		shadowOf(tm).setDeviceId(id);
	}

	@Test
	public void getChartSendsThePlayerAndShowsThePlayersInScoreOrder() throws Exception {
		server = new GameServer(80, 1).start();
		Phone phone = Phone.start();
		phone.answerSound(true);
		ModePlayersChart chart = getChart(phone, account(phone, "Ann", 300, 0));
		assertEquals(1, chart.players.length);
		assertEquals("Ann", chart.players[0].name);
		phone.tap(Spot.of(chart.backC, 0));
		// Changed after the first sync, so the second one comes from a new player. With 500
		// against 300 that player is first and position is 1.
		phoneId("490154203237518");
		ModeAccount account = (ModeAccount) phone.top();
		Core.userName = "Bob";
		Core.miniGame[0] = 500;
		chart = getChart(phone, account);
		assertEquals("Bob", chart.players[0].name);
		assertEquals(500, chart.players[0].minigame[0]);
		assertEquals("Ann", chart.players[1].name);
		assertEquals(300, chart.players[1].minigame[0]);
		assertEquals(1, chart.position);
		assertEquals(chart.players[0].position, chart.position);
		phone.stop();
	}

	@Test
	public void withoutANameNothingIsSent() throws Exception {
		server = new GameServer(80, 1).start();
		Phone phone = Phone.start();
		phone.answerSound(true);
		ModeAccount account = account(phone, "", 300, 0);
		phone.tap(Spot.of(account.syncC, 0));
		assertEquals("Please input your Name!!!", ((AQDialog) phone.top()).text);
		// The empty name is refused before anything is queued, and after 30 frames the server has
		// still seen no chart request.
		assertEquals(0, Core.myConnectM.connectMission.size());
		phone.frames(30);
		assertEquals(0, server.chartRequests);
		phone.stop();
	}

	@Test
	public void theChartTypesAskAgainAndRefillTheOpenChart() throws Exception {
		server = new GameServer(80, 1).start();
		phoneId("490154203237518");
		Phone phone = Phone.start();
		phone.answerSound(true);
		ModeAccount account = account(phone, "Bob", 500, 10);
		phone.tap(Spot.of(getChart(phone, account).backC, 0));
		phoneId("356938035643809");
		Core.userName = "Ann";
		Core.miniGame[0] = 300;
		Core.miniGame[2] = 20;
		ModePlayersChart chart = getChart(phone, account);
		// Cell 1 of typeC asks for chart type 3 and refills the open page in place. Tapping it
		// again sends nothing, so the count stays at 3: two syncs plus one type switch.
		phone.tap(Spot.of(chart.typeC, 1));
		phone.until(() -> chart.chartType == 3);
		assertEquals(chart, phone.top());
		assertEquals("Ann", chart.players[0].name);
		assertEquals(1, chart.position);
		assertEquals(3, server.chartRequests);
		phone.tap(Spot.of(chart.typeC, 1));
		phone.frames(30);
		assertEquals(3, server.chartRequests);
		// a chart of each type lights its own slot, as commandAction maps them
		for (int type : new int[] {1, 3})
			assertEquals(AQCommand.PAINT_FOCUS, new ModePlayersChart(phone.view, new Player[0], 0, type).typeC.paintStatus[type == 3 ? 1 : 0]);
		phone.stop();
	}

	@Test
	public void aFailedChartRequestEndsInTheWarning() {
		// No server is started here, so the request must end in a Warning dialog whose text starts
		// with "ERROR: ", and the progress dialog must close.
		Phone phone = Phone.start();
		phone.answerSound(true);
		ModeAccount account = account(phone, "Ann", 300, 0);
		phone.tap(Spot.of(account.syncC, 0));
		Dialog progress = ShadowDialog.getLatestDialog();
		phone.until(() -> phone.top() instanceof AQDialog);
		AQDialog warning = (AQDialog) phone.top();
		assertEquals("Warning", warning.title);
		assertTrue(warning.text.startsWith("ERROR: "));
		phone.until(() -> !progress.isShowing());
		phone.stop();
	}

	@Test
	public void aNewerVersionAsksToUpdateAndYesGoesToTheStore() throws Exception {
		server = new GameServer(80, 2).start();
		Phone first = Phone.start();
		first.until(() -> first.top() instanceof DModeVersionUpdate);
		first.shown();
		// No on the update question leaves the sound question on top. After a restart the check
		// runs again, and Yes opens the store search and finishes the activity.
		first.tap(Spot.of(((DModeVersionUpdate) first.top()).noC, 0));
		assertTrue(first.top() instanceof DModeSound);
		Phone second = first.restart();
		second.until(() -> second.top() instanceof DModeVersionUpdate);
		second.shown();
		second.tap(Spot.of(((DModeVersionUpdate) second.top()).yesC, 0));
		assertEquals("market://search?q=pub:\"Example Games\"",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		second.until(() -> second.activity.isFinishing());
	}

	@Test
	public void theSameVersionShowsNothing() throws Exception {
		server = new GameServer(80, 1).start();
		Phone phone = Phone.start();
		// Waits until the server has seen one version check, then gives 10 more frames in which no
		// frame may be an update dialog.
		phone.until(() -> server.versionChecks == 1);
		phone.frames(10);
		for (Object mode : phone.view.frameVector) assertFalse(mode instanceof DModeVersionUpdate);
		phone.stop();
	}

	/** The chart's layout, as the server would send it: place, count, then each player. */
	static byte[] chartBytes(int place, int count, int faceLength, String... names) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(place);
		out.writeInt(count);
		// Each player is a modified-UTF-8 name, int 1, int faceLength, then the longs 100, 0 and
		// 0. No face bytes are written, so only faceLength 0 gives a complete record.
		for (String name : names) {
			out.writeUTF(name);
			out.writeInt(1);
			out.writeInt(faceLength);
			out.writeLong(100);
			out.writeLong(0);
			out.writeLong(0);
		}
		return bytes.toByteArray();
	}

	static ConnectNode request(Phone phone) {
		// A chart request of type 1 and response type 0, with a progress dialog open on the
		// activity.
		ConnectNode node = new ConnectNode(ConnectNode.GET_PLAYERS_CHART);
		node.playChartType = 1;
		node.responseType = 0;
		node.myProcessBar = ProgressDialog.show(phone.activity, "", "");
		return node;
	}

	@Test
	public void aCallerOutsideTheTopGetsAnExtraRowAndABadCountOrFaceLengthFailsTheChart() throws Exception {
		Phone phone = Phone.start();
		phone.answerSound(true);
		Core.userName = "Ann";
		// Place 40 with two players listed and the user not among them. A third row for the user
		// is added at position 41, one past place.
		phone.view.foregroundControl.RE_GetPlayersChart(request(phone), chartBytes(40, 2, 0, "Bob", "Cid"));
		ModePlayersChart chart = (ModePlayersChart) phone.top();
		assertEquals(3, chart.players.length);
		assertEquals("Ann", chart.players[2].name);
		assertEquals(41, chart.players[2].position);
		// A count of 1000 against two records, and then a face length of 5000 with no face bytes,
		// must each show "Get Chart Failed" and leave the earlier chart off the top of the frame
		// stack.
		phone.view.foregroundControl.RE_GetPlayersChart(request(phone), chartBytes(0, 1000, 0, "Bob", "Cid"));
		assertEquals("Get Chart Failed", ((AQDialog) phone.top()).text);
		phone.view.foregroundControl.RE_GetPlayersChart(request(phone), chartBytes(0, 2, 5000, "Bob", "Cid"));
		assertEquals("Get Chart Failed", ((AQDialog) phone.top()).text);
		assertTrue(phone.view.frameVector.lastElement() != chart);
		phone.stop();
	}
}
