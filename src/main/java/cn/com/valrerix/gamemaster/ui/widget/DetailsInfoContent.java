/*
 * Shows a title above a web view that renders game detail text as HTML. loadHtml turns the text's
 * [align=center] markup into center tags, appends a fixed string resource and loads the result.
 * The web view's transparent background lets the layout behind it show through.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

public class DetailsInfoContent extends RelativeLayout {
    private WebView webView;
    private TextView titleView;
    private Context context;

    public DetailsInfoContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public DetailsInfoContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailsInfoContent(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initView(Context context) {
        // Kept for loadHtml, which reads the appended string resource through it.
        this.context = context;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.details_info_content, null);
        this.titleView = ((TextView) view.findViewById(R.id.game_details_title));
        this.webView = ((WebView) view.findViewById(R.id.game_details_content));
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        addView(view, layoutParams);
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * A null source leaves the web view's current content unchanged. An empty source is loaded as
     * it is, without the appended resource.
     */
    public final void loadHtml(String source) {
        StringBuilder builder = new StringBuilder();
        String transformed = null;

        if (source != null) {
            if (!TextUtils.isEmpty(source)) {
                // Turn the [align=center] markup into HTML center tags
                source = source.replaceAll("\\[align=center\\]", "<center>");
                // Example: "[align=center]Hi[/align]" becomes "<center>Hi</center>" before the
                // resource string is appended.
                transformed = source.replaceAll("\\[\\/align\\]", "</center>");
                transformed = builder.append(transformed).append(context.getString(R.string.mark)).toString();
            } else {
                transformed = source;
            }

            // Passes no base URL and no history URL, and hands the text over as UTF-8 HTML.
            this.webView.loadDataWithBaseURL(null, transformed, "text/html", "UTF-8", null);
        }
    }
}
