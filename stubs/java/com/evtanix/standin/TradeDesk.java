package com.evtanix.standin;

import com.evtanix.optimize.AppController;
import com.evtanix.optimize.ErrorMessage;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.ResponseMessage;
import com.evtanix.optimize.SyncMessage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

/**
 * STAND-IN for the trade side of the broker's server, which can't be had here: one trade
 * account with its password and reserved information, and the mobiles bound to app users, from
 * broker_state.properties. It checks binary logins against the account, answers keep-alives,
 * account queries and the reserved-information requests of its account, each from its state and
 * the request.
 */
class TradeDesk {
	private final String account;

	private final String password;

	private String ylxx;

	private final Properties state;

	/** A login page was opened (2602/1803 text): its next packet is a login, not a keep-alive. */
	private boolean opened;

	private boolean loggedIn;

	/** Keep-alive packets received. */
	int keepAlives;

	TradeDesk(Properties state) {
		this.state = state;
		account = state.getProperty("trade.account");
		password = state.getProperty("trade.password");
		ylxx = state.getProperty("trade.ylxx", "");
	}

	boolean isLoggedIn() {
		return loggedIn;
	}

	boolean handles(int frameId, int pageId) {
		return frameId == 2602 || (frameId == 2616 && pageId == 1803);
	}

	/** Text requests: the login page's sync, the account query, reserved information. */
	Event answer(int frameId, int pageId, Map<String, String> request) {
		if (frameId == 2616) {
			return accountQuery(request.get("mobile"));
		}
		if (pageId == 1803) {
			opened = true;
			SyncMessage sync = new SyncMessage(1);
			sync.setControl(36609, state.getProperty("trade.yyb", "").replace('|', '\n'), 0);
			sync.setControl(36610, state.getProperty("trade.types", "").replace('|', '\n'), 0);
			sync.setControl(36642, "0", 0);
			return sync;
		}
		if (pageId == 1840 || pageId == 20306) {
			// the trade channel's account: the one typed on the login page
			if (!account.equals(AppController.getAccountInfo().getAccount())) {
				return new ErrorMessage(-1, 2602, pageId, 0, "提示", "资金账号不存在");
			}
			String value = request.get("ctrlvalue_0");
			if (value == null || value.isEmpty() || value.length() > 20) {
				return new ErrorMessage(-1, 2602, pageId, 0, "提示", "预留信息不合法");
			}
			ylxx = value;
			return new ErrorMessage(0, 2602, pageId, 0, "提示", "预留信息设置成功");
		}
		return null;
	}

	/** The bound mobile of an app user, as "key=value" lines (ColorUtil.parse reads them). */
	private Event accountQuery(String mobile) {
		String bound = mobile == null ? null : state.getProperty("trade.user." + mobile);
		String text = bound == null
				? "action=query_account\ncode=-1\nmessage=未找到该用户\n"
				: "action=query_account\ncode=0\nmessage=\nckmobile=" + bound + "\n";
		return new ResponseMessage(4, 0, text.getBytes(StandardCharsets.UTF_8), 0);
	}

	/**
	 * A binary packet (70024/70034): after a login page was opened it is a login, checked
	 * against the account; otherwise a keep-alive of the logged-in session.
	 */
	Event answerPacket(int frameId, int pageId, int code, byte[] data) {
		if (frameId != 2602 || pageId != 1803 || (code != 70024 && code != 70034)) {
			return null;
		}
		String[] fields = fields(data);
		boolean valid = account.equals(fields[2]) && password.equals(fields[3]);
		byte[] reply = ("account=" + account + "\nylxx=" + ylxx).getBytes(StandardCharsets.UTF_8);
		if (opened) {
			opened = false;
			if (!valid) {
				return new ErrorMessage(3001, 2602, 1803, 0, "提示", "资金账号或交易密码错误");
			}
			loggedIn = true;
			return new ResponseMessage(1, 1, reply, 0);
		}
		keepAlives++;
		return new ResponseMessage(2, 1, valid && loggedIn ? reply : null, 0);
	}

	/** A quit: the trade session ends. */
	void quit() {
		loggedIn = false;
	}

	/** The 19 fields of a login packet (count 19, version 2, then tag, 2-byte length, bytes). */
	static String[] fields(byte[] data) {
		String[] fields = new String[19];
		try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
			if (in.readByte() != 19 || in.readByte() != 2) {
				return fields;
			}
			for (int i = 0; i < 19; i++) {
				int tag = in.readByte();
				byte[] value = new byte[in.readShort()];
				in.readFully(value);
				if (tag >= 0 && tag < 19) {
					fields[tag] = new String(value, StandardCharsets.UTF_8);
				}
			}
		} catch (IOException e) {
			// a short packet: the fields read so far
		}
		return fields;
	}
}
