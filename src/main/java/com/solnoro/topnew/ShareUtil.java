/*
 * Builds and opens a ShareSDK one-key share dialog for six kinds of content: a guide, an ad, a
 * video, a news item, a friend's dynamic post and a topic. Each static method initializes the SDK
 * with the given context and creates a fresh OnekeyShare. It fills the title, title link, text,
 * image, link and site fields from the passed bean plus fixed share-page addresses, then shows the
 * share as a dialog. Each method also attaches a callback that rewrites the text for the Sina
 * Weibo platform only. No state is kept between calls; the anonymous callbacks capture the context
 * and bean, which is why the parameters are final.
 */
package com.solnoro.topnew;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.solnoro.topnew.entity.DzsBean;
import com.solnoro.topnew.entity.FriendBean;
import com.solnoro.topnew.entity.InformationBean;
import com.solnoro.topnew.entity.Invitation;
import com.solnoro.topnew.entity.TestBean;
import com.solnoro.topnew.util.StringUtils;

/**
 * 分享帮助类
 */
public class ShareUtil {

	// 导游分享
	public static void ShareDzsDetail(final Context context, final DzsBean dzs) {
		// Each share method runs this itself before building its OnekeyShare, so none of them
		// relies on an earlier call having initialized the SDK.
		ShareSDK.initSDK(context); // 初始化分享控件
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// The guide share uses the guide's real name as title, and the same id-based guide page
		// address is reused for the title link, link and site link, so every platform points at
		// one page.
		oks.setTitle(dzs.getRealname());
		// title标题，微信、QQ和QQ空间等平台使用

		oks.setTitleUrl("http://www.tour-portal.example/guideshare.jsp?id="
				+ dzs.getId());

		// text是分享文本，所有平台都需要这个字段
		oks.setText(dzs.getIntroduce());

		// Image choice for the guide: a null or empty head image falls back to the app logo; a
		// value containing "http" anywhere is used as a full address; anything else is treated as
		// a site path and prefixed with the portal host, e.g. "/upload/g1.jpg" becomes host plus
		// "/upload/g1.jpg".
		if (!StringUtils.isEmptyOrNull(dzs.getHeadimage())) {
			if (dzs.getHeadimage().contains("http")) {
				oks.setImageUrl(dzs.getHeadimage());
			} else {
				oks.setImageUrl("http://www.tour-portal.example" + dzs.getHeadimage());
			}

		} else {
			oks.setImageUrl("http://www.tour-portal.example/img/Applog/logo.png");
		}

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://www.tour-portal.example/guideshare.jsp?id=" + dzs.getId());

		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(dzs.getIntroduce());

		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(dzs.getIntroduce());

		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.tour-portal.example/guideshare.jsp?id="
				+ dzs.getId());

