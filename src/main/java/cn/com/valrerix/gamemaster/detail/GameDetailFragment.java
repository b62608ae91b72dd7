/*
 * Shows a game's news as a paged list and can swap the list for one item's detail view.
 * onCreateView builds the list, a loading footer and a NewsListAdapter given this fragment, and
 * wires item click, scroll and retry listeners. Those listeners read and drive the package-visible
 * fields hasMore, loadingView and detailAdapter. Each time the fragment becomes visible it resets
 * paging and refills the list from the start. DetailHandler, kept in the handler field, calls
 * showDetails when a news message arrives.
 */
package cn.com.valrerix.gamemaster.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.adapter.NewsListAdapter;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.ui.NgGameInfoActivity;
import cn.com.valrerix.gamemaster.ui.widget.DetailsInfoContent;
import cn.com.valrerix.gamemaster.ui.widget.ListLoadingView;
import cn.com.valrerix.gamemaster.util.ToastHelper;

public class GameDetailFragment extends BaseLazyFragment {
    NgGameInfoActivity activity;
    /**
     * Created in onCreateView and null before it; several methods test for that.
     */
    NewsListAdapter detailAdapter;
    /**
     * Bound to the Looper of the thread constructing the fragment, so showDetails runs there.
     */
    Handler handler = new DetailHandler(this);
    /**
     * Starts true so the first scroll to the footer can page; setHasMore keeps this flag and the
     * footer's presence in step.
     */
    boolean hasMore = true;
    /**
     * Footer row whose loading state the listeners switch; its click listener also retries
     * loading.
     */
    ListLoadingView loadingView;
    private ListView listView;
    private ImageView placeholderView;
    String packageName;
    private DetailsInfoContent detailsContent;
    /**
     * Set by showDetails just before NewsLoadTask starts, when content or title is missing.
     */
    long newsId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.activity = (NgGameInfoActivity) getActivity();
        App game = this.activity.getGame();
        this.packageName = game.getPackageName();
        View inflate = LayoutInflater.from(this.activity).inflate(2130903137, null);
        this.listView = (ListView) inflate.findViewById(2131427385);
        this.loadingView = new ListLoadingView(this.activity);
        this.listView.addFooterView(this.loadingView);
        this.placeholderView = (ImageView) inflate.findViewById(2131427771);
        this.detailsContent = (DetailsInfoContent) inflate.findViewById(2131427772);
        this.detailAdapter = new NewsListAdapter(this.activity, game, this);
        this.listView.setAdapter(this.detailAdapter);
        this.listView.setOnItemClickListener(new NewsItemClickListener(this, (byte) 0));
        this.listView.setOnScrollListener(new DetailScrollListener(this, (byte) 0));
        this.loadingView.setOnClickListener(new DetailRetryClickListener(this));
        // When the host activity allows swiping, the fragment reports itself not visible, then
        // turns swiping off on the activity.
        if (this.activity.isCanSwipe()) {
            onVisibleToUser(false);
            this.activity.disableSwipe();
        }
        return inflate;
    }

    @Override
    public final void onPageSelected(int i) {
        // activity is set in onCreateView, so page selections arriving before the view exists are
        // dropped.
        if (this.activity != null) {
            super.onPageSelected(i);
        }
    }

    @Override
    protected final void onVisibleToUser(boolean z) {
        super.onVisibleToUser(z);
        // No-op until onCreateView has built the adapter. On becoming visible, paging is
        // re-enabled and the placeholder hidden. The adapter is then emptied before the request,
        // so the list restarts from the top instead of appending.
        if (z && this.detailAdapter != null) {
            setHasMore(true);
            showPlaceholder(false);
            this.detailAdapter.clearNews();
            this.detailAdapter.loadMore();
        }
    }

    /**
     * Before onCreateView has found the placeholder this does nothing.
     */
    public final void showPlaceholder(boolean z) {
        if (this.placeholderView != null) {
            if (z) {
                this.placeholderView.setVisibility(View.VISIBLE);
            } else {
                this.placeholderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * html is the HTML body and title the title. The list is swapped for the detail view either way.
     */
    public final void showDetails(String html, String title, long newsId) {
        // Null until onCreateView, in which case the call has no effect at all.
        if (this.detailsContent != null) {
            this.listView.setVisibility(View.GONE);
            this.detailsContent.setVisibility(View.VISIBLE);
            // Missing content is fetched on a new thread. The detail view is already shown at this
            // point and stays empty until that fetch delivers something.
            if (html == null || title == null) {
                this.newsId = newsId;
                new Thread(new NewsLoadTask(this, (byte) 0)).start();
                return;
            }
            this.detailsContent.setTitle(title);
            this.detailsContent.loadHtml(html);
        }
    }

    @Override
    protected final void loadLazyData() {
        if (this.detailAdapter != null) {
            // Network present means the adapter pages forward; with no network its reload path is
            // used instead.
            if (NetworkUtils.isNetworkAvailable(this.activity)) {
                this.detailAdapter.loadMore();
            } else {
                this.detailAdapter.reload();
            }
        }
    }

    /**
     * Keeps the footer attached exactly while more items are expected. true re-attaches it if
     * needed and shows it loading; false detaches it. Called with false while already detached,
     * only the flag changes.
     */
    public final void setHasMore(boolean z) {
        if (z) {
            // loadingView is the only footer added here, so a count of 0 means it is detached.
            if (this.listView.getFooterViewsCount() <= 0) {
                this.listView.addFooterView(this.loadingView);
            }
            this.loadingView.setLoading(true);
        } else if (this.listView.getFooterViewsCount() > 0) {
            this.listView.removeFooterView(this.loadingView);
        }
        this.hasMore = z;
    }

    public final void showLoadError() {
        // Leaving the loading state lets the footer act as a retry button. The toast uses the
        // application context, which does not depend on this fragment's activity.
        this.loadingView.setLoading(false);
        ToastHelper.getInstance(GameMasterApp.getInstance().getApplicationContext()).showToast(2131296323);
    }
}
