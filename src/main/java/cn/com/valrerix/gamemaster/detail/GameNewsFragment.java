/*
 * Shows a game channel: a header filled from channel details plus a list of news titles, all in
 * one NgRegionContent built in onCreateView. Loading runs on plain threads. LocalNewsLoader reads
 * stored news, and RemoteNewsLoader fetches details and news from the server. Both send results to
 * the handler field, a NewsHandler, which replaces newsItems and refreshes newsAdapter. Becoming
 * visible or tapping the empty text starts only the remote load, while loadLazyData starts both.
 */
package cn.com.valrerix.gamemaster.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.valrerix.gamemaster.api.entity.NgNews;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.ui.NgGameInfoActivity;
import cn.com.valrerix.gamemaster.ui.widget.NgRegionContent;
import cn.com.valrerix.gamemaster.util.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public class GameNewsFragment extends BaseLazyFragment {
    NgGameInfoActivity activity;
    long channelId;
    /**
     * Created on the thread constructing the fragment; the loader threads send or post their
     * results here rather than touching views.
     */
    Handler handler = new NewsHandler(this);
    /**
     * Replaced whole by NewsHandler rather than edited; NewsAdapter and NewsItemClickListener2
     * index into whatever list is current.
     */
    List<NgNews> newsItems = new ArrayList<NgNews>();
    NewsAdapter newsAdapter;
    private ListView newsList;
    NgRegionContent regionContent;
    String packageName;
    String versionName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.activity = (NgGameInfoActivity) getActivity();
        App game = this.activity.getGame();
        this.channelId = game.getChannelId();
        this.packageName = game.getPackageName();
        this.versionName = game.getVersionName();
        this.regionContent = new NgRegionContent(this.activity);
        // The icon is looked up by package name, so packageName must be set first.
        ImageLoaderProvider.getImageLoader(this.activity).displayImage(com.downjoy.libcore.image.ImageUri.fromPackageName(this.packageName), this.regionContent.getIconImage(), com.downjoy.libcore.image.display.DisplayOptions.getDefault());
        this.newsList = this.regionContent.getRegionList();
        this.regionContent.setClickAreaListener(new ReputationButtonListener(this, (byte) 0));
        this.newsAdapter = new NewsAdapter(this);
        this.newsList.setAdapter(this.newsAdapter);
        this.newsList.setOnItemClickListener(new NewsItemClickListener2(this, (byte) 0));
        this.regionContent.getEmptyText().setOnClickListener(new NewsRefreshClickListener(this));
        if (this.activity.isCanSwipe()) {
            onVisibleToUser(false);
            this.activity.disableSwipe();
        }
        return this.regionContent;
    }

    @Override
    public final void onPageSelected(int i) {
        // activity is set in onCreateView, so earlier page selections are ignored.
        if (this.activity != null) {
            super.onPageSelected(i);
        }
    }

    @Override
    protected final void onVisibleToUser(boolean z) {
        super.onVisibleToUser(z);
        // Each visible transition starts another remote fetch; earlier ones are not cancelled.
        if (z && this.regionContent != null && this.activity != null) {
            this.regionContent.showLoading();
            new Thread(new RemoteNewsLoader(this, (byte) 0)).start();
        }
    }

    @Override
    protected final void loadLazyData() {
        if (this.regionContent != null && this.activity != null) {
            this.regionContent.showLoading();
            // The two threads are unordered; whichever list message the handler receives last
            // decides newsItems.
            new Thread(new LocalNewsLoader(this, (byte) 0)).start();
            new Thread(new RemoteNewsLoader(this, (byte) 0)).start();
        }
    }

    /**
     * Preference key marking a submitted score per channel, e.g. channel 42 gives
     * KEY_IS_GAME_REPUTATIONED_42. NewsHandler sets it and ReputationButtonListener reads it.
     */
    static String reputationKey(long j) {
        return "KEY_IS_GAME_REPUTATIONED_" + j;
    }
}
