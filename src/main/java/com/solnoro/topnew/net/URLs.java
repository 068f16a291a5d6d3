/*
 * Holds the base hosts and the full request addresses the app calls; each address is built when
 * the class loads by joining a host constant to a path. The nested Method class groups the
 * endpoints. Those ending in "?" expect the caller to append a query string, and those without one
 * are used as they stand. Several constants share identical values, so changing one path does not
 * change its twins.
 */
package com.solnoro.topnew.net;

public class URLs {
	/**
	 * Has no trailing slash, so every path appended to MAIN_HOST begins with "/".
	 */
	public static final String MAIN_HOST = "http://www.app-host.example";
	/**
	 * Ends with a slash, so paths built on HOST normally start without one: HOST plus "addUser?"
	 * yields the appService path followed directly by addUser?.
	 */
	public static final String HOST = "http://www.app-host.example/appService/";
	/**
	 * DZS_HOST and TP_HOST are on the same server as TP_URL and both end with a slash, so paths
	 * appended to them, such as "appguidelist?", carry no leading slash.
	 */
	public static final String DZS_HOST = "http://203.0.113.10/dzguide/";
	public static final String TP_HOST = "http://203.0.113.10/vote/";
	/**
	 * Server root with no trailing slash, used for paths outside the vote directory, such as the
	 * startup ad and the dzorder and dzline calls.
	 */
	public static final String TP_URL = "http://203.0.113.10";

	/**
	 * Share links end with "id=" or "videoid=", so the caller appends the item's id directly to
	 * form the shared address.
	 */
	public static final String ShareUrl01 = MAIN_HOST + "/news/getFword?id=";// 文章文章分享地址
	public static final String ShareUrl02 = MAIN_HOST + "/gambitapp.jsp?id=";// 专题分享地址
	public static final String ShareUrl03 = MAIN_HOST + "/dongtaiapp.jsp?id=";// 动态分享地址
	public static final String ShareUrl04 = MAIN_HOST + "/guideshare.jsp?id=";// 个人分享地址
	public static final String ShareVideoUrl = MAIN_HOST + "/videoshare.jsp?videoid=";

	/**
	 * A complete literal rather than one built from MAIN_HOST, so changing MAIN_HOST leaves it
	 * untouched.
	 */
	public static final String UPDATE_VERSION = "http://www.app-host.example/APK/update.txt";// 更新版本号
	/**
	 * A Java package name, not an address; nothing here joins it to a host.
	 */
	public static final String BeanPackage = "com.solnoro.topnew.entity";

