/*
 * Shows another member's profile. start passes the member's id and name as extras, initData reads
 * them and sends one GET for the profile, and initView binds the header buttons, the moments
 * preview, the photo strip and the detail rows. When the reply holds a member, initViewData fills
 * each row or hides it when its value is empty, and keeps that Member in a field. The click
 * handler routes the follow, friend, chat, VIP, gift, moments and album actions. Follow and
 * unfollow reuse the stored Member and flip its isFollow flag, so the next tap sends the opposite
 * request.
 */
package com.fh.ly.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.adapter.PictureAdapter;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.bean.BaseBean;
import com.fh.ly.bean.Member;
import com.fh.ly.bean.MemberBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.CountryConstant;
import com.fh.ly.constant.LanguageConstant;
import com.fh.ly.constant.NationalFlagConstant;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.ViewHolderUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Calendar;

/**
 * 他人信息
 */
public class MemberActivity extends AppBaseActivity {

  /**
   * Id of the viewed member, taken from the launch extras. It is sent as the target of the profile
   * request and passed to the VIP, gift, moments and album screens.
   */
  private String memberId;
  /**
   * Name from the launch extras, shown in the toolbar until the profile arrives. initViewData then
   * replaces it with the name the server returns, and chat and album use whichever value is
   * current.
   */
  private String memberName;

  private ImageView iv;
  /**
   * Badge whose image and visibility depend on the member's VIP value, set in initViewData.
   */
  ImageView vipIcon;
  private ImageButton btnFriend;
  private ImageButton btnLike;

  /**
   * Moments preview row. Tapping it opens the member's moments, and it is hidden when the profile
   * has neither text nor picture.
   */
  private LinearLayout ll_dynamic;
  private CardView fc_pic;
  private LinearLayout ll_album;
  private ImageView img_album_mpic;
  private TextView fc_context;

  private RecyclerView recyclerView;
  /**
   * Created only when the profile has pictures; it stays null otherwise.
   */
  private BaseQuickAdapter adapter;

  private TextView title;
  private RelativeLayout rl_personalized;

  private TextView member_name;
  private TextView dating_id;
  private RelativeLayout rl_sex;
  private TextView dating_gender;
  private RelativeLayout rl_occupation;
  private TextView dating_occupation;
  private RelativeLayout rl_age;
  private TextView dating_age;

  private RelativeLayout rl_country;
  private TextView member_country;
  private ImageView image_language;
  private RelativeLayout rl_height;
  private TextView dating_height;
  private RelativeLayout rl_weight;
  private TextView dating_weight;
  private RelativeLayout rl_yuyan;
  private TextView dating_yuyan;
  private RelativeLayout rl_hobby;
  private TextView dating_hobby;


  /**
   * Launches the profile screen. The extra keys used here must match the ones read in initData.
   */
  public static void start(Activity activity, String memId, String memName) {
    Intent intent = new Intent(activity, MemberActivity.class);
    intent.putExtra("memberId", memId);
    intent.putExtra("memberName", memName);
    activity.startActivity(intent);
  }

  @Override
  protected int setViewId() {
    return R.layout.activity_member;
  }

  @Override
  public void initData() {
    memberId = getIntent().getStringExtra("memberId");
    memberName = getIntent().getStringExtra("memberName");
    // The request is asynchronous, and its handler fills views found in initView, so those fields
    // must be bound by the time the reply arrives.
    getMemberInfo();
  }

