/*
 * A horizontal bar of four buttons inflated from a layout and added as this view's single child.
 * Each button is tagged with an Integer from 0 to 3 and kept in itemList. A click re-enables and
 * deselects every button, then marks the clicked one selected and unclickable before notifying the
 * listener. setButtnSelectedState(Object) performs the same selection by tag without notifying
 * anyone.
 */
package com.fh.ly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fh.ly.R;

import java.util.ArrayList;
import java.util.List;

public class TabBar extends LinearLayout implements View.OnClickListener {
    /**
     * The tags are stored as boxed Integers, and findViewWithTag matches with equals. Lookups must
     * therefore pass an Integer such as TAG_1; a Long or String with the same value finds nothing.
     */
    public static final int TAG_0 = 0;
    public static final int TAG_1 = 1;
    public static final int TAG_2 = 2;
    public static final int TAG_3 = 3;
    private Context mContext;

    private OnItemChangedListener onItemChangedListener;
    private ImageView redFlag;
    private LinearLayout layout;
    private List<View> itemList;

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TabBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        layout = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_tab_bar, null);
        // Inflating with a null root drops the XML root's layout params, so width and height are
        // set here explicitly.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        redFlag = layout.findViewById(R.id.iv_tab_bar_flag);
        Button btn0 = layout.findViewById(R.id.btn_tab_item_0);
        Button btn1 = layout.findViewById(R.id.btn_tab_item_1);
        Button btn2 = layout.findViewById(R.id.btn_tab_item_2);
        Button btn3 = layout.findViewById(R.id.btn_tab_item_3);
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn0.setTag(TAG_0);
        btn1.setTag(TAG_1);
        btn2.setTag(TAG_2);
        btn3.setTag(TAG_3);
        itemList = new ArrayList<View>();
        itemList.add(btn0);
        itemList.add(btn1);
        itemList.add(btn2);
        itemList.add(btn3);
        addView(layout);
    }

    /**
     * Passing true restores clickability undone by a previous selection's setClickable(false).
     */
    private void enabled(boolean benabled) {
        for (View v : itemList) {
            v.setClickable(benabled);
        }
    }

    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        // Resetting before selecting leaves exactly one button selected. Because the chosen button
        // becomes unclickable, clicking the current tab again does not re-notify.
        enabled(true);
        setSelectedState();
        setButtnSelectedState(v);
        if (onItemChangedListener != null) onItemChangedListener.onItemChanged(v);
    }

    /**
     * @param tag 标记
     */
    public void setButtnSelectedState(Object tag) {
        // For example, TAG_2 re-enables all buttons, clears selection, then selects btn2. An
        // unmatched tag leaves every button deselected and clickable.
        enabled(true);
        setSelectedState();
        View view = layout.findViewWithTag(tag);
        if (view != null) {
            view.setClickable(false);
            view.setSelected(true);
        }
    }

    /**
     * This overload does not clear the other buttons; only onClick resets them first.
     */
    public void setButtnSelectedState(View view) {
        if (view != null) {
            view.setClickable(false);
            view.setSelected(true);
        }
    }

    /**
     * Clears only the selected state; clickability is left unchanged.
     */
    public void setSelectedState() {
        for (int k = 0; k < itemList.size(); k++) {
            itemList.get(k).setSelected(false);
        }
    }

    public interface OnItemChangedListener {
        /**
         * @param v item的view
         */
        public void onItemChanged(View v);
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        // Only one listener is held; a later call replaces it, and null stops notification.
        this.onItemChangedListener = onItemChangedListener;
    }
}
