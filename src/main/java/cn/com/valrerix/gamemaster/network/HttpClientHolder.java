package cn.com.valrerix.gamemaster.network;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.protocol.HttpContext;

import java.net.ProxySelector;

/**
 * 全局共享的HttpClient,连接池线程安全,使用系统代理设置(http.proxyHost/http.proxyPort)
 */
public final class HttpClientHolder {

    private static HttpClient client;

    public static synchronized HttpClient getClient() {
        if (client == null) {
            client = new SystemDefaultHttpClient() {
                @Override
                protected ClientConnectionManager createClientConnectionManager() {
                    // Thread-safe pool. createDefault() avoids SSLSocketFactory.getSystemSocketFactory(),
                    // which the older org.apache.http classes of the Android platform lack.
                    return new PoolingClientConnectionManager(SchemeRegistryFactory.createDefault());
                }

                @Override
                protected HttpRoutePlanner createHttpRoutePlanner() {
                    // A proxy set on the request (ApiClient's APN proxy) goes before the system one.
                    return new ProxySelectorRoutePlanner(getConnectionManager().getSchemeRegistry(),
                            ProxySelector.getDefault()) {
                        @Override
                        protected HttpHost determineProxy(HttpHost target, HttpRequest request,
                                HttpContext context) throws HttpException {
                            HttpHost proxy = ConnRouteParams.getDefaultProxy(request.getParams());
                            return proxy != null ? proxy : super.determineProxy(target, request, context);
                        }
                    };
                }
            };
        }
        return client;
    }
}