  @Override
  public void initView() {
    initToolbar();

    // Large top picture that receives the member photo in initViewData.
    iv = ViewHolderUtils.find(this, R.id.iv_mem_top);
    btnLike = ViewHolderUtils.find(this, R.id.iv_mem_like);
    // The activity itself is the click listener for every button wired here; onClick tells them
    // apart by view id.
    btnLike.setOnClickListener(this);
    vipIcon = ViewHolderUtils.find(this, R.id.vip_icon_detail);
    btnFriend = ViewHolderUtils.find(this, R.id.iv_mem_friend);
    btnFriend.setOnClickListener(this);

    ViewHolderUtils.find(this, R.id.iv_mem_chat).setOnClickListener(this);
    ViewHolderUtils.find(this, R.id.btn_crown).setOnClickListener(this);
    ViewHolderUtils.find(this, R.id.btn_gitf).setOnClickListener(this);

    ll_dynamic = ViewHolderUtils.find(this, R.id.ll_dynamic);
    ll_dynamic.setOnClickListener(this);
    fc_context = ViewHolderUtils.find(this, R.id.fc_context);
    fc_pic = ViewHolderUtils.find(this, R.id.fc_pic);
    img_album_mpic = fc_pic.findViewById(R.id.img_album_mpic);

    ll_album = ViewHolderUtils.find(this, R.id.ll_album);
    ll_album.setOnClickListener(this);
    recyclerView = ViewHolderUtils.find(this, R.id.album_recyclerView);

    rl_personalized = ViewHolderUtils.find(this, R.id.rl_personalized);
    member_name = ViewHolderUtils.find(this, R.id.member_name);
    dating_id = ViewHolderUtils.find(this, R.id.dating_id);
    // The email and nickname rows are hidden outright, because this screen never fills them.
    ViewHolderUtils.find(this, R.id.emial).setVisibility(View.GONE);
    ViewHolderUtils.find(this, R.id.nickname).setVisibility(View.GONE);
    rl_sex = ViewHolderUtils.find(this, R.id.rl_sex);
    dating_gender = ViewHolderUtils.find(this, R.id.dating_gender);
    rl_occupation = ViewHolderUtils.find(this, R.id.rl_occupation);
    dating_occupation = ViewHolderUtils.find(this, R.id.dating_occupation);
    rl_age = ViewHolderUtils.find(this, R.id.rl_age);
    dating_age = ViewHolderUtils.find(this, R.id.dating_age);
    rl_height = ViewHolderUtils.find(this, R.id.rl_height);
    dating_height = ViewHolderUtils.find(this, R.id.dating_height);
    rl_weight = ViewHolderUtils.find(this, R.id.rl_weight);
    dating_weight = ViewHolderUtils.find(this, R.id.dating_weight);
    rl_country = ViewHolderUtils.find(this, R.id.rl_country);
    member_country = ViewHolderUtils.find(this, R.id.member_country);
    image_language = ViewHolderUtils.find(this, R.id.image_language);
    rl_yuyan = ViewHolderUtils.find(this, R.id.rl_yuyan);
    dating_yuyan = ViewHolderUtils.find(this, R.id.dating_yuyan);
    rl_hobby = ViewHolderUtils.find(this, R.id.rl_hobby);
    dating_hobby = ViewHolderUtils.find(this, R.id.dating_hobby);
  }

