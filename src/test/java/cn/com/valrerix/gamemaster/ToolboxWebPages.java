package cn.com.valrerix.gamemaster;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The browser engine that Robolectric's WebView lacks: loads the page the view was told to load
 * (through the proxy, i.e. the replacement server, or from a file), reports it to the view's
 * clients, and runs the page's calls of the app's JavaScript interfaces (only methods marked
 * {@code @JavascriptInterface} are reachable, as from API 17 on).
 */
final class ToolboxWebPages {

    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\(([^)]*)\\)");

    static String page = "";

    static String url = "";

    private ToolboxWebPages() {
    }

    /** Loads the url the view was last told to load. */
    static void load(WebView view) throws Exception {
        ShadowWebView shadow = shadowOf(view);
        url = shadow.getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        shadow.pushEntryToHistory(url);
        WebViewClient client = shadow.getWebViewClient() != null ? shadow.getWebViewClient() : new WebViewClient();
        client.onPageStarted(view, url, null);
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page);
        if (shadow.getWebChromeClient() != null && title.find()) {
            shadow.getWebChromeClient().onReceivedTitle(view, title.group(1));
        }
        Matcher script = Pattern.compile("<script>(.*?)</script>").matcher(page);
        while (script.find()) {
            run(view, script.group(1));
        }
        client.onPageFinished(view, url);
        if (shadow.getLastLoadedUrl().startsWith("javascript:")) {
            run(view, shadow.getLastLoadedUrl());
        }
        ShadowLooper.idleMainLooper();
    }

    /** The user taps the link; a page kept in the view is loaded. */
    static void tap(WebView view, String href) throws Exception {
        String to = URI.create(url).resolve(href).toString();
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, to)) {
            view.loadUrl(to);
        }
        if (to.equals(shadowOf(view).getLastLoadedUrl())) {
            load(view);
        }
    }

    static List<String> links() {
        List<String> links = new ArrayList<>();
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        while (m.find()) {
            links.add(m.group(1));
        }
        return links;
    }

    private static void run(WebView view, String js) throws Exception {
        Matcher call = CALL.matcher(js);
        while (call.find()) {
            Object target = shadowOf(view).getJavascriptInterface(call.group(1));
            if (target == null) {
                continue;
            }
            List<Object> args = new ArrayList<>();
            for (String arg : call.group(3).split(",", -1)) {
                arg = arg.trim();
                args.add(arg.startsWith("'") ? arg.substring(1, arg.length() - 1) : page);
            }
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(call.group(2)) && method.getParameterCount() == args.size()
                        && method.isAnnotationPresent(JavascriptInterface.class)) {
                    method.setAccessible(true);
                    method.invoke(target, args.toArray());
                }
            }
        }
    }
}
