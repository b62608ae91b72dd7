/*
 * Singleton HTTP helper that sends GET and form-encoded POST requests through the shared client
 * from HttpClientHolder. Each request asks for gzip and may be routed through a carrier proxy
 * chosen from the current APN; the JSON body is then turned into an object or a list with Gson.
 * The constructor registers a ConnectivityReceiver, which calls setApnType and setProxyDisabled on
 * each connectivity broadcast. applyProxy reads those two fields for every request, so routing
 * follows the most recent broadcast. Every request method catches all Throwables and rethrows them
 * through sneakyThrow, so checked exceptions such as IOException escape without being declared.
 */
package cn.com.valrerix.gamemaster.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import cn.com.valrerix.gamemaster.network.exception.ApiException;

/**
 * 通用接口调用器
 *
 */
public final class ApiClient {

    /**
     * Created lazily by getInstance and never reset by this class.
     */
    private static ApiClient instance; // 唯一实例
    private Context appContext; // application上下文环境
    /**
     * Set to true by ConnectivityReceiver on wifi. While it is true, applyProxy leaves requests
     * without a proxy whatever the APN type is.
     */
    private boolean proxyDisabled = false; // 是否禁用Proxy
    /**
     * Written by ConnectivityReceiver from NetworkUtils.getApnType; empty until the first
     * broadcast is handled.
     */
    private String apnType = ""; // APN类型
    private BroadcastReceiver networkReceiver; // 网络连接状态变化监听器

    private ApiClient(Context context) {
        // Keeps only the application context, so the long-lived singleton does not keep the
        // calling component alive.
        this.appContext = context.getApplicationContext(); // 获取application上下文环境
        this.networkReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        this.appContext.registerReceiver(networkReceiver, filter);
    }

    /**
     * 获得单例对象
     * 
     * @return ApiClient对象
     */
    public static synchronized ApiClient getInstance(Context context) {
        // Only the first caller's context is used; later calls ignore their context argument.
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            // Failures while unregistering are printed and swallowed so that super.finalize still
            // runs.
            this.appContext.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finalize();
    }

    /**
     * 为请求添加gzip编码型的header
     * 
     * @param request
     *            http请求
     */
    private static void addGzipHeader(HttpRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
    }