	/* 方法名称Strings */
	@SuppressWarnings("unused")
	public static class Method {
		/**
		 * Each constant is a complete address; any query parameters go after the trailing "?" and
		 * are added by whoever issues the request.
		 */
		public static final String GetUserUpdate = MAIN_HOST + "/newsReply/getUserUpdate?";// 检查用户消息更新
		/**
		 * Has no trailing "?", unlike most of its neighbours, so appending a query string would
		 * need one added first.
		 */
		public static final String GetMore = TP_HOST + "getvotetemp";// 获取我点过的赞
		public static final String GetRules  = TP_HOST + "getvoterule";// 获取投票规则
		/**
		 * Uses TP_URL rather than TP_HOST, so the path starts at the server root, not under the
		 * vote directory.
		 */
		public static final String GetWelcomeAdv = TP_URL + "/startad/showad";// 启动页广告
		public static final String GetTpList = TP_HOST + "votepointlist?";// 获取投票点列表
		public static final String GetRanking = TP_HOST + "votepointorderlist?";// 排行榜
		public static final String SubmmitTP = TP_HOST + "addvotedetials?";// 提交视频投票
		public static final String GetHasChooseList = TP_HOST + "votedetials?";// 获取已选项单行列表
		public static final String GetNiceAddr = TP_HOST + "votetypelist";// 获取优美地址
		public static final String GetUserCommentList = MAIN_HOST + "/newsReply/myReply?";// 我的评论
		/**
		 * Built on HOST, so the path follows HOST's trailing slash with no slash of its own.
		 */
		public static final String GetSignrecord = HOST + "getSignrecord?";// 我的签到记录
		/* AppService */
		public static final String Register = HOST + "addUser?";// 注册
		public static final String FindPwd = HOST + "findPwd?";// 找回密码
		public static final String UpdateUserInfo = HOST + "update?";// 更新用户信息
		public static final String GetTickes = HOST + "/getAward?";// 领取门票
		public static final String Sign = HOST + "addSignrecord?";// 添加签到记录
		public static final String ChangePwd = HOST + "updatePwd?";// 修改密码
		/**
		 * The destination endpoints live on MAIN_HOST, not under appService, even though they sit
		 * among the appService group.
		 */
		public static final String GetDestination = MAIN_HOST + "/destination/get?";// 获取目的地
		public static final String GetSpace = MAIN_HOST + "/destination/district?";// 获取空间
		/**
		 * Order and itinerary calls (dzorder, dzline) use TP_URL, the server-root constant, rather
		 * than either main host.
		 */
		public static final String AddXq = TP_URL + "/dzorder/addorder?";// 添加需求
		public static final String GetCode = HOST + "/smss?";// 获取验证码
		public static final String GetCodeFindPsw = HOST + "/smssUpdatePwd?";// 获取修改密码验证码
		public static final String GetUserInfo = HOST + "findUserById?";// 根据客户ID，获取个人基本信息
		public static final String SearchDesc = MAIN_HOST + "/destination/alllist?";// 首页关键字搜索
		public static final String Login = HOST + "login?";// 登陆
		public static final String Signreward = HOST + "signreward?";// 记录分享或者教程播放情况
		public static final String SignDetail = HOST + "/getrecordByreward?";// 签到详情
		public static final String GetCity = MAIN_HOST + "/destination/city?";// 获取城市
		/**
		 * GetProvince, AllCity and GetCity share the destination path prefix; only GetCity takes a
		 * query string.
		 */
		public static final String GetProvince = MAIN_HOST + "/destination/province";// 获取省份
		public static final String AllCity = MAIN_HOST + "/destination/citys";// 获取城市
		public static final String InstenertChannel = MAIN_HOST + "/user/otherinfoapp?";// 他人频道
		public static final String MyChannel = MAIN_HOST + "/user/myinfoapp?";// 我的频道
		public static final String UpdateImage = MAIN_HOST + "/base/picture/upload?";// 更新图片
		public static final String updateUser = MAIN_HOST + "/user/update?";// 修改用户信息 地域 生日=-
		public static final String LoginOther = MAIN_HOST + "/user/regOther?";// 三方登录
		public static final String UpdateCity = MAIN_HOST + "/user/updateCityid?";// 更新城市
		public static final String TuiJianMDD = MAIN_HOST + "/destination/list";// 推荐目的地
		public static final String TuiJianDingYue = MAIN_HOST + "/user/getlyh";// 获取推领航号
		public static final String GetbyDomainId = MAIN_HOST + "/user/getbydomainid?";// 根据领航号或获得信息，用于搜索领航号
		public static final String GetDomain = MAIN_HOST + "/user/getdomain";// 用于搜索领航号
		public static final String GetUser = MAIN_HOST + "/user/getusers?";// 查询所有用户信息列表
		public static final String SearchCode = MAIN_HOST + "/user/searchlyh?";// 搜索领航号
		public static final String GetMyRecordList = MAIN_HOST + "/sign/signrecode2?";// 获取我的记录列表
		public static final String GetInformation = MAIN_HOST + "/information/app?";// 首页资讯
		public static final String GetInformationList = MAIN_HOST + "/news/newslist1?";// 获取资讯信息列表
		public static final String GetInforDetail = MAIN_HOST + "/news/content?";// 获取资讯内容详情
		public static final String GetByDestination = MAIN_HOST + "/news/getByDestination?";// 获取资讯信息列表
		public static final String GetXgydList = MAIN_HOST + "/news/getNewsBylable?";// 获取相关游记资讯列表
		public static final String CityHot = MAIN_HOST + "/news/getByArea?";// 根据城市获取热门资讯列表
		public static final String SearchArticle = MAIN_HOST + "/news/getNews?";// 根据title搜索文章
		/**
		 * A bare news path, with the query string starting immediately after it.
		 */
		public static final String GetRecommend = MAIN_HOST + "/news?";// 推荐文章
		public static final String IsCollection = MAIN_HOST + "/subscribe/istrue?";// 根据userid和newsid获取当前用户是否收藏此新闻
		/**
		 * Has the same value as AddUser and TopicAttention: collecting a news item, following a
		 * user and following a topic all go to the subscribe add path, so the address alone cannot
		 * tell these actions apart.
		 */
		public static final String Collect = MAIN_HOST + "/subscribe/add?";// 收藏
		public static final String RecieverOrder = TP_URL + "/dzorder/updateorder?";// 接单
		public static final String MyCollectList = MAIN_HOST + "/news/getShouCang?";// 获取当前用户的收藏新闻列表
		public static final String NewsReply = MAIN_HOST + "/newsReply/content?";// 获取当前新闻ID的评论列表
		public static final String AddReply = MAIN_HOST + "/newsReply/addReply?";// 添加评论
		public static final String GetDzsList = DZS_HOST + "appguidelist?";// 定制师列表
		/**
		 * Identical to GetDzsList, so the detail and the list share one address.
		 */
		public static final String GetUserDzsDetail = DZS_HOST + "appguidelist?";// 定制师详情
		public static final String UpdateIdea = MAIN_HOST + "/ideasbox/add?";// 更新意见反馈
		/**
		 * Identical to GetPtOrderList, so both order lists use one address.
		 */
		public static final String GetDzsOrderList = TP_URL + "/dzorder/apporderlist?";// 定制订单列表
		public static final String AddIdeaLine = TP_URL + "/dzline/addline?";// 添加行程
		public static final String GetMyDzs = TP_URL + "/dzorder/getsendto?";// 获取我的定制师
		/**
		 * Built on MAIN_HOST with a dzguide path, not on the separate DZS_HOST constant that
		 * GetDzsList uses.
		 */
		public static final String UpdateIntoduce = MAIN_HOST + "/dzguide/updateguide?";// 更新个人简介
		public static final String AddOrCancelDz = TP_URL + "/dzorder/updsendto?";// 添加订制行程
		public static final String GetDzsDCLList = TP_URL + "/dzorder/sendtolist?";// 获取待处理的订制信息（行程）
		public static final String GetIdeaList = TP_URL + "/dzline/linelist?";// 获取行程列表
		/**
		 * Same address as GetIdeaList.
		 */
		public static final String GetIdeaDetail = TP_URL + "/dzline/linelist?";// 获取行程详情
		public static final String GetPtOrderList = TP_URL + "/dzorder/apporderlist?";// 获取普通订单列表
		public static final String GetDynamicCommentList = MAIN_HOST + "/newsReply/getNewsReplyReply?";// 获取问题回复评论列表
		/**
		 * Same address as Collect and TopicAttention.
		 */
		public static final String AddUser = MAIN_HOST + "/subscribe/add?";// 关注某人

