package com.fh.ly;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fh.ly.activity.MainActivity;
import com.fh.ly.constant.UrlConstant;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tab tests (Meet, Message, Discover, My) share: the main screen of a member, its tabs'
 * pages and lists, rows, started screens and the server's view of a relation.
 */
abstract class TabCase extends AppCase {

    /**
     * The suffix is the nanosecond clock modulo 10^9, at most nine digits: "bob" gives e.g.
     * "bob123456789". It repeats once a second.
     */
    static String unique(String name) {
        return name + System.nanoTime() % 1000000000;
    }

    static String id(JsonObject m) {
        return s(m, "memberId");
    }

    static String name(JsonObject m) {
        return s(m, "mName");
    }

    static MainActivity main(JsonObject me) {
        login(me);
        return start(MainActivity.class);
    }

    /** Clicks the tab bar's button of this tab and returns the tab's view. */
    static View tab(MainActivity main, int tab) {
        // The button is found by the name btn_tab_item_<tab>. With no such id, findViewById gets 0
        // and the click throws.
        main.findViewById(main.getResources().getIdentifier("btn_tab_item_" + tab, "id", main.getPackageName())).performClick();
        // Runs what the click posted and is due now, so the tab's fragment has its view before
        // getView.
        idle(0);
        return main.fragments.get(tab).getView();
    }

    /** The view of page i of the tab's view pager. */
    static View page(MainActivity main, int tab, int i) {
        ViewPager pager = tab(main, tab).findViewById(R.id.view_pager);
        pager.setCurrentItem(i);
        idle(0);
        // The view is non-null only if getItem returns the fragment the pager already added, not a
        // new one.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The row at this position, laid out. */
    static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        // scrollToPosition binds the row only on a later layout, so wait until its holder exists.
        until(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Pulls the list's swipe layout down as far as it refreshes. */
    static void refresh(View root) {
        // Calls the private listener directly: onRefresh runs without a drag, and isRefreshing
        // stays false.
        SwipeRefreshLayout layout = root.findViewById(R.id.sl_swipe_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs tasks due by then; 0 runs only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The other member as me sees them on the server (isFollow, state...). */
    static JsonObject seen(JsonObject me, JsonObject other) {
        return call(me, UrlConstant.urlMemberOther(), "TARGET_MEMBER_ID", id(other)).getAsJsonObject("member");
    }

    /** Whether the list of the server's answer holds a member (or post) with this id. */
    static boolean holds(JsonObject reply, String list, String key, String value) {
        // A reply without this list gives null here and throws; value must not be null.
        for (JsonElement e : reply.getAsJsonArray(list)) {
            if (value.equals(s(e.getAsJsonObject(), key))) {
                return true;
            }
        }
        return false;
    }
}
