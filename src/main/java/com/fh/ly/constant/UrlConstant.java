/*
 * Builds the absolute URLs the app calls on its backend. Each endpoint method appends a fixed path
 * to getPrefix(), which joins the mutable IP_ADDRESS with the "/FHADMINM/" context, so reassigning
 * IP_ADDRESS redirects every URL built afterwards. getSign derives an upper-case MD5 request
 * signature from the member id and token held on App plus the current minute. urlJoint appends a
 * map of query parameters to a URL. IP_ADDRESS is the only state the class keeps.
 */
package com.fh.ly.constant;

import com.fh.ly.App;
import com.fh.ly.utils.MD5;

import java.util.Map;
import java.util.Set;

public class UrlConstant {

    /**
     * Base server address, deliberately non-final static: any reassignment changes every URL made
     * from it later, including avatar URLs built from getPrefix() after login.
     */
    public static String IP_ADDRESS = "http://server.example";

    public static String getPrefix() {
        return IP_ADDRESS + "/FHADMINM/";
    }

    public static String getSign() {
        // Whole minutes since the epoch, truncated by integer division, so the signature stays the
        // same for one minute and then changes; e.g. 1,700,000,000,000 ms becomes 1,700,000,000 s
        // and then 28,333,333 minutes.
        String timestamp = String.valueOf(System.currentTimeMillis()/1000/60);
        // The digest covers memberId, the minute count, token and the fixed suffix concatenated in
        // exactly that order, and it changes if any part or the order changes. Null memberId or
        // token are concatenated as the text "null" by Java string concatenation.
        return MD5.md5(App.memberId+timestamp+App.token+"dating").toUpperCase();
    }