		public static final String GetDyUserDetail = MAIN_HOST + "/user/get?";// 获取动态用户详情
		public static final String GetDyUserDetailList = MAIN_HOST + "/news/getNewsByLyhid?";// 获取动态用户投稿新闻详情
		public static final String MySubscription = MAIN_HOST + "/subscribe/subscribeUser?";// 获取我的关注列表，用来判断用户是否关注当前用户

		/**
		 * The topic-path endpoints (topicByid, topicList, searchTopic, getInvitation, topictype
		 * and others) are spread through this class, all built on MAIN_HOST.
		 */
		public static final String TopicDetail = MAIN_HOST + "/topic/topicByid?";// 帖子详情
		public static final String AddAdress = MAIN_HOST + "/user/addUseraddr?";// 添加地址
		public static final String UpdateAdress = MAIN_HOST + "/user/updateUseraddr?";// 更新地址
		public static final String DelectAdress = MAIN_HOST + "/user/delUseraddr?";// 删除地址
		public static final String GetAdress = MAIN_HOST + "/user/getUseraddr?";// 获取所有地址
		/**
		 * AddZan, TopStep and TopOrStep are three names for one address.
		 */
		public static final String AddZan = MAIN_HOST + "/topstep/add?";// 点赞
		public static final String TopStep = MAIN_HOST + "/topstep/add?";// 赞或者踩
		public static final String TopOrStep = MAIN_HOST + "/topstep/add?";// 赞或者踩
		public static final String IsSigned = MAIN_HOST + "/sign/checksignrecode?";// 当日是否签到
		public static final String SignToDay = MAIN_HOST + "/sign/addsignrecode?";// 添加签到记录（当日签到）
		/**
		 * Has no trailing "?", as with GetOtherSign, while the other sign-path endpoints carry
		 * one.
		 */
		public static final String GetRankingList = MAIN_HOST + "/sign/signrecode";// 签到排行榜
		public static final String GetOtherSign = MAIN_HOST + "/sign/signrules";// 签到其他
		public static final String SignJp = MAIN_HOST + "/sign/signlist?";// 签到奖品列表
		public static final String SignMyJpOrBorad = MAIN_HOST + "/sign/signrecodelist?";// 签到排行榜 我的奖品列表
		/**
		 * Reads ticket records from the user path on MAIN_HOST, separate from GetTickes on HOST.
		 */
		public static final String MyTickets = MAIN_HOST + "/user/getrecords?";// 获取门票明细