    /**
     * 判断response所中的实体数据是否是经过gzip压缩过的
     * 
     * @param response
     *            http请求的响应
     * @return 是否是经过gzip压缩过的实体数据
     */
    private static boolean isGzipEncoded(HttpResponse response) {

        boolean isGzipEncoded = false;
        Header header = response.getFirstHeader("Content-Encoding");

        // Only the first Content-Encoding header is checked, and the comparison ignores case, so
        // "GZIP" also counts.
        if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
            isGzipEncoded = true;
        }
        return isGzipEncoded;
    }

    /**
     * 根据当前记录的APN类型为请求设置代理,Proxy被禁用时不作处理
     * 
     * @param request
     *            http请求
     */
    private void applyProxy(HttpRequest request) {
        if (proxyDisabled) {
            return;
        }
        // Three APN types share one proxy host and APN_TYPE_1 uses another; every other type gets
        // no proxy. The proxy is stored in the request's own params, so it affects only this
        // request.
        if (ReportHelper.APN_TYPE_3.equals(apnType)
                || ReportHelper.APN_TYPE_7.equals(apnType)
                || ReportHelper.APN_TYPE_5.equals(apnType)) {
            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            ConnRouteParams.setDefaultProxy(request.getParams(), proxy);
        } else if (ReportHelper.APN_TYPE_1.equals(apnType)) {
            HttpHost proxy = new HttpHost("10.0.0.200", 80);
            ConnRouteParams.setDefaultProxy(request.getParams(), proxy);
        }
    }

    /**
     * 发出get请求,并将服务器所响应的实体数据转化为类对象
     * 
     * @param request
     *            要发出的http请求,为null时新建
     * @param url
     *            请求的url,参数信息将拼接在其后
     * @param params
     *            查询参数,参数值将经过URLEncode编码
     * @param clazz
     *            在java代码中所要转化成的实体数据类型，实例中均以实体类的Class形式出现
     * @return 实体数据
     * @exception ApiException
     *                响应码不为200时抛出
     * @exception IOException
     *                网络连接失败时抛出,执行请求时发生的空指针异常也包装为IOException后抛出
     */
    public <T> T get(HttpGet request, String url, Map<String, String> params,
            Class<T> clazz) {
        try {
            if (params != null && ! params.isEmpty()) {
                String temp = "";
                for (Entry<String, String> e : params.entrySet()) {
                    String value = URLEncoder.encode(e.getValue(), "UTF-8");
                    temp += "&" + e.getKey() + "=" + value;
                }
                // 首次参数,将第一个&转为?.
                if (url.indexOf("?") == -1) {
                    url += temp.replaceFirst("&", "?");
                } else {
                    url += temp;
                }
            }
            // A request passed in by the caller is reused, and its URI is overwritten here.
            if (request == null) {
                request = new HttpGet();
            }
            request.setURI(URI.create(url));
            // 添加gzip编码型请求头
            addGzipHeader(request);
            applyProxy(request);
            try {
                HttpResponse response = HttpClientHolder.getClient().execute(request);
                return parseResponse(response, clazz);
            } catch (NullPointerException e) {
                throw new IOException(e.getMessage());
            }
        } catch (Throwable t) {
            // Rethrows the original Throwable unchanged; writing it as a throw lets the compiler
            // treat this branch as ending.
            throw ApiClient.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * 发出get请求，返回类对象的列表
     * 
     * @param request
     *            要发出的http请求,为null时新建
     * @param url
     *            请求的url,参数信息将拼接在其后
     * @param params
     *            查询参数,参数值将经过URLEncode编码
     * @param clazz
     *            在java代码中所要转化成的对象的类型
     * @return 类对象列表,内存不足时返回null
     * @exception ApiException
     *                响应码不为200时抛出
     * @exception IOException
     *                网络连接失败时抛出,执行请求时发生的空指针异常也包装为IOException后抛出
     */
    @SuppressWarnings("resource")
    public <T> List<T> getList(HttpGet request, String url,
            Map<String, String> params, Class<T> clazz) {
        try {
            if (params != null && !params.isEmpty()) {
                String temp = "";
                for (Entry<String, String> e : params.entrySet()) {
                    String value = URLEncoder.encode(e.getValue(), "UTF-8");
                    temp += "&" + e.getKey() + "=" + value;
                }
                // 首次参数,将第一个&转为?.
                if (url.indexOf("?") == -1) {
                    url += temp.replaceFirst("&", "?");
                } else {
                    url += temp;
                }
            }
            if (request == null) {
                request = new HttpGet();
            }
            request.setURI(URI.create(url));
            // 添加gzip请求头
            addGzipHeader(request);
            applyProxy(request);
            HttpResponse response = null;
            try {
                response = HttpClientHolder.getClient().execute(request);
            } catch (NullPointerException e) {
                throw new IOException(e.getMessage());
            }

            // Stays null if an OutOfMemoryError is caught below, which is how this method returns
            // null when memory is low.
            List<T> data = null;
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                try {
                    HttpEntity entity = response.getEntity();
                    String result = null;
                    if (isGzipEncoded(response)) {
                        result = ungip(entity);
                    } else {
                        result = EntityUtils.toString(entity);
                    }
                    // Consuming the entity releases its stream so the underlying connection can be
                    // reused.
                    entity.consumeContent();

                    // T is erased at runtime, so this Type carries no element class. The
                    // ListDeserializer registered for this exact Type supplies the element class,
                    // and fromJson with the same Type is routed to it.
                    Type type = new TypeToken<List<T>>() {
                    }.getType();
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(type, new ListDeserializer<T>(clazz));
                    Gson gson = gsonBuilder.create();
                    data = gson.fromJson(result, type);
                } catch (OutOfMemoryError e) {
                    // The error is swallowed after requesting a collection, and the method returns
                    // null.
                    System.gc();
                }
            } else {
                // The error body is drained before ApiException is thrown with the status code.
                HttpEntity errorEntity = response.getEntity();
                if (errorEntity != null) {
                    errorEntity.consumeContent();
                }
                throw new ApiException(statusCode);
            }
            return data;
        } catch (Throwable t) {
            throw ApiClient.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * 发出post请求,返回类对象的列表。
     * 
     * @param url
     *            请求的url
     * @param params
     *            请求的参数
     * @param clazz
     *            类对象的类型
     * @return 类对象的列表
     */
    public <T> List<T> postList(String url, Map<String, String> params, Class<T> clazz) {
        // Thin public entry point for postForList.
        return postForList(url, params, clazz);
    }
    
    /**
     * 发出post请求,服务器所响应的实体数据转化为类对象的列表
     * 
     * @param url
     * @param params
     *            查询或提交的参数信息.须注意服务器端所监听的参数名是否与此处的参数键名相等
     * @param clazz
     *            在java代码中所要转化成的对象的类型
     * @return 类对象列表,响应码不为200时返回null
     * @exception ParseException
     *                参数编码不被支持时抛出
     * @exception IOException
     *                网络连接或处理下载到的字节流失败时抛出,执行请求时发生的空指针异常也包装为IOException后抛出
     */
    private <T> List<T> postForList(String url, Map<String, String> params, Class<T> clazz) {
        try {
            HttpPost httpPost = new HttpPost();
            httpPost.setURI(URI.create(url));
            addGzipHeader(httpPost);
            applyProxy(httpPost);
            List<NameValuePair> paramList = new LinkedList<NameValuePair>();
            // Entries with null values are dropped rather than sent. Example: {a: "1", b: null}
            // posts only a=1.
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if(entry.getValue() != null) {
                        paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
            }

            UrlEncodedFormEntity urlEncodedFormEntity = null;
            try {
                // UrlEncodedFormEntity does the UTF-8 form encoding, so values are not pre-encoded
                // here as they are in get.
                urlEncodedFormEntity = new UrlEncodedFormEntity(paramList, HTTP.UTF_8);
                httpPost.setEntity(urlEncodedFormEntity);
                HttpResponse response = HttpClientHolder.getClient().execute(httpPost);
                String json = null;
                List<T> list = null;
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) { // 相应码为200
                    HttpEntity rEntity = response.getEntity();
                    if (isGzipEncoded(response)) {
                        json = ungip(rEntity);
                    } else {
                        json = EntityUtils.toString(rEntity);
                    }
                    rEntity.consumeContent();
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Type type = new TypeToken<List<T>>() {
                    }.getType();
                    gsonBuilder.registerTypeAdapter(type, new ListDeserializer<T>(clazz));
                    list = gsonBuilder.create().fromJson(json, type);
                } else if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                return list;
            } catch (UnsupportedEncodingException e) {
                // An unsupported charset is reported as the HTTP library's ParseException, keeping
                // only the message.
                ParseException pe = new ParseException(e.getMessage());
                throw pe;
            } catch (NullPointerException e) {
                throw new IOException(e.getMessage());
            }
        } catch (Throwable t) {
            throw ApiClient.<RuntimeException>sneakyThrow(t);
        }

    }

    /**
     * 发出post请求,并将服务器所响应的实体数据转化为类对象
     * 
     * @param url
     * @param params
     *            查询或提交的参数信息.须注意服务器端所监听的参数名是否与此处的参数键名相等
     * @param clazz
     *            在java代码中所要转化成的实体数据类型,实例中均以实体类的Class形式出现
     * @return 实体数据
     * @exception ApiException
     *                响应码不为200时抛出
     * @exception IOException
     *                网络连接或处理响应内容失败时抛出
     */
    public <T> T post(String url, Map<String, String> params, Class<T> clazz) {
        // Thin public entry point for postForObject.
        return postForObject(url, params, clazz);
    }

    /**
     * 发出post请求,服务器所响应的实体数据转化为类对象
     * 
     * @param url
     * @param params
     *            查询或提交的参数信息.须注意服务器端所监听的参数名是否与此处的参数键名相等
     * @param clazz
     *            在java代码中所要转化成的实体数据类型，实例中均以实体类的Class形式出现
     * @return 实体数据
     * @exception ApiException
     *                响应码不为200时抛出
     * @exception ParseException
     *                参数编码不被支持时抛出
     * @exception IOException
     *                网络连接或处理下载到的字节流失败时抛出,执行请求时发生的空指针异常也包装为IOException后抛出
     */
    private <T> T postForObject(String url, Map<String, String> params, Class<T> clazz) {
        try {
            HttpPost httpPost = new HttpPost();
            httpPost.setURI(URI.create(url));
            addGzipHeader(httpPost);
            applyProxy(httpPost);
            List<NameValuePair> paramList = new LinkedList<NameValuePair>();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if(entry.getValue() != null) {
                        paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
            }

            UrlEncodedFormEntity urlEncodedFormEntity = null;
            try {
                urlEncodedFormEntity = new UrlEncodedFormEntity(paramList, HTTP.UTF_8);
                httpPost.setEntity(urlEncodedFormEntity);
                HttpResponse response = HttpClientHolder.getClient().execute(httpPost);
                return parseResponse(response, clazz);
            } catch (UnsupportedEncodingException e) {
                ParseException pe = new ParseException(e.getMessage());
                throw pe;
            } catch (NullPointerException e) {
                throw new IOException(e.getMessage());
            }
        } catch (Throwable t) {
            throw ApiClient.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * Shared by get and postForObject. A 200 response with an empty body gives null. Map.class
     * decodes to Map<String, String>, String.class returns the raw body text, and any other class
     * is parsed by Gson into clazz. Any other status drains the body and throws ApiException.
     */
    @SuppressWarnings("unchecked")
    private <T> T parseResponse(HttpResponse response, Class<T> clazz) {
        try {
            T result = null;
            String json = null;
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {

                HttpEntity rEntity = response.getEntity();

                if (isGzipEncoded(response)) {
                    json = ungip(rEntity);
                } else {
                    json = EntityUtils.toString(rEntity);
                }
                rEntity.consumeContent();

                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls(); // 序列化,包含值为null的属性
                Gson gson = builder.create();
                // Matches only Map.class itself; a request for HashMap.class goes to the generic
                // Gson branch.
                if (clazz.equals(Map.class)) {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    result = gson.fromJson(json, type);
                } else if (clazz.equals(String.class)) {
                    // 直接返回响应的字符串
                    result = (T) json;
                } else {
                    result = gson.fromJson(json, clazz);
                }
            } else {
                HttpEntity errorEntity = response.getEntity();
                if (errorEntity != null) {
                    errorEntity.consumeContent();
                }
                throw new ApiException(statusCode);
            }
            return result;
        } catch (Throwable t) {
            throw ApiClient.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * 解压gzip压缩过的http请求实体数据，并转化为字符串进行返回.实体未指明字符集时按UTF-8解码
     * 
     * @param entity
     *            http请求的实体数据
     * @return 未经gzip压缩过的字符串
     * @exception IOException
     *                读取或解压实体数据失败时抛出
     */
    private static String ungip(HttpEntity entity) throws IOException {
        // Uses the charset from the entity's Content-Type, or UTF-8 when none is given. The text
        // is read in 1024-char chunks until end of stream, and closing the reader also closes the
        // gzip stream and the entity's content stream.
        GZIPInputStream gis = new GZIPInputStream(entity.getContent());
        String charset = EntityUtils.getContentCharSet(entity);
        charset = (TextUtils.isEmpty(charset))? "UTF-8" : charset;
        InputStreamReader isr = new InputStreamReader(gis, charset);
        StringBuffer sb = new StringBuffer();
        try {
            char[] buffer = new char[1024];
            int r = 0;
            while ((r = isr.read(buffer)) != -1) {
                sb.append(buffer, 0, r);
            }
        } finally {
            isr.close();
        }
        return sb.toString();
    }

    /**
     * Called by ConnectivityReceiver; true while wifi is the active network.
     */
    public final void setProxyDisabled(boolean proxyDisabled) {
        this.proxyDisabled = proxyDisabled;
    }

    /**
     * Called by ConnectivityReceiver with "" or the value from NetworkUtils.getApnType.
     */
    public final void setApnType(String apnType) {
        this.apnType = apnType;
    }

    // 不声明受检异常,将其原样抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
