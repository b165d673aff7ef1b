package com.fh.ly;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fh.ly.activity.AddFriendCircleActivity;
import com.fh.ly.activity.GiftShopActivity;
import com.fh.ly.activity.MemberActivity;
import com.fh.ly.activity.PictureDetailsActivity;
import com.fh.ly.activity.PictureGalleryActivity;
import com.fh.ly.activity.PictureShowActivity;
import com.fh.ly.activity.VIPActivity;
import com.fh.ly.activity.FriendCircleActivity;
import com.fh.ly.constant.NationalFlagConstant;
import com.fh.ly.constant.UrlConstant;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberTest extends ScreenCase {

    /** Her profile as MemberActivity.start opens it, once loaded. */
    private static MemberActivity open(JsonObject m) {
        MemberActivity a = start(MemberActivity.class, new Intent().putExtra("memberId", s(m, "memberId")).putExtra("memberName", s(m, "mName")));
        until(() -> a.findViewById(R.id.iv_mem_like).getVisibility() == View.VISIBLE);
        return a;
    }

    private static boolean follows(JsonObject me, JsonObject her) {
        return call(me, UrlConstant.urlMeFollow(), "currentPage", "1").toString().contains(s(her, "memberId"));
    }

    private static void opens(Activity a, int button, Class<? extends Activity> screen, String key, String value) {
        a.findViewById(button).performClick();
        assertEquals(value, started(a, screen).getStringExtra(key));
    }

    /** Job 16: her data, flag, language, album and latest post; follow, unfollow, add friend, chat and the ways on. */
    @Test
    public void profile() {
        JsonObject me = member("Max", "1");
        JsonObject her = member("Anna", "0");
        assertOk(call(her, UrlConstant.urlUpdateMemberInfo(), "M_SIGN", "Hello there", "M_JOB", "Nurse", "M_BIR", "1990-05-01",
                "M_HEIGHT", "170", "M_WEIGHT", "55", "M_COUNTRY", "DE", "M_LANGUAGES", "de", "M_HOBBY", "Books"));
        postPic(her, "At the sea");
        login(me);
        MemberActivity a = open(her);
        String id = s(her, "memberId");
        assertTrue(texts(a), texts(a).contains("Anna\n") && texts(a).contains("Hello there\nID\n" + id + "\nGender\nFemale\nOccupation\nNurse\nAge\n"
                + (LocalDate.now().getYear() - 1990) + "\nHeight\n170cm\nWeight\n55Kg\nCountry\nGermany\nLanguage\nDeutsch\nHobby\nBooks\n"));
        assertTrue(texts(a).contains("At the sea"));
        ImageView flag = a.findViewById(R.id.image_language);
        assertEquals(NationalFlagConstant.res("DE"), shadowOf(flag.getDrawable()).getCreatedFromResId());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.album_recyclerView)).getAdapter().getItemCount());

        ImageView like = a.findViewById(R.id.iv_mem_like);
        like.performClick();
        until(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_mem_like_yes);
        assertTrue(follows(me, her));
        like.performClick();
        until(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_mem_like_no);
        assertFalse(follows(me, her));
        a.findViewById(R.id.iv_mem_friend).performClick();
        until(() -> "Friend request sent".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(call(her, UrlConstant.urlFindFriend()).getAsJsonArray("applyFriendList").toString().contains(s(me, "memberId")));

        a.findViewById(R.id.iv_mem_chat).performClick();
        assertTrue(texts(next(a)).contains("Anna"));
        opens(a, R.id.btn_crown, VIPActivity.class, "memberId", id);
        opens(a, R.id.btn_gitf, GiftShopActivity.class, "memberId", id);
        opens(a, R.id.ll_dynamic, FriendCircleActivity.class, "bString", id);
        opens(a, R.id.ll_album, PictureShowActivity.class, "memberId", id);
    }

    /** The buttons of the first post, once they are laid out. */
    private static View button(RecyclerView rv, int id) {
        rv.scrollToPosition(0);
        until(() -> rv.findViewHolderForAdapterPosition(1) != null);
        return rv.findViewHolderForAdapterPosition(1).itemView.findViewById(id);
    }

    private static JsonObject firstPost(JsonObject me, JsonObject her) {
        return call(me, UrlConstant.urlFriendCircleById(), "TARGET_ID", s(her, "memberId"), "currentPage", "1")
                .getAsJsonArray("fcs").get(0).getAsJsonObject();
    }

    /** Job 17: her posts in pages; like, unlike, comment, translate; the + opens a new post. */
    @Test
    public void posts() {
        JsonObject me = member("Max", "1");
        JsonObject her = member("Anna", "0");
        for (int i = 1; i <= 11; i++) {
            assertOk(call(her, UrlConstant.urlAddFriendCircle(), "FC_CONTEXT", "post " + i));
        }
        login(me);
        MemberActivity m = open(her);
        m.findViewById(R.id.ll_dynamic).performClick();
        FriendCircleActivity a = next(m);
        RecyclerView rv = a.findViewById(R.id.rl_discover);
        until(() -> texts(a).contains("Anna\n") && texts(a).contains("post 11"));
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !a.isLoading();
        });
        rv.scrollBy(0, 100000);
        until(() -> rv.getAdapter().getItemCount() == 11 * 4);

        button(rv, R.id.btn_item_like).performClick();
        until(() -> shadowOf(((ImageView) button(rv, R.id.btn_item_like)).getDrawable()).getCreatedFromResId() == R.drawable.btn_like_sel);
        assertEquals("1", s(firstPost(me, her), "isLike"));
        button(rv, R.id.btn_item_like).performClick();
        until(() -> shadowOf(((ImageView) button(rv, R.id.btn_item_like)).getDrawable()).getCreatedFromResId() == R.drawable.btn_like_nor);
        assertEquals("0", s(firstPost(me, her), "isLike"));

        button(rv, R.id.btn_item_comment).performClick();
        ((EditText) a.findViewById(R.id.comment_body_et)).setText("Nice one");
        a.findViewById(R.id.comment_body_iv).performClick();
        until(() -> texts(a).contains("Max: Nice one"));
        assertTrue(firstPost(me, her).get("comments").toString().contains("Nice one"));

        button(rv, R.id.btn_item_translate).performClick();
        until(() -> texts(a).contains("译文：[en] post 11"));

        a.findViewById(R.id.fab).performClick();
        started(a, AddFriendCircleActivity.class);
    }

    private static int saved() {
        String[] files = new File(Environment.getExternalStorageDirectory(), "dating").list();
        return files == null ? 0 : files.length;
    }

    /** Job 18: her album, the gallery with "n/total", swiped and saved; a post's picture opened alone and saved. */
    @Test
    public void album() {
        JsonObject me = member("Max", "1");
        JsonObject her = member("Anna", "0");
        for (int i = 1; i <= 3; i++) {
            postPic(her, "pic " + i);
        }
        login(me);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MemberActivity m = open(her);
        m.findViewById(R.id.ll_album).performClick();
        PictureShowActivity album = next(m);
        RecyclerView grid = album.findViewById(R.id.rv_list);
        until(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        PictureGalleryActivity gallery = next(album);
        TextView pager = gallery.findViewById(R.id.gp_pager);
        assertEquals("2/3", pager.getText().toString());
        ((ViewPager) gallery.findViewById(R.id.gp_viewpage)).setCurrentItem(2);
        assertEquals("3/3", pager.getText().toString());
        int before = saved();
        gallery.findViewById(R.id.gp_save).performClick();
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, saved());

        m.findViewById(R.id.ll_dynamic).performClick();
        FriendCircleActivity posts = next(m);
        RecyclerView rv = posts.findViewById(R.id.rl_discover);
        until(() -> rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_pics).performClick();
        PictureDetailsActivity details = next(posts);
        details.findViewById(R.id.gp_save).performClick();
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 2, saved());
    }
}