		public static final String UpdateTop = MAIN_HOST + "/user/updatetopapp?";// 更新我的頭部

		public static final String MyAttention = MAIN_HOST + "/subscribe/followings?";// 我的关注（关注的人）
		public static final String MyFans = MAIN_HOST + "/subscribe/funs?";// 我的粉丝
		public static final String JoinMember = MAIN_HOST + "/games/getByGameId?";// 参与人员
		public static final String ExperienceDetail = MAIN_HOST + "/games/getById?";// 活动详情
		/**
		 * The games root, with the query string starting right after it; the join, member and
		 * detail calls add a sub-path.
		 */
		public static final String ExperienceList = MAIN_HOST + "/games?";// 活动列表
		public static final String JoinGroup = MAIN_HOST + "/games/add?";// 参加活动


		/**
		 * GetMudidi01 is SearchDesc without its trailing "?", and GetMudidi likewise takes no
		 * query string.
		 */
		public static final String GetMudidi = MAIN_HOST + "/destination/getdesta";// 热门目的地
		public static final String GetMudidi01 = MAIN_HOST + "/destination/alllist";// 按城市划分的目的地

		public static final String GetXyBean = MAIN_HOST + "/aboutothers/aboutotherslist?";// 约伴列表
		public static final String GetBqList = MAIN_HOST + "/lable/getNameByids?";// 获取标签列表

		public static final String TopicList02 = MAIN_HOST + "/topic/topicList?";// 最新动态
		/**
		 * Both ad endpoints sit under newsadd and take no query string.
		 */
		public static final String Adv = MAIN_HOST + "/newsadd/hotadd";// 文章广告
		public static final String SignAdv = MAIN_HOST + "/newsadd/signAdd";// 签到广告
		public static final String MyLike = MAIN_HOST + "/user/gethobbylist";// 我的喜欢标签
		public static final String SearchTopic = MAIN_HOST + "/topic/searchTopic?";// 搜索话题

		public static final String JbList = MAIN_HOST + "/news/toreportlist";// 举报列表
		public static final String Jb = MAIN_HOST + "/news/addnewstoreport?";// 举报提交

		public static final String MoreComment = MAIN_HOST + "/topic/getInvitation?";// 更多评论
		public static final String TopicType = MAIN_HOST + "/topic/topictype";// 话题底部类目
		public static final String TopicType01 = MAIN_HOST + "/topic/getbytype?";// 话题类目
		public static final String TopicList01 = MAIN_HOST + "/topic/mytopicList?";// 我参与的话题
		public static final String TopicAttention = MAIN_HOST + "/subscribe/add?";// 关注话题
		/**
		 * Adds an invitation under the topic path, alongside the getInvitation path used by
		 * MoreComment.
		 */
		public static final String Addinvitation = MAIN_HOST + "/topic/addinvitation?";

		public static final String ExchangePrize = MAIN_HOST + "/sign/addSignrewardrecord?";// 兑换奖品

		/**
		 * GetHeXiaoList and HeXiao both work on cdkeys under the sign path.
		 */
		public static final String GetHeXiaoList = MAIN_HOST + "/sign/getcdkeylist?";// 获取核销码列表
		public static final String HeXiao = MAIN_HOST + "/sign/usecdkey?";// 核销

		/**
		 * The electricity and video lists each take a query string after their list path.
		 */
		public static final String GetElectricityList = MAIN_HOST + "/electricity/electricitylist?";// 获取电商列表
		public static final String GetVideoList = MAIN_HOST + "/video/videolist?";// 视频列表

	}
	
}
