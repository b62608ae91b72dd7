/*
 * Wraps the game-box HTTP endpoints. Each method builds a form parameter map, posts it through the
 * shared ApiClient and returns the parsed entity, list or string. Paged calls copy the requested
 * page and page size onto a non-null result. Failures surface as IOException, or JSONException for
 * feedback. reportStatistics is the exception: it catches and prints every exception and returns
 * nothing.
 */
package cn.com.valrerix.gamemaster.api;

import android.content.Context;
import android.os.Build;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.api.entity.AGame;
import cn.com.valrerix.gamemaster.api.entity.EvaluationList;
import cn.com.valrerix.gamemaster.api.entity.GameList;
import cn.com.valrerix.gamemaster.api.entity.Host;
import cn.com.valrerix.gamemaster.api.entity.StrategyList;
import cn.com.valrerix.gamemaster.api.entity.UpgradeInfo;
import cn.com.valrerix.gamemaster.network.ApiClient;
import cn.com.valrerix.gamemaster.util.DeviceInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @todo 游戏主要的api
 */
public final class GameApi {

	private ApiClient httpClient;

	private Context context;

	public GameApi(Context context) {
		this.context = context;
		// The client comes from ApiClient.getInstance rather than being built per GameApi.
		this.httpClient = ApiClient.getInstance(this.context);
	}

	/**
	 * 
	 * @todo 通过包名集合获取游戏列表
	 * @param packages 包名集合
	 * @return List<AGame>
	 */
	public final List<AGame> getGamesByPackages(List<String> packages) throws IOException {

		// For null or empty input it returns null, not an empty list, and sends no request.
		if (packages == null || packages.isEmpty())
			return null;

		Map<String, String> parmas = new HashMap<String, String>();

		StringBuffer ps = new StringBuffer();

		int i = 0;

		// Joins the names with commas and no trailing comma: [a, b, c] becomes "a,b,c", since i
		// reaches size() only at the last name.
		for (String p : packages) {

			i++;

			ps.append(p);

			if (i != packages.size())
				ps.append(",");
		}

		// Type "1" on this endpoint sends a package list, while getGameList sends type "2" with
		// paging parameters to the same endpoint.
		parmas.put("type", "1");
		parmas.put("packageName", ps.toString());

		return this.httpClient.postList("http://gamebox.example/API/GameList.ashx", parmas, AGame.class);
	}

	public final GameList getGameList(int page, int pageSize) throws IOException {

		Map<String, String> p = new HashMap<String, String>();
		p.put("type", "2");
		p.put("currentpage", String.valueOf(page));
		p.put("pagesize", String.valueOf(pageSize));

		GameList games = this.httpClient.post("http://gamebox.example/API/GameList.ashx", p, GameList.class);

		// A null result is returned unchanged; otherwise the requested paging is recorded on it.
		if (games != null) {

			games.setCurrentPage(page);
			games.setPageSize(pageSize);

		}

		return games;
	}

	// 获取游戏评论
	public final EvaluationList getEvaluations(String packageName, int page, int pageSize) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		// Evaluations and strategies share one endpoint and differ only by type "1" versus "2".
		p.put("type", "1");
		p.put("currentpage", String.valueOf(page));
		p.put("pagesize", String.valueOf(pageSize));
		p.put("packageName", packageName);

		EvaluationList evs = this.httpClient.post("http://gamebox.example/API/GameAttach.ashx", p, EvaluationList.class);

		if (evs != null) {

			evs.setCurrentPage(page);
			evs.setPageSize(pageSize);

		}

		return evs;
	}

	// 获取攻略
	public final StrategyList getStrategies(String packageName, int page, int pageSize) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		p.put("type", "2");
		p.put("currentpage", String.valueOf(page));
		p.put("pagesize", String.valueOf(pageSize));
		p.put("packageName", packageName);

		StrategyList strategies = this.httpClient.post("http://gamebox.example/API/GameAttach.ashx", p, StrategyList.class);

		if (strategies != null) {

			strategies.setCurrentPage(page);
			strategies.setPageSize(pageSize);

		}

		return strategies;
	}

	// 获取host
	public final Host getHost() throws IOException {

		// The request is sent with no parameters.
		return this.httpClient.post("http://gamebox.example/API/AdvertAnti.ashx", null, Host.class);
	}

	// 发送意见反馈
	public final boolean submitFeedback(String appVer, String username, String qqCode, String email, String content) throws JSONException, IOException {
		
		Map<String, String> p = new HashMap<String, String>();
		
		// All feedback fields travel as one JSON string in the "feedback" parameter.
		JSONObject data = new JSONObject();
		data.put("VersionName", appVer);
		data.put("NickName", username);
		data.put("QQ", qqCode);
		data.put("Email", email);
		data.put("Content", content);
		
		p.put("feedback", data.toString());
		
		String result = this.httpClient.post("http://gamebox.example/Api/Feedback.ashx", p, String.class);
		
		// Success only when the body is exactly "1"; a null or any other body gives false.
		return "1".equals(result);
	}
	
	// 获取游戏资料库
	public final List<AGame> getWarehouseGames(long time) throws IOException {
		
		Map<String, String> p = new HashMap<String, String>();
		
		// A non-positive time is sent as 1, e.g. 0 or -5 becomes "1".
		if(time <= 0)
			time = 1;
		
		p.put("time", String.valueOf(time));
		
		return this.httpClient.postList("http://gamebox.example/Api/GameWarehouse.ashx", p, AGame.class);		
	}
	
	// 获取应用升级信息
	public final UpgradeInfo getUpgradeInfo(int currentVer) throws IOException {
		
		Map<String, String> p = new HashMap<String, String>();
		
		p.put("currentVer", String.valueOf(currentVer));
		
		return this.httpClient.post("http://gamebox.example/Api/SysVersion.ashx", p, UpgradeInfo.class);	
	}

	// 上报用户信息到服务器，上传IMEI，手机型号，APP版本号，渠道号，系统版本
	public final void reportStatistics() {
		try {
			JSONObject data = new JSONObject();
			// This reads the device id again, which also refreshes the static value held by
			// DfeApiContext.
			data.put("IMEI", DfeApiContext.getImei(this.context));
			data.put("DeviceModel", DeviceInfo.getDeviceModel());
			data.put("SoftVersion", GameMasterApp.getInstance().getVersionName());
			data.put("ChannelNo", DeviceInfo.getChannel(this.context));
			data.put("SystemVersion", Build.VERSION.RELEASE);
			Map<String, String> params = new HashMap<String, String>();
			params.put("info", data.toString());
			this.httpClient.post("http://gamebox.example/Api/ClientStatis.ashx", params, String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
