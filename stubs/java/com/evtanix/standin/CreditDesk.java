package com.evtanix.standin;

import com.evtanix.optimize.ErrorMessage;
import com.evtanix.optimize.Event;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * STAND-IN for the broker server's credit (融资融券) account login and the broker menu's checks,
 * which can't be had here; part of BrokerServer. From broker_state.properties (credit.*, menu.*)
 * it checks the credit login (2602/1989), ends the trade session on a quit (2602/20307), judges
 * the risk level for 精品理财 (2983/20236) and tells whether the electronic contract is signed
 * (2604/2037); each answer is a text notice whose code the broker menu acts on.
 */
class CreditDesk {
	private final Properties state;

	private final TradeDesk trade;

	CreditDesk(Properties state, TradeDesk trade) {
		this.state = state;
		this.trade = trade;
	}

	boolean handles(int frameId, int pageId) {
		return (frameId == 2602 && (pageId == 1989 || pageId == 20307))
				|| (frameId == 2983 && pageId == 20236) || (frameId == 2604 && pageId == 2037);
	}

	Event answer(int frameId, int pageId, Map<String, String> request) {
		if (pageId == 20307) {
			trade.quit();
			return notice(0, frameId, pageId, "已退出交易账号");
		}
		if (!trade.isLoggedIn()) {
			return notice(3000, frameId, pageId, "交易账号未登录，请先登录");
		}
		if (pageId == 1989) {
			return login(controls(request));
		}
		if (pageId == 20236) {
			boolean able = level("menu.risk") >= level("menu.jhlc_risk");
			return able ? notice(36807, frameId, pageId, "风险等级符合")
					: notice(3100, frameId, pageId, "您的风险承受能力低于产品要求，是否重新测评？");
		}
		return "1".equals(state.getProperty("menu.contract"))
				? notice(3058, frameId, pageId, "电子合同已签署")
				: notice(3049, frameId, pageId, "电子合同未签署");
	}

	/**
	 * The credit login: the account (36698) and password (36699) the user typed, the password
	 * alone for the account the server knows, or nothing (login on the trade session).
	 */
	private Event login(Map<String, String> controls) {
		String account = state.getProperty("credit.account", "");
		if (account.isEmpty()) {
			return notice(3052, 2602, 1989, "您尚未开通信用账户");
		}
		String typed = controls.get("36698");
		String password = controls.get("36699");
		boolean valid = typed == null && password == null
				|| (typed == null || typed.equals(account))
						&& state.getProperty("credit.password", "").equals(password);
		return valid ? notice(3044, 2602, 1989, "信用账户登录成功")
				: notice(3051, 2602, 1989, "信用账号或密码错误");
	}

	/** ctrlid_i / ctrlvalue_i pairs of a request, by control id. */
	private static Map<String, String> controls(Map<String, String> request) {
		Map<String, String> controls = new HashMap<String, String>();
		int count = BrokerServer.intValue(request, "ctrlcount", 0);
		for (int i = 0; i < count; i++) {
			controls.put(request.get("ctrlid_" + i), request.get("ctrlvalue_" + i));
		}
		return controls;
	}

	private int level(String key) {
		return Integer.parseInt(state.getProperty(key, "0"));
	}

	private static ErrorMessage notice(int code, int frameId, int pageId, String content) {
		return new ErrorMessage(code, frameId, pageId, 0, "提示", content);
	}
}
