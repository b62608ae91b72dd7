/*
 * AdapterView that lays adapter items out side by side and scrolls them horizontally. Every touch
 * event goes to a GestureDetector, and flings drive a Scroller. onLayout does the real work. It
 * takes the new scroll position, removes children that have left either side into a recycle queue,
 * and fills gaps on the right and then the left with adapter views. It then positions all children
 * contiguously, starting from childrenOffset. scrollX is the wanted position and lastScrollX the
 * position at the previous layout; their difference is the shift applied in each pass.
 */
package cn.com.valrerix.gamemaster.custorm;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontialListView extends AdapterView {
    protected ListAdapter adapter;
    
    OnItemClickListener itemClickListener;
    OnItemSelectedListener itemSelectedListener;
    
    protected int scrollX;
    protected int lastScrollX;
    public boolean scrollEnabled = true;
    
    /**
     * Index of the next item to add on the left. Starting at INVALID_POSITION (-1) makes the
     * left-fill loop stop at once.
     */
    int firstPosition = AdapterView.INVALID_POSITION;
    /**
     * Index of the next item to add on the right. It equals the adapter count once the last item
     * is shown.
     */
    private int lastPosition = 0;
    /**
     * Stays Integer.MAX_VALUE until the last item has been laid out, so flings are unbounded on
     * the right until then.
     */
    private int maxScrollX = Integer.MAX_VALUE;
    /**
     * Left x coordinate of the first child.
     */
    private int childrenOffset = 0;
    
    /**
     * Views removed in onLayout; they are passed back to adapter.getView as convertView.
     */
    private Queue recycledViews = new LinkedList<View>();
    
    protected Scroller scroller;
    private GestureDetector gestureDetector;
    
    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }
    
    /**
     * Any adapter that is not a ListAdapter throws ClassCastException here.
     */
    public void setAdapter(Adapter adapter) {
        this.setListAdapter((ListAdapter) adapter);
    }
    
    private GestureDetector.OnGestureListener gestureListener = new ListGestureListener(this);
    
    boolean dataChanged = false;
    
    public Adapter getAdapter() {
        return adapter;
    }
    
    public View getSelectedView() {
        return null;
    }
    
    /**
     * A new Scroller and GestureDetector are created, so any fling in progress is dropped.
     */
    private synchronized void resetState() {
        this.firstPosition = AdapterView.INVALID_POSITION;
        this.lastPosition = 0;
        this.childrenOffset = 0;
        this.lastScrollX = 0;
        this.scrollX = 0;
        this.maxScrollX = Integer.MAX_VALUE;
        this.scroller = new Scroller(getContext());
        this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);
    }
    
    private DataSetObserver dataObserver = new AdapterDataObserver(this);
    
    final synchronized void rebuild() {
        this.resetState();
        // Removing every child and requesting layout makes onLayout refill from item 0.
        this.removeAllViewsInLayout();
        this.requestLayout();
    }
    
    public final void setListAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        }
        
        this.adapter = adapter;
        // adapter must be non-null. The observer is registered before rebuild so later data
        // changes are seen.
        this.adapter.registerDataSetObserver(this.dataObserver);
        
        this.rebuild();
    }
    
    protected final boolean stopScroll() {
        this.scroller.forceFinished(true);
        return true;
    }
    
    protected final boolean fling(float velocityX) {
        synchronized (this) {
            // Velocity is negated so that a leftward swipe (negative velocity) raises scrollX. The
            // result is bounded to the range 0 to maxScrollX.
            this.scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
        }
        
        this.requestLayout();
        return true;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the detector sees touch events; super.dispatchTouchEvent is never called, so
        // children get none.
        return gestureDetector.onTouchEvent(ev);
    }
    
    private void addAndMeasure(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        
        if (params == null) {
            // Items without layout params get MATCH_PARENT on both axes.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        
        addViewInLayout(child, index, params, true);
        
        // Children may take at most this view's own width and height.
        child.measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST));
    }
    
    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        if (adapter == null)
            return;
        
        // A data change keeps the scroll position. lastScrollX becomes 0 after reset while scrollX
        // is restored, so dx equals minus the old position and the refilled items from 0 are
        // shifted left by it.
        if (this.dataChanged) {
            int oldCurrentX = this.lastScrollX;
            this.resetState();
            this.removeAllViewsInLayout();
            this.scrollX = oldCurrentX;
            this.dataChanged = false;
        }
        
        // computeScrollOffset is true only while a fling is animating.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }
        
        if (this.scrollX < 0) {
            this.scrollX = 0;
            this.scroller.forceFinished(true);
        }
        
        if (this.scrollX > this.maxScrollX) {
            this.scrollX = this.maxScrollX;
            this.scroller.forceFinished(true);
        }
        
        // Example: lastScrollX 100 and scrollX 130 give dx -30, so every child moves 30 px left.
        int dx = this.lastScrollX - this.scrollX;
        View v;
        
        v = this.getChildAt(0);
        // Children whose right edge would reach x 0 or less are recycled. childrenOffset grows by
        // their width so the next child keeps its place.
        while (v != null && v.getRight() + dx <= 0) {
            childrenOffset += v.getMeasuredWidth();
            this.recycledViews.offer(v);
            this.removeViewInLayout(v);
            this.firstPosition++;
            v = this.getChildAt(0);
        }
        
        v = this.getChildAt(this.getChildCount() - 1);
        // Children whose left edge would reach the view's width or beyond are recycled from the
        // right end.
        while (v != null && v.getLeft() + dx >= this.getWidth()) {
            this.recycledViews.offer(v);
            this.removeViewInLayout(v);
            this.lastPosition--;
            v = this.getChildAt(this.getChildCount() - 1);
        }
        
        v = this.getChildAt(this.getChildCount() - 1);
        int right = v != null ? v.getRight() : 0;
        // Example: width 480, last right edge 400, dx -30 gives 370 < 480, so another item is
        // added, while items remain.
        while (right + dx < this.getWidth() && this.lastPosition < this.adapter.getCount()) {
            View child = this.adapter.getView(this.lastPosition, (View) this.recycledViews.poll(), this);
            addAndMeasure(child, -1);
            right += child.getMeasuredWidth();
            
            if (this.lastPosition == this.adapter.getCount() - 1) {
                // Once the last item is added, the limit is where its right edge meets the view's
                // right edge. Example: lastScrollX 100, right 900, width 480 gives 520. It is
                // never below 0.
                this.maxScrollX = Math.max(0, this.lastScrollX + right - this.getWidth());
            }
            
            this.lastPosition++;
        }
        
        v = this.getChildAt(0);
        int left = v != null ? v.getLeft() : 0;
        
        // Fills leftwards until the gap closes or item 0 has been added.
        while (left + dx > 0 && this.firstPosition >= 0) {
            View child = this.adapter.getView(this.firstPosition, (View) this.recycledViews.poll(), this);
            addAndMeasure(child, 0);
            left -= child.getMeasuredWidth();
            this.firstPosition--;
            childrenOffset -= child.getMeasuredWidth();
        }
        
        if (this.getChildCount() > 0) {
            // dx is applied once to the offset, and children are then placed end to end, all with
            // top 0.
            childrenOffset += dx;
            int adjustedRight = this.childrenOffset;
            
            for (int z = 0; z < this.getChildCount(); z++) {
                View child = getChildAt(z);
                int adjustedWidth = child.getMeasuredWidth();
                int adjustedleft = adjustedRight;
                int adjustedTop = 0;
                int adjustedBottom = adjustedTop + child.getMeasuredHeight();
                child.layout(adjustedleft, adjustedTop, adjustedleft + adjustedWidth, adjustedBottom);
                adjustedRight += adjustedWidth;
            }
        }
        
        this.lastScrollX = this.scrollX;
        
        if (!this.scroller.isFinished()) {
            // While the scroller is still running, a ScrollRunnable holding this view is posted.
            this.post(new ScrollRunnable(this));
        }
    }
    
    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }
    
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    
    /**
     * Selection is not supported; this method does nothing.
     */
    @Override
    public void setSelection(int position) {
        
    }
    
}
