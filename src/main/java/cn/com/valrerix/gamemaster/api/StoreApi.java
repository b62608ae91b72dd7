/*
 * Client for the app-store GET endpoints. Each call makes a fresh HttpGet carrying the
 * DfeApiContext headers, builds query parameters or a path, and hands both to ApiClient get or
 * getList, which parse the response into the entity class. The DfeApiContext is created once in
 * the constructor, so its header values stay fixed for the life of the instance. Some calls return
 * null for empty or out-of-range input without sending anything.
 */
package cn.com.valrerix.gamemaster.api;

import android.content.Context;

import cn.com.valrerix.gamemaster.api.entity.Archive;
import cn.com.valrerix.gamemaster.api.entity.DGame;
import cn.com.valrerix.gamemaster.api.entity.NgDetail;
import cn.com.valrerix.gamemaster.api.entity.NgGift;
import cn.com.valrerix.gamemaster.api.entity.NgGiftDetail;
import cn.com.valrerix.gamemaster.api.entity.NgGiftStorage;
import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.network.ApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoreApi {

	private ApiClient httpClient;
	/**
	 * Created in the constructor; create throws a RuntimeException if this app's package cannot be
	 * found.
	 */
	private DfeApiContext apiContext;
	private Context context;

	public StoreApi(Context context) {
		this.context = context;		
		this.apiContext = DfeApiContext.create(this.context);
		this.httpClient = ApiClient.getInstance(this.context);
	}
	
	 /**
	  * 
	  * @todo 通过包名获取已安装的游戏
	  * @param apps
	  * @return List<DGame>
	  * @throws JSONException
	  */
	public final List<DGame> getInstalledGames(List<App> apps) throws JSONException, IOException {

		// For null or empty input it returns null and sends no request.
		if (apps == null || apps.isEmpty())
			return null;

		HttpGet method = this.createRequest();

		Map<String, String> p = new HashMap<String, String>();

		JSONObject d = new JSONObject();

		// Maps each package name to its app name. A repeated package name keeps the last name,
		// because put overwrites.
		for (App app : apps) {
			d.put(app.getPackageName(), app.getName());
		}		
		// The whole map is sent as the single query parameter "p".
		p.put("p", d.toString());
		return this.httpClient.getList(method, "http://appstore.example/my/installedApps", p, DGame.class);
	}

	/**
	 * 
	 * @todo 获取新闻
	 * @param ngchId 频道id
	 * @return List<NgNews>
	 */
	private List<NgNews> queryNews(long ngchId, int cateId, int ps, int pn) {

		// Channel ids below 1 return null without a request.
		if (ngchId < 1)
			return null;

		HttpGet method = this.createRequest();
		Map<String, String> params = new HashMap<String, String>();
		params.put("ngchid", String.valueOf(ngchId));
		params.put("cateId", String.valueOf(cateId));
		params.put("ps", String.valueOf(ps));
		params.put("pn", String.valueOf(pn));
		return this.httpClient.getList(method, "http://appstore.example/dir/news", params, NgNews.class);
	}

	public final List<NgNews> getNewsList(long ngchId) throws IOException {
		// Category 16, page 1 with a page size of 1000.
		return this.queryNews(ngchId, 16, 1000, 1);
	}

	public final List<NgNews> getNewsPage(long ngchId, int ps, int pn) throws IOException {
		// Uses category 15 with the caller's page size and page number.
		return this.queryNews(ngchId, 15, ps, pn);
	}

	public final NgDetail getChannelDetail(long ngchId) throws IOException {
		HttpGet method = this.createRequest();

		// 格式化
		String api = String.format(Locale.US, "http://appstore.example/item/ngchannel/%1$d", ngchId);

		return this.httpClient.get(method, api, null, NgDetail.class);
	}

	// 提交评分

	public final String addChannelScore(long ngchId, String score) throws IOException {
		HttpGet method = this.createRequest();
		Map<String, String> p = new HashMap<String, String>();
		p.put("channelId", String.valueOf(ngchId));
		// The score string is passed through unchanged.
		p.put("score", score);
		return this.httpClient.get(method,"http://appstore.example/item/ngchannel/addscore", p, String.class);
	}

	public final List<NgGift> getGifts(long ngchId, int ps, int pn) throws IOException {

		HttpGet method = this.createRequest();

		Map<String, String> params = new HashMap<String, String>();
		params.put("ngchid", String.valueOf(ngchId));
		// Page number and page size use the same "pn" and "ps" keys as queryNews.
		params.put("pn", String.valueOf(pn));
		params.put("ps", String.valueOf(ps));

		return this.httpClient.getList(method, "http://appstore.example/giftbag/sale", params, NgGift.class);
	}

	public final List<NgGiftStorage> getGiftStorage(long ngchId, int ps, int pn) throws IOException {

		HttpGet method = this.createRequest();
		Map<String, String> params = new HashMap<String, String>();		
		params.put("ngchid", String.valueOf(ngchId));
		params.put("pn", String.valueOf(pn));
		params.put("ps", String.valueOf(ps));
		
		return this.httpClient.getList(method, "http://appstore.example/my/ngAccounts", params, NgGiftStorage.class);
	}

	public final NgGiftDetail getGiftDetail(long saleId) throws IOException {
		
		HttpGet method = this.createRequest();
		Map<String, String> params = new HashMap<String, String>();		
		// Only the sale id is sent.
		params.put("saleid", String.valueOf(saleId));		
		
		return this.httpClient.get(method, "http://appstore.example/grab/gift", params, NgGiftDetail.class);
	}
	
	// 获取存档列表
	public final List<Archive> getArchives(String packageName, int ps, int pn) throws IOException {
		//packageName去"."替换成"-"
		HttpGet method = this.createRequest();
		// The regex escapes the dot so only literal dots are replaced, e.g. "com.foo.game" becomes
		// "com-foo-game". The result then forms the last path segment.
		String  mPackageName = packageName.replaceAll("\\.", "-");
		Map<String, String> params = new HashMap<String, String>();		
		params.put("pn", String.valueOf(pn));
		params.put("ps", String.valueOf(ps));
		
		// 格式化
		String api = String.format("http://appstore.example/dir/archvies/%1$s", mPackageName);
		
		return this.httpClient.getList(method, api, params, Archive.class);
	}
	// 获取新闻详情
	public final NgNews getNewsDetail(long id) throws IOException {
		HttpGet method = this.createRequest();

		// 格式化
		String api = String.format(Locale.US, "http://appstore.example/item/news/%1$d", id);

		// Passes null parameters because the id is already in the path.
		return this.httpClient.get(method, api, null, NgNews.class);
	}
	private HttpGet createRequest() {
		// A new request is made per call, so headers do not pile up across calls. No URI is set
		// here; the URL is passed separately to ApiClient.
		HttpGet method = new HttpGet();

		Map<String, String> headers = this.apiContext.getHeaders();

		if (headers != null && !headers.isEmpty())
			for (String name : headers.keySet()) {
				// Each name is added once, since the source is a map copy from getHeaders.
				method.addHeader(name, headers.get(name));
			}

		return method;
	}
}
