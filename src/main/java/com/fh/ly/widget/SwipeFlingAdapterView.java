package com.fh.ly.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards from an Adapter, item 0 on top. The top card is dragged by touch and flung out
 * to the left or right (or by selectLeft/selectRight); then the listener hears
 * removeFirstObjectInAdapter and after it onLeftCardExit or onRightCardExit with the card's item.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {
    private static final int MAX_VISIBLE = 3;
    private Adapter mAdapter;
    private View mTopCard;
    private FlingCardListener mTopCardListener;
    private onFlingListener mFlingListener;
    private OnItemClickListener mItemClickListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the cards from the adapter; each card fills this view (minus its padding).
     */
    private void refresh() {
        removeAllViewsInLayout();
        int count = Math.min(mAdapter.getCount(), MAX_VISIBLE);
        // the top card is added last so that it is drawn over the others and touched first
        for (int i = count - 1; i >= 0; i--) {
            View card = mAdapter.getView(i, null, this);
            addViewInLayout(card, -1, card.getLayoutParams(), true);
        }
        mTopCard = count > 0 ? getChildAt(count - 1) : null;
        mTopCardListener = count > 0 ? new FlingCardListener(mTopCard, mAdapter.getItem(0)) : null;
        if (mTopCard != null) {
            mTopCard.setOnTouchListener(mTopCardListener);
        }
        requestLayout();
        if (mFlingListener != null && mAdapter.getCount() < MAX_VISIBLE) {
            mFlingListener.onAdapterAboutToEmpty(mAdapter.getCount());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            card.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + card.getMeasuredWidth(), getPaddingTop() + card.getMeasuredHeight());
        }
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        refresh();
    }

    @Override
    public View getSelectedView() {
        return mTopCard;
    }

    @Override
    public void setSelection(int position) {
    }

    public FlingCardListener getTopCardListener() {
        return mTopCardListener;
    }

    public void setFlingListener(onFlingListener flingListener) {
        mFlingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Drags the top card and flings it out once it has moved a quarter of its width sideways; a
     * tap is a click on it.
     */
    public class FlingCardListener implements OnTouchListener {
        private final View mCard;
        private final Object mItem;
        private float mDownX, mDownY;
        private boolean mFlinging;

        FlingCardListener(View card, Object item) {
            mCard = card;
            mItem = item;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float dx = event.getRawX() - mDownX;
            float dy = event.getRawY() - mDownY;
            if (mFlinging) {
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCard.setTranslationX(dx);
                    mCard.setTranslationY(dy);
                    // -1 all the way left .. 1 all the way right
                    mFlingListener.onScroll(Math.max(-1, Math.min(1, 2 * dx / mCard.getWidth())));
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(dx) > mCard.getWidth() / 4f) {
                        fling(dx > 0);
                        break;
                    }
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                        mItemClickListener.onItemClicked(0, mItem);
                    }
                    // not flung: the card goes back (fall through)
                case MotionEvent.ACTION_CANCEL:
                    mCard.setTranslationX(0);
                    mCard.setTranslationY(0);
                    mFlingListener.onScroll(0);
                    break;
            }
            return true;
        }

        private void fling(final boolean right) {
            if (mFlinging) {
                return;
            }
            mFlinging = true;
            mCard.animate().translationX((right ? 2 : -2) * getWidth()).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mFlingListener.removeFirstObjectInAdapter();
                    if (right) {
                        mFlingListener.onRightCardExit(mItem);
                    } else {
                        mFlingListener.onLeftCardExit(mItem);
                    }
                }
            });
        }

        public void selectLeft() {
            fling(false);
        }

        public void selectRight() {
            fling(true);
        }
    }

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }
}