  private void initToolbar() {
    // The toolbar field comes from the base activity. Its built-in title is turned off, so only
    // the custom title view shows the member's name.
    toolbar = ViewHolderUtils.find(this, R.id.toolbar);
    title = toolbar.findViewById(R.id.toolbar_title);
    title.setText(memberName);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_mem_like:
        // member stays null until getMemberInfo returns a non-empty member. The like and friend
        // buttons are made visible only in initViewData; the chat click waits for the member.
        if ("0".equals(member.getIsFollow())) {
          attention();
        } else {
          attentionCancle();
        }
        break;
      case R.id.iv_mem_chat:
        if (member != null) {
          // The stored picture path is joined to UrlConstant.getPrefix(), as with every image
          // address in this class.
          ChatRoomActivity.start(this, memberId, memberName,
              UrlConstant.getPrefix() + member.getmPic());
        }
        break;
      // Sends a friend request for the loaded member; see goApplyFriend.
      case R.id.iv_mem_friend:
        goApplyFriend();
        break;
      case R.id.btn_crown:
        VIPActivity.start(this, memberId);
        break;
      case R.id.btn_gitf:
        // The gift shop receives the target id under the same memberId extra key.
        Intent intent = new Intent(this, GiftShopActivity.class);
        intent.putExtra("memberId", memberId);
        startActivity(intent);
        break;
      case R.id.ll_dynamic:
        FriendCircleActivity.start(this, memberId);
        break;
      case R.id.ll_album:
        openAlbum();
        break;
      default:
        break;
    }
  }

  private void openAlbum() {
    PictureShowActivity.start(this, memberId, memberName);
  }

  /**
   * Profile returned by getMemberInfo. The follow, unfollow and friend requests read its id, and
   * the follow handlers update its isFollow flag.
   */
  private Member member;

  private void getMemberInfo() {
    // Sends the session token and sign with the current user's id as MEMBER_ID and the viewed
    // member as TARGET_MEMBER_ID.
    OkHttpUtils.get()
        .url(UrlConstant.urlMemberOther())
        .addParams("token", App.token)
        .addParams("sign", UrlConstant.getSign())
        .addParams("MEMBER_ID", App.memberId)
        .addParams("TARGET_MEMBER_ID", memberId)
        .build()
        .execute(new ExCallback(this) {
          @Override
          public boolean onResponse(String response, int id) {
            // The reply is parsed only when the base callback's onResponse reports success;
            // otherwise nothing on the screen changes.
            if (super.onResponse(response, id)) {
              MemberBean bean = new Gson().fromJson(response, MemberBean.class);
              member = bean.getMember();
              // A reply without a member leaves the field null and the screen unfilled.
              if (EmptyUtils.isNotEmpty(member)) {
                initViewData();
              }
            }
            return true;
          }
        });
  }

  private void initViewData() {
    // The server's name replaces the launch extra, so later chat and album launches use it.
    memberName = member.getmName();
    title.setText(memberName);
    Glide.with(this)
        .load(UrlConstant.getPrefix() + member.getmPic())
        .fitCenter()
        .placeholder(R.drawable.image)
        .into(iv);
    btnLike.setVisibility(View.VISIBLE);
    // An isFollow of "0" means not followed. Any other value, including null, shows the followed
    // icon.
    if ("0".equals(member.getIsFollow())) {
      btnLike.setImageResource(R.drawable.ic_mem_like_no);
    } else {
      btnLike.setImageResource(R.drawable.ic_mem_like_yes);
    }
    // VIP values "1" and "2" pick different badges; any other value hides the badge.
    if ("1".equals(member.getIsVip())) {
      vipIcon.setImageResource(R.drawable.gj);
      vipIcon.setVisibility(View.VISIBLE);
    } else if ("2".equals(member.getIsVip())) {
      vipIcon.setImageResource(R.drawable.vip);
      vipIcon.setVisibility(View.VISIBLE);
    } else {
      vipIcon.setVisibility(View.GONE);
    }
    //0 : 未加为好友
    if ("0".equals(member.getIsFriend())) {
      btnFriend.setVisibility(View.VISIBLE);
    } else {
      // Any value other than "0", including null, hides the add-friend button.
      btnFriend.setVisibility(View.GONE);
    }

    // The row is hidden only when both the moment text and the picture are empty; otherwise each
    // half is shown or hidden on its own.
    if (!EmptyUtils.isNotEmpty(member.getFcContext())
        && !EmptyUtils.isNotEmpty(member.getPicUrl())) {
      ll_dynamic.setVisibility(View.GONE);
    } else {
      if (EmptyUtils.isNotEmpty(member.getFcContext())) {
        fc_context.setText(member.getFcContext());
      } else {
        fc_context.setVisibility(View.GONE);
      }
      if (EmptyUtils.isNotEmpty(member.getPicUrl())) {
        fc_pic.setVisibility(View.VISIBLE);
        Glide.with(this)
            .load(UrlConstant.getPrefix() + member.getPicUrl())
            .placeholder(R.drawable.image)
            .dontAnimate()
            .into(img_album_mpic);
      } else {
        // INVISIBLE rather than GONE, so the picture keeps its space while the card stays in the
        // layout.
        img_album_mpic.setVisibility(View.INVISIBLE);
      }
    }

    if (EmptyUtils.isNotEmpty(member.getPicList())) {
      adapter = new PictureAdapter(R.layout.item_image, member.getPicList(), 1);
      // The span count equals the number of pictures, so every picture sits in one row. For
      // example, 4 pictures give 4 equal columns.
      recyclerView.setLayoutManager(new GridLayoutManager(this, member.getPicList().size()));
      recyclerView.setAdapter(adapter);
      // Tapping any picture opens the whole album instead of that one picture.
      recyclerView.addOnItemTouchListener(new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
          openAlbum();
        }
      });
    } else {
      ll_album.setVisibility(View.GONE);
    }

    if (EmptyUtils.isNotEmpty(member.getmSign())) {
      // The signature is shown in the view named member_name.
      member_name.setText(member.getmSign());
    } else {
      rl_personalized.setVisibility(View.GONE);
    }
    if (EmptyUtils.isNotEmpty(member.getMemberId())) {
      dating_id.setText(member.getMemberId());
    }
    if (EmptyUtils.isNotEmpty(member.getmSex())) {
      // "1" shows the boy label; any other non-empty value shows the girl label.
      if (member.getmSex().equals("1")) {
        dating_gender.setText(getString(R.string.gender_boy));
      } else {
        dating_gender.setText(getString(R.string.gender_girl));
      }
    } else {
      rl_sex.setVisibility(View.GONE);
    }
    if (EmptyUtils.isNotEmpty(member.getmJob())) {
      dating_occupation.setText(member.getmJob());
    } else {
      rl_occupation.setVisibility(View.GONE);
    }
    if (EmptyUtils.isNotEmpty(member.getmBir())) {
      Calendar calendar = Calendar.getInstance();
      int currentYear = calendar.get(Calendar.YEAR);
      // Age is the difference in years only. A birth year 30 below the current year shows 30 even
      // if the birthday is still to come. The text before the first '-' must parse as an integer,
      // otherwise parseInt throws NumberFormatException.
      int year = Integer.parseInt(member.getmBir().split("-")[0]);
      dating_age.setText(String.valueOf(currentYear - year));
    } else {
      rl_age.setVisibility(View.GONE);
    }
    if (EmptyUtils.isNotEmpty(member.getmHeight())) {
      // Height and weight are shown as stored, with cm and Kg appended.
      dating_height.setText(member.getmHeight() + "cm");
    } else {
      rl_height.setVisibility(View.GONE);
    }
    if (EmptyUtils.isNotEmpty(member.getmWeight())) {
      dating_weight.setText(member.getmWeight() + "Kg");
    } else {
      rl_weight.setVisibility(View.GONE);
    }

    if (EmptyUtils.isNotEmpty(member.getmCountry())) {
      // The country value is handed to CountryConstant.res and NationalFlagConstant.res for the
      // name text and the flag image.
      member_country.setText(CountryConstant.res(member.getmCountry()));
      image_language.setImageResource(NationalFlagConstant.res(member.getmCountry()));
    } else {
      rl_country.setVisibility(View.GONE);
    }
    if (EmptyUtils.isNotEmpty(member.getmLanguages())) {
      // LanguageConstant.getLanguage turns the stored languages value into the displayed text.
      dating_yuyan.setText(LanguageConstant.getLanguage(member.getmLanguages()));
    } else {
      rl_yuyan.setVisibility(View.GONE);
    }
    if (EmptyUtils.isNotEmpty(member.getmHobby())) {
      dating_hobby.setText(member.getmHobby());
    } else {
      rl_hobby.setVisibility(View.GONE);
    }
  }

  /**
   * Follows the loaded member. On success it marks the stored member as followed and swaps the
   * icon, so the next like tap calls attentionCancle.
   */
  private void attention() {

    OkHttpUtils.get()
        .url(UrlConstant.urlFollowSave())
        .addParams("token", App.token)
        .addParams("sign", UrlConstant.getSign())
        .addParams("MEMBER_ID", App.memberId)
        .addParams("FOLLOW_MEM_ID", member.getMemberId())
        .build()
        .execute(new ExCallback(this) {
          @Override
          public boolean onResponse(String response, int id) {
            if (super.onResponse(response, id)) {
              BaseBean bean = new Gson().fromJson(response, BaseBean.class);
              member.setIsFollow("1");
              btnLike.setImageResource(R.drawable.ic_mem_like_yes);
            }
            return true;
          }
        });
  }

  /**
   * Mirror of attention: it unfollows, sets isFollow to "0" and restores the not-followed icon, so
   * the next tap follows again.
   */
  private void attentionCancle() {

    OkHttpUtils.get()
        .url(UrlConstant.urlFollowCancle())
        .addParams("token", App.token)
        .addParams("sign", UrlConstant.getSign())
        .addParams("MEMBER_ID", App.memberId)
        .addParams("FOLLOW_MEM_ID", member.getMemberId())
        .build()
        .execute(new ExCallback(this) {
          @Override
          public boolean onResponse(String response, int id) {
            if (super.onResponse(response, id)) {
              BaseBean bean = new Gson().fromJson(response, BaseBean.class);
              member.setIsFollow("0");
              btnLike.setImageResource(R.drawable.ic_mem_like_no);
            }
            return true;
          }
        });
  }

  /**
   * Sends a friend request to the loaded member. On success only a toast is shown, and the
   * add-friend button stays visible.
   */
  private void goApplyFriend() {

    OkHttpUtils.get()
        .url(UrlConstant.urlApplyFriend())
        .addParams("token", App.token)
        .addParams("sign", UrlConstant.getSign())
        .addParams("TARGET_ID", member.getMemberId())
        .addParams("MEMBER_ID", App.memberId)
        .build()
        .execute(new ExCallback(this) {
          @Override
          public boolean onResponse(String response, int id) {
            if (super.onResponse(response, id)) {
              BaseBean bean = new Gson().fromJson(response, BaseBean.class);
              ToastUtils.showShort(R.string.toast_add_member);
            }
            return true;
          }
        });
  }
}