		// The callback receives the chosen platform and its share parameters, so changes made here
		// apply only to that platform's share.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("SinaWeibo".equals(platform.getName())) { // 判断新浪微博分享
					// The length test is on the text already set above, the guide introduction:
					// over 20 characters only shows a toast and leaves the text as it was, while
					// 20 or fewer replaces it with the real name, a space and the guide page
					// address, e.g. a 12-character introduction gives name + " " + page address.
					if (paramsToShare.getText().length() > 20) {
						Toast.makeText(context, "分享长度不能超过20个字",
								Toast.LENGTH_SHORT).show();
					} else {
						paramsToShare.setText(dzs.getRealname()
								+ " "
								+ "http://www.tour-portal.example/guideshare.jsp?id="
								+ dzs.getId());
					}
				}
			}
		});

		// 启动分享GUI
		oks.setDialogMode();
		// No share result callback is registered, so this method reports nothing back to its
		// caller after opening the dialog.
		oks.show(context);
	}

	// 广告详情
	public static void ShareAdv(final Context context, final InformationBean adv) {
		ShareSDK.initSDK(context); // 初始化分享控件
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(adv.getAddname());
		// title标题，微信、QQ和QQ空间等平台使用

		oks.setTitleUrl(adv.getHrefaddress());

		// text是分享文本，所有平台都需要这个字段
		oks.setText(context.getString(R.string.app_name));

		// Unlike the guide share, a non-empty ad image is always prefixed with the portal host, so
		// addimage is expected to be a site-relative path; the title link, link and site link all
		// use the ad's own href address.
		if (!StringUtils.isEmptyOrNull(adv.getAddimage())) {
			oks.setImageUrl("http://www.tour-portal.example" + adv.getAddimage());

		} else {
			oks.setImageUrl("http://www.tour-portal.example/img/Applog/logo.png");
		}

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(adv.getHrefaddress());

		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(adv.getAddname());

		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));

		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(adv.getHrefaddress());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("SinaWeibo".equals(platform.getName())) { // 判断新浪微博分享
					// The text checked here is the app name set as share text earlier, not the ad
					// name; if it is 20 characters or fewer it is replaced by the ad name, a space
					// and the ad's href address.
					if (paramsToShare.getText().length() > 20) {
						Toast.makeText(context, "分享长度不能超过20个字",
								Toast.LENGTH_SHORT).show();
					} else {
						paramsToShare.setText(adv.getAddname() + " "
								+ adv.getHrefaddress());
					}
				}
			}
		});

		// 启动分享GUI
		oks.setDialogMode();
		oks.show(context);
	}

	// 视频详情
	public static void ShareVideo(final Context context, final TestBean video) {
		ShareSDK.initSDK(context); // 初始化分享控件
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(video.getTitle());
		// title标题，微信、QQ和QQ空间等平台使用

		oks.setTitleUrl(video.getUrl());

		// text是分享文本，所有平台都需要这个字段
		oks.setText(context.getString(R.string.app_name));

		// Video shares never carry a video-specific image; the app logo is always used.
		oks.setImageUrl("http://www.tour-portal.example/img/Applog/logo.png");

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://www.tour-portal.example/videoshare.jsp?videoid="
				+ video.getId());

		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(video.getTitle());

		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));

		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.tour-portal.example/videoshare.jsp?videoid="
				+ video.getId());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("SinaWeibo".equals(platform.getName())) { // 判断新浪微博分享
					// The check measures the app name text; when it is short enough, Weibo gets
					// the video title plus the video page address built from the video id.
					if (paramsToShare.getText().length() > 20) {
						Toast.makeText(context, "分享长度不能超过20个字",
								Toast.LENGTH_SHORT).show();
					} else {
						paramsToShare.setText(video.getTitle()
								+ " "
								+ "http://www.tour-portal.example/videoshare.jsp?videoid="
								+ video.getId());
					}
				}
			}
		});

		// 启动分享GUI
		oks.setDialogMode();
		oks.show(context);
	}

	// 新闻详情
	public static void ShareNewsDetail(final Context context,
			final InformationBean news) {
		ShareSDK.initSDK(context); // 初始化分享控件
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(news.getNewstitle());
		// title标题，微信、QQ和QQ空间等平台使用

		oks.setTitleUrl("http://www.tour-portal.example/news/getFword?id="
				+ news.getId());

		// text是分享文本，所有平台都需要这个字段
		oks.setText(context.getString(R.string.app_name));

		// The news image is picked by the numeric value of newsmodle: 1 or more uses image1 as a
		// complete address without prefixing, anything lower uses the app logo, e.g. "2" shares
		// image1 and "0" shares the logo.
		if (StringUtils.toInt(news.getNewsmodle()) >= 1) {
			oks.setImageUrl(news.getImage1());

		} else {
			oks.setImageUrl("http://www.tour-portal.example/img/Applog/logo.png");
		}

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://www.tour-portal.example/news/getFword?id=" + news.getId());

		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(news.getNewstitle());

		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));

		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.tour-portal.example/news/getFword?id="
				+ news.getId());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("SinaWeibo".equals(platform.getName())) { // 判断新浪微博分享
					if (paramsToShare.getText().length() > 20) {
						Toast.makeText(context, "分享长度不能超过20个字",
								Toast.LENGTH_SHORT).show();
					} else {
						paramsToShare.setText(news.getNewstitle()
								+ " "
								+ "http://www.tour-portal.example/news/getFword?id="
								+ news.getId());
					}
				}
			}
		});

		// 启动分享GUI
		oks.setDialogMode();
		oks.show(context);
	}

	// 动态详情
	public static void ShareDynamic(final Context context,
			final FriendBean friend) {
		ShareSDK.initSDK(context); // 初始化分享控件
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// The dynamic post's content is both the title and, on Weibo, the start of the text; this
		// method sets no comment field, unlike the guide, ad, video and news shares.
		oks.setTitle(friend.getContent());
		// title标题，微信、QQ和QQ空间等平台使用

		oks.setTitleUrl("http://www.tour-portal.example/dongtaiapp.jsp?id="
				+ friend.getId());

		// text是分享文本，所有平台都需要这个字段
		oks.setText(context.getString(R.string.app_name));

		oks.setImageUrl("http://www.tour-portal.example/img/Applog/logo.png");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://www.tour-portal.example/dongtaiapp.jsp?id=" + friend.getId());

		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));

		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.tour-portal.example/dongtaiapp.jsp?id="
				+ friend.getId());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("SinaWeibo".equals(platform.getName())) { // 判断新浪微博分享
					if (paramsToShare.getText().length() > 20) {
						Toast.makeText(context, "分享长度不能超过20个字",
								Toast.LENGTH_SHORT).show();
					} else {
						paramsToShare.setText(friend.getContent()
								+ " "
								+ "http://www.tour-portal.example/dongtaiapp.jsp?id="
								+ friend.getId());
					}
				}
			}
		});

		// 启动分享GUI
		oks.setDialogMode();
		oks.show(context);
	}

	// 话题详情
	public static void ShareToppic(final Context context, final Invitation toppic) {
		ShareSDK.initSDK(context); // 初始化分享控件
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// The topic share reverses the dynamic one: the app name is the title and the topic
		// content is the share text, so the Weibo length check below measures the topic content
		// itself.
		oks.setTitle(context.getString(R.string.app_name));
		// title标题，微信、QQ和QQ空间等平台使用

		oks.setTitleUrl("http://www.tour-portal.example/gambitapp.jsp?id="
				+ toppic.getId());

		// text是分享文本，所有平台都需要这个字段
		oks.setText(toppic.getContent());

		oks.setImageUrl("http://www.tour-portal.example/img/Applog/logo.png");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://www.tour-portal.example/gambitapp.jsp?id=" + toppic.getId());

		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));

		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.tour-portal.example/gambitapp.jsp?id="
				+ toppic.getId());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("SinaWeibo".equals(platform.getName())) { // 判断新浪微博分享
					if (paramsToShare.getText().length() > 20) {
						Toast.makeText(context, "分享长度不能超过20个字",
								Toast.LENGTH_SHORT).show();
					} else {
						// When the content is 20 characters or fewer it is kept and followed by a
						// space and the topic page address built from the topic id.
						paramsToShare.setText(toppic.getContent()
								+ " "
								+ "http://www.tour-portal.example/gambitapp.jsp?id="
								+ toppic.getId());
					}
				}
			}
		});

		// 启动分享GUI
		oks.setDialogMode();
		oks.show(context);
	}
}