    /**
     * Appends each map entry as key=value in the map's iteration order, without URL-encoding keys
     * or values; an empty map returns url unchanged.
     */
    public static String urlJoint(String url,Map<String,String> map){
        StringBuffer endUrl = new StringBuffer(url);
        boolean isFirst = true;
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            // The first entry gets "?" only when url has no query yet; every later entry, and the
            // first entry when url already contains "?", gets "&". E.g. "a.do" with {x=1, y=2}
            // gives "a.do?x=1&y=2", and "a.do?z=0" with {x=1} gives "a.do?z=0&x=1".
            if (isFirst&&!url.contains("?")) {
                isFirst = false;
                endUrl.append("?");
            } else {
                endUrl.append("&");
            }
            endUrl.append(entry.getKey());
            endUrl.append("=");
            // Values are appended as is, so a value holding "&" or "=" would split into extra
            // parameters.
            endUrl.append(entry.getValue());
        }
        return endUrl.toString();
    }

    // 根据邮箱发送验证码
    public static String urlSendMail() {
        return getPrefix() + "appMember/sendMail.do";
    }

    public static String urlSendMailForPsw() {
        return getPrefix() + "appMember/sendEmailForAlterPwd.do";
    }

    //    发现界面
    public static String urlAllUser() {
        return getPrefix() + "appMember/selectMemberByPageNo.do";
    }

    //    我
    public static String urlMemberMy() {
        return getPrefix() + "appMember/findMemberById.do";
    }

    //    其它用户个人资料
    public static String urlMemberOther() {
        return getPrefix() + "appMember/findOtherMemberById.do";
    }

    //    注册
    public static String urlRegirster() {
        return getPrefix() + "appMember/regMember.do";
    }

    //    登录
    public static String urlLogin() {
        return getPrefix() + "appLogin/login.do";
    }

    //    我--个人资料--更新信息
    public static String urlUpdateMemberInfo() {
        return getPrefix() + "appMember/updateMemberInfo.do";
    }

    // 已登录密码修改
    public static String urlAlterPassword() {
        return getPrefix() + "appMember/alterPwd.do";
    }

    //    朋友圈列表
    public static String urlFriendCircle() {
        return getPrefix() + "appFriendcircle/getFriendCircle.do";
    }

    //    关注
    public static String urlFollowSave() {
        return getPrefix() + "appFollow/save.do";
    }

    //    取消关注
    public static String urlFollowCancle() {
        return getPrefix() + "appFollow/delete.do";
    }

    //    我关注的
    public static String urlMeFollow() {
        return getPrefix() + "appFollow/findFollow.do";
    }

    //    关注我的
    public static String urlFollowMe() {
        return getPrefix() + "appFollow/findFollowMe.do";
    }

    public static String urlFollowAndFollowMe() {
        return getPrefix() + "appFollow/findFollowAndFollowMe.do";
    }

    //    申请好友
    public static String urlApplyFriend() {
        return getPrefix() + "appFriend/applyForFriends.do";
    }

    //    消息----聊天
    public static String urlChatInstall() {
        return getPrefix() + "appFriend/chatInstall.do";
    }

    //    最近访客
    public static String urlVisitors() {
        return getPrefix() + "appVisitor/getVisitors.do";
    }

    //    获取vip价格
    public static String urlGetVipPrice() {
        return getPrefix() + "appVipprice/getVipPrice.do";
    }

    //    获取vip翻译包的价格
    public static String urlGetTranslatePackage() {
        return getPrefix() + "appTranslatepackage/getTranslatePackage.do";
    }

    //    朋友圈 点赞
    public static String urlLikeIdSave() {
        return getPrefix() + "appFriendcircle/saveLikeId.do";
    }

    //    朋友圈 取消点赞
    public static String urlLikeIdDelete() {
        return getPrefix() + "appFriendcircle/deleteLikeId.do";
    }

    //  朋友圈评论
    public static String urlComment() {
        return getPrefix() + "appFriendcircle/reportComment.do";
    }

    //   好友列表
    public static String urlFindFriend() {
        return getPrefix() + "appFriend/findFriend.do";
    }

    //  发红包、转账
    public static String urlSaveBalance() {
        return getPrefix() + "appBalance/saveBalance.do";
    }

    //  签到
    public static String urlSign() {
        return getPrefix() + "appMember/sign.do";
    }

    //  钻石---翻译余额
    public static String urlTranslate() {
        return getPrefix() + "appFcTranslate/translate.do";
    }

    //  发现 查询
    public static String urlFindMemberByContion() {
        return getPrefix() + "appMember/findMemberByContion.do";
    }

    //  忘记密码
    public static String urlGetBackPwd() {
        return getPrefix() + "appMember/getBackPwd.do";
    }

    //  支付
    public static String urlPay() {
        return getPrefix() + "appPay/pay.do";
    }

    //  获取礼物列表
    public static String urlListGift() {
        return getPrefix() + "appGift/listGift.do";
    }

    //  同意好友请求
    public static String urlAgreeFriend() {
        return getPrefix() + "appFriend/passFriend.do";
    }

    //    上传图片
    public static String urluploadPic() {
        return getPrefix() + "appMember/uploadPic.do";
    }

    //    添加朋友圈
    public static String urlAddFriendCircle() {
        return getPrefix() + "appFriendcircle/editFriendCircle.do";
    }

    //    其它用户的相册
    public static String urlFindPicture() {
        return getPrefix() + "appMember/findPicture.do";
    }

    //    某个朋友圈信息
    public static String urlFriendCircleById() {
        return getPrefix() + "appFriendcircle/getFriendCircleById.do";
    }

    //    获取某个礼物的信息
    public static String urlGetGiftInfo() {
        return getPrefix() + "appGivegift/getGiftInfo.do";
    }

    //聊天设置
    public static String urlChatSetting() {
        return getPrefix() + "appFriend/selectChatInstall.do";
    }

    //获取红包数量
    public static String urlGetMBalance() {
        return getPrefix() + "appBalance/getMBalance.do";
    }


    //判断当前会员是否可以直接修改密码,登录前使用
    public static String urlCheckCanAlterPwd() {
        return getPrefix() + "appMember/checkCanAlterPwd.do";
    }


    //最近联系人
    public static String urlRecentFriends() {
        return getPrefix() + "appFriend/getRecentFriend.do";
    }


    //获得当前会员是否已经签到
    public static String urlSelectIsSign() {
        return getPrefix() + "appMember/selectIsSign.do";
    }

    //拒绝好友请求
    public static String urlRefuseFriend() {
        return getPrefix() + "appFriend/refuseFriend.do";
    }

    //版本
    public static String urlAppVersion() {
        return getPrefix() + "/appversion/getAppVersion.do";
    }
}
