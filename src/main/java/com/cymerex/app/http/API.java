/*
 * Holds the client's server endpoint addresses as public static mutable strings, each built by
 * putting API_HOST in front of a fixed path. The field initializers run once when the class loads,
 * so each endpoint is built from whatever API_HOST holds at that moment. Later assignments to
 * API_HOST do not reach the endpoints on their own. setApi repeats the same concatenations against
 * the current host, so the required order is: assign API_HOST, call setApi, then read the endpoint
 * fields. AUDIO_SOCKET, PUSH_SOCKET and the three agreement page fields are outside that rebuild.
 */
package com.cymerex.app.http;

/**
 * 所有api统一存放
 */
public class API {


    /**
     * Prefix for every endpoint below. It is declared first so that the initializers after it can
     * read it. Assigning it changes no endpoint field until setApi runs, because each field
     * already holds a finished string rather than a reference to this one.
     */
    public static String API_HOST = "";
    /**
     * Assigned on its own: no initializer here builds it from API_HOST, and setApi never touches
     * it. Code that changes the host must set this separately if it should change too.
     */
    public static String AUDIO_SOCKET = "";
    /**
     * Handled like AUDIO_SOCKET. setApi leaves it alone, so pointing the app at a new host does
     * not move this address.
     */
    public static String PUSH_SOCKET = "";


    /**
     * Each endpoint is a plain concatenation of host and path, and every path starts with a slash.
     * A host ending in a slash therefore doubles it: with host H/, this becomes H//app/sys/login.
     */
    public static String ADMIN_LOGIN = API_HOST + "/app/sys/login";
    /**
     * Shares the /app/sys/login stem with ADMIN_LOGIN and ADMIN_GET_MOBILE_CODE_LOGIN. setApi
     * rebuilds all three with the identical tails.
     */
    public static String ADMIN_LOGIN_MOBILE = API_HOST + "/app/sys/mobileLogin";
    //绑定手机号
    public static String BINDING_MOBILE = API_HOST + "/app/sys/user/bindingMobile";
    //绑定手机获取验证码
    public static String ADMIN_GET_MOBILE_CODE_BINDING = API_HOST + "/app/sys/user/getCode/";
    //登录获取验证码
    public static String ADMIN_GET_MOBILE_CODE_LOGIN = API_HOST + "/app/sys/login/getCode/";


    /**
     * Login for the /app/operation branch. Several operation-prefixed fields below mirror a
     * non-operation field with the same tail, for example logout, group tree, broadcast start and
     * stop, volume, terminal save and verify. Each branch keeps its own string.
     */
    public static String ADMIN_OPERATION_LOGIN = API_HOST + "/app/operation/login";

    /**
     * LOGOUT and OPERATION_LOGOUT differ only in /sys versus /operation, matching ADMIN_LOGIN and
     * ADMIN_OPERATION_LOGIN.
     */
    public static String LOGOUT = API_HOST + "/app/sys/logout";
    public static String OPERATION_LOGOUT = API_HOST + "/app/operation/logout";

    //主页面内容--设备运行数量
    public static String HOME_DEVICE_STATUS = API_HOST + "/app/home/runStatus";

    /**
     * The fields through UPDATE_PLAN share the /app/taskPlan prefix, as does INDEX_RUN_PLAN much
     * lower down. Renaming that prefix means editing both spots here and both spots in setApi.
     */
    public static String PLAN_LIST = API_HOST + "/app/taskPlan/getTaskPlanList";

    public static String PLAN_ALL_LIST = API_HOST + "/app/taskPlan/getMyTaskPlanList";

    public static String OTHER_PLAN_LIST = API_HOST + "/app/taskPlan/getOtherTaskPlanTreeList";

    public static String DEL_PLAN = API_HOST + "/app/taskPlan/deleteTaskPlan";

    public static String COPY_PLAN = API_HOST + "/app/taskPlan/copyTaskPlan";

    /**
     * The start call's tail is performPlayTask, while the matching stop uses stopTaskPlan. The two
     * tails are not symmetric, so each must be copied exactly when edited.
     */
    public static String START_PLAN = API_HOST + "/app/taskPlan/performPlayTask";

    public static String STOP_PLAN = API_HOST + "/app/taskPlan/stopTaskPlan";

    public static String ADD_PLAN = API_HOST + "/app/taskPlan/addTaskPlan";

    public static String PLAN_DETAILS = API_HOST + "/app/taskPlan/info";

    public static String UPDATE_PLAN = API_HOST + "/app/taskPlan/updateTaskPlan";

    /**
     * Task endpoints use /app/task. SEARCH_TASK_PLAN further down sits under the same prefix even
     * though it searches by plan name.
     */
    public static String TASK_LIST = API_HOST + "/app/task/getTaskList";

    public static String DELETE_TASK = API_HOST + "/app/task/deleteTask";

    public static String START_TASK = API_HOST + "/app/task/startTask";

    public static String STOP_TASK = API_HOST + "/app/task/stopTask";

    public static String TASK_DETAILS = API_HOST + "/app/task/info";

    public static String UPDATE_TASK = API_HOST + "/app/task/updateTask";

    public static String ADD_TASK = API_HOST + "/app/task/addTask";

    /**
     * Fetches the whole system sound-source tree with no task in the path. SOUND_LIST below
     * instead asks for the sounds of one task under /app/sound.
     */
    public static String ALL_SOUND_TREE = API_HOST + "/app/sysSource/getSysSourceTree";

    public static String SOUND_LIST = API_HOST + "/app/sound/getSoundByTask";

    //我的终端分组
    public static String ALL_DEVICE_GROUP = API_HOST + "/app/sys/terminalgroup/terminalgroupList";

    //执行计划树
    public static String ALL_DEVICE_GROUPS = API_HOST + "/app/terminalgroup/getTerminalGroupTree";

    //运维管家--设备运维
    public static String ALL_OPERATION_DEVICE_GROUPS = API_HOST + "/app/operation/terminal/getTerminalGroupTree";

    //全部终端--发起广播功能时使用的终端列表
    public static String ALL_BROADCAST_DEVICE_LIST = API_HOST + "/app/terminal/getBroadcastTerminalTree";
    //全部终端--发起广播功能时使用的终端列表分页
    public static String SEARCH_CHOOSE_DEVICE = API_HOST + "/app/terminal/getBroadcastTerminalList";

    /**
     * Terminal list variant for maps, under /app/terminal. Unlike the plain and broadcast terminal
     * lists, it has no group-tree companion.
     */
    public static String ALL_DEVICE_MAP_LIST = API_HOST + "/app/terminal/getTerminalMapList";

    //执行计划终端列表
    public static String ALL_DEVICE_LIST = API_HOST + "/app/terminal/getTerminalList";

    //运维管家--设备运维终端列表
    public static String ALL_OPERATION_DEVICE_LIST = API_HOST + "/app/operation/userterminal/getOperationUserTerminalList";

    //某个音源的终端列表
    public static String DEVICE_LIST = API_HOST + "/app/sys/terminalinfo/getTerminalListByTask";

    //区域列表
    public static String AREA_LIST = API_HOST + "/app/terminalgroup/screen";

    //音源列表
    //全部音源列表
    public static String ALL_FM_GROUP = API_HOST + "/app/fmSource/getFmSourceTree";
    /**
     * The tail spells getfmSourceList with a lowercase f, while the tree call above uses
     * getFmSourceTree. Server paths are matched as written, so the exact casing of each tail has
     * to be kept.
     */
    public static String ALL_FM_LIST = API_HOST + "/app/fmSource/getfmSourceList";

    //音源任务的FM电台
    public static String TASK_FM_LIST = API_HOST + "/app/extendsound/getExtendSoundSourceTree";
    /**
     * Lives under /app/extsound, while TASK_FM_LIST just above uses /app/extendsound. The two
     * prefixes differ and neither should be normalised to the other.
     */
    public static String FM_URL = API_HOST + "/app/extsound/qt/channelLivesPlayUrl";

    //全部文本列表
    public static String ALL_TEXT_GROUP = API_HOST + "/app/textSource/getTextSourceTree";
    //任务文本列表
    public static String TASK_TEXT_GROUP = API_HOST + "/app/text/getTextSourceTree";
    /**
     * The text list uses /app/text, while ALL_TEXT_GROUP uses /app/textSource. TASK_TEXT_GROUP and
     * this list share the /app/text prefix and differ only in tree versus list.
     */
    public static String ALL_TEXT_LIST = API_HOST + "/app/text/getTextSourceList";

    /**
     * Recording tree. Upload, list, delete and rename of recordings sit lower down under the same
     * /app/recording prefix, but PLAY_RECORD goes through /app/live like the other play calls.
     */
    public static String ALL_RECORD_GROUP = API_HOST + "/app/recording/getRecordingTree";

    //修改密码
    public static String CHANGE_PWD = API_HOST + "/app/sys/user/password";
    //修改用户名
    public static String CHANGE_NAME = API_HOST + "/app/sys/user/update";

    //发送短信
    public static String SEND_VCODE = API_HOST + "/app/sys/user/sendPhoneMessage";

    //绑定手机号
    public static String BIND_PHONE = API_HOST + "/app/sys/user/updateMobile";

    //推送文字直播播放
    public static String TEXT_PUSH_PLAY = API_HOST + "/app/live/textSourcePlay";
    //推送系统录音播放
    public static String MUSIC_PUSH_PLAY = API_HOST + "/app/live/sysSourcePlay";
    //操作系统录音推送
    public static String MUSIC_PUSH_ACTION_PLAY = API_HOST + "/app/live/changeSysSource";
    //更改播放模式
    public static String MUSIC_PUSH_CHANGE_PLAY_MODE = API_HOST + "/app/live/changePlayMode";
    //推送终止
    public static String PUSH_STOP = API_HOST + "/app/live/liveStop";
    //文件/录音--推送到IOT终端
    public static String PUSH_TO_LOT = API_HOST + "/app/iot/pushPlay/soundsource";
    //开启广播
    public static String START_AUDIO_SERVER = API_HOST + "/app/live/oralBroadcastPlay";

    //运维管家-设备运维开启广播
    public static String START_OPERATION_AUDIO_SERVER = API_HOST + "/app/operation/terminal/oralBroadcastPlay";

    /**
     * Stop counterpart of START_AUDIO_SERVER. The live and operation branches each have a
     * start/stop pair ending in oralBroadcastPlay and oralBroadcastStop, only the prefixes differ.
     */
    public static String STOP_AUDIO_SERVER = API_HOST + "/app/live/oralBroadcastStop";

    //运维管家-设备运维关闭广播
    public static String STOP_OPERATION_AUDIO_SERVER = API_HOST + "/app/operation/terminal/oralBroadcastStop";

    /**
     * Dictionary lookup with the key voiceName fixed in the path. TERMINAL_TYPE uses the same
     * /app/dictionaryitem/getItem route with terminalType as the key.
     */
    public static String GET_VOICE = API_HOST + "/app/dictionaryitem/getItem/voiceName";

    /**
     * Dictionary lookup under /app/sys/dictionaryitem, unlike GET_VOICE and TERMINAL_TYPE which
     * omit /sys. The path ends in code without a trailing slash.
     */
    public static String PUBLIC_API = API_HOST + "/app/sys/dictionaryitem/info/code";

    //设备管理--设备详情
    public static String DEVICE_DETAILS = API_HOST + "/app/terminal/info/";

    //运维管家--设备详情
    public static String OPERATION_DEVICE_DETAILS = API_HOST + "/app/operation/terminal/info/";

    //设备管理--编辑设备
    public static String EDIT_DEVICE = API_HOST + "/app/terminal/updateTerminal";

    //区域设置--添加设备
    public static String ADD_DEVICE = API_HOST + "/app/sys/terminalinfo/save";

    //区域设置--修改设备
    public static String UPDATE_DEVICE = API_HOST + "/app/sys/terminalinfo/update";

    //区域设置--删除设备
    public static String DELETE_DEVICE = API_HOST + "/app/terminal/unbindTerminal";

    //设备管理--终端重启
    public static String DEVICE_REBOOT = API_HOST + "/app/terminal/restart/";

    //设备管理--终端初始化
    public static String DEVICE_INITIALIZATION = API_HOST + "/terminal/initialization";

    //设备绑定--停止所有终端任务
    public static String STOP_DEVICE = API_HOST + "/app/terminal/stopAll";

    //区域设置--启用设备
    public static String ENABLE_DEVICE = API_HOST + "/app/sys/terminalinfo/enableTerminal";

    //区域设置--禁用设备
    public static String DISENABLE_DEVICE = API_HOST + "/app/sys/terminalinfo/deleteBatchIds";

    //获取监控列表
    public static String GET_MONITOR_LIST = API_HOST + "/app/videodevice/videogroup/getVideoTree";
    //添加监控设备
    public static String ADD_MONITOR = API_HOST + "/app/videodevice/addVideoDevice";
    //修改监控设备
    public static String UPDATE_MONITOR = API_HOST + "/app/videodevice/updateVideoDevice";
    //获取监控分组列表
    public static String MONITOR_GROUP_LIST = API_HOST + "/app/videodevice/videogroup/getVideoGroupExcludeRoot";

    //报警广播任务列表
    public static String ALARM_BROADCAST_TASK_LIST = API_HOST + "/app/playAlarm/getAlarmList";

    //新增报警任务
    public static String ADD_ALARM_TASK = API_HOST + "/app/playAlarm/alarmbroadcast/save";

    /**
     * Alarm playback and stop sit under /app/alarm. Listing, saving, updating and deleting alarm
     * tasks use /app/playAlarm, and ALARM_TASK_PUSH uses /app/iot/playAlarm.
     */
    public static String STOP_ALARM = API_HOST + "/app/alarm/stopAlarm";

    //主页--设备运行状态
    public static String DEVICE_RUN_STATUS = API_HOST + "/app/home/runStatus";
    //主页--待审批
    public static String PENDING_REVIEW = API_HOST + "/app/home/needAuditByUser";

    //主页--设备操作情况
    public static String DEVICE_OPERATION = API_HOST + "/app/home/getTerminalOperation";

    //主页--任务播放情况
    public static String TASK_PLAY_STATUS = API_HOST + "/app/home/playStatistics";

    //主页--任务执行情况
    public static String TASK_RUN_LIST = API_HOST + "/app/home/getExecuteTaskList";

    //消防报警
    public static String PLAYER_ALARM = API_HOST + "/app/alarm/playAlarm";

    //编辑报警任务
    public static String UPDATE_ALARM_TASK = API_HOST + "/app/playAlarm/alarmbroadcast/update";

    //删除报警任务
    public static String DELETE_ALARM_TASK = API_HOST + "/app/playAlarm/alarmbroadcast/delete";

    //消防广播推送
    public static String ALARM_TASK_PUSH = API_HOST + "/app/iot/playAlarm/pushPlay";

    //工单列表
    public static String GET_WORK_ORDER_LIST = API_HOST + "/app/operation/workorder/syslist";

    /**
     * Work-order list for the operation branch. GET_WORK_ORDER_LIST above shares the
     * /app/operation/workorder prefix but ends in syslist, so the two return through different
     * server methods.
     */
    public static String GET_OPERATION_WORK_ORDER_LIST = API_HOST + "/app/operation/workorder/getOperationWorkorderList";

    //删除工单
    public static String DELETE_WORK_ORDER = API_HOST + "/app/operation/workorder/delete";
    //删除视频
    public static String DELETE_MONITOR = API_HOST + "/app/videodevice/deleteVideoDevice";

    //启动页
    public static String GET_SPLASH_IMAGE = API_HOST + "/app/company/getAppStartLogo";

    //首页正在执行的计划
    public static String INDEX_RUN_PLAN = API_HOST + "/app/taskPlan/getRunTaskPlan";

    //更新token
    public static String REFRESH_TOKEN = API_HOST + "/app/sys/refreshToken";

    //设备初始化
    public static String DEVICE_INIT = API_HOST + "/app/device/init";

    //推送音量
    public static String UPDATE_VOLUME = API_HOST + "/app/live/updateVolume";

    //推送音量
    public static String OPERATION_UPDATE_VOLUME = API_HOST + "/app/operation/terminal/updateVolume";

    /**
     * FM push goes through /app/live like the text, sound and recording plays. FM_PLAY_IP comes
     * from /app/fmSource instead.
     */
    public static String PUSH_FM_PLAY = API_HOST + "/app/live/fmSourcePlay";

    /**
     * Sits next to ALL_FM_GROUP and ALL_FM_LIST under /app/fmSource. Its tail, getQtFmPlayUrl,
     * resembles FM_URL's qt/channelLivesPlayUrl, yet the two are distinct paths.
     */
    public static String FM_PLAY_IP = API_HOST + "/app/fmSource/getQtFmPlayUrl";

    //检查版本更新
    public static String CHECK_VERSION = API_HOST + "/app/ota/getOta";

    //终端安装
    public static String TERMINAL_INTALL = API_HOST + "/app/terminal/saveTerminal";

    //终端安装
    public static String TERMINAL_OPERATION_INTALL = API_HOST + "/app/operation/terminal/saveTerminal";

    //获取终端类型
    public static String TERMINAL_TYPE = API_HOST + "/app/dictionaryitem/getItem/terminalType";

    //终端布点图片上传
    public static String UPLOAD_IMG = API_HOST + "/sys/oss/uploadImg";

    //终端安装判断是否布点
    public static String TERMINAL_INSTALL_PERMISSION = API_HOST + "/app/terminal/verifyTerminal";

    //运维管家-终端安装判断是否布点
    public static String TERMINAL_OPERATION_INSTALL_PERMISSION = API_HOST + "/app/operation/terminal/verifyTerminal";

    //运维管家-工单更新
    public static String TERMINAL_OPERATION_UPDATA_WORK_ORDER = API_HOST + "/app/operation/workorder/updateWorkorder";

    //运维管家-工单改变状态
    public static String TERMINAL_OPERATION_CHANGE_WORK_ORDER = API_HOST + "/app/operation/workorder/changeStatus";

    //根据计划名称搜索任务
    public static String SEARCH_TASK_PLAN = API_HOST + "/app/task//search";

    //登录日志查询
    public static String LOG_USER_LIST = API_HOST + "/app/sys/loginlog/list";

    //设备日志查询
    public static String LOG_DEVICE_LIST = API_HOST + "/app/device/log/list";

    //广播日志查询
    public static String LOG_BROADCAST_LIST = API_HOST + "/app/broadcast/log/list";

    //音频上传
    public static String UPLOAD_AUDIO = API_HOST + "/app/recording/uploadAudio";

    //录音列表
    public static String RECORD_LIST = API_HOST + "/app/recording/getRecordingList";

    //删除录音
    public static String DELETE_RECORD = API_HOST + "/app/recording/deleteRecording";

    //更新录音名称
    public static String UP_DATA_RECORD = API_HOST + "/app/recording/updateRecordingName";

    //播放录音
    public static String PLAY_RECORD = API_HOST + "/app/live/recordingPlay";

    //获取标签列表
    public static String TAG_LIST = API_HOST + "/app/terminalTag/getTerminalTagList";

    //全局搜索
    public static String SEARCH_DEVICE_AND_TASK = API_HOST + "/app/home/search";

    //意见反馈
    public static String FEEDBACK = API_HOST + "/app/feedback/addFeedback";

    //图形验证码校验
    public static String PIC_PUZZLE_VERIFICATION = API_HOST + "/app/sys/getBackImgInfo";

    //任务监听列表
    public static String TASK_MONITOR_LIST = API_HOST + "/app/broadcast/log/monitorPlayList";

    //开启任务监听
    public static String START_MONITOR = API_HOST + "/app/broadcast/log/monitorInfo";

    //停止任务监听
    public static String STOP_MONITOR_TASK = API_HOST + "/app/broadcast/log/stopMonitorInfo";

    //用户信息修改
    public static String USER_INFO_UP_DATE = API_HOST + "/sys/user/update";
    /**
     * An absolute agreement page address that does not include API_HOST. setApi never reassigns
     * it, so it stays the same whichever host is selected.
     */
    public static String privacy_ym = "https://app.example/static/agreement/privacy_ym.html";
    /**
     * Fixed like privacy_ym: built without the host and left alone by setApi.
     */
    public static String privacy = "https://app.example/static/agreement/privacy.html";
    /**
     * Fixed like the two privacy fields. Changing the host never changes it, so a different server
     * needs a direct assignment here.
     */
    public static String user = "https://app.example/static/agreement/user.html";


    //根据当前 API_HOST 重新拼接所有接口地址
    public static void setApi() {
        // setApi reassigns each host-prefixed field declared above, with the same path and in the
        // same order. Any field added to the declarations but not copied into this method keeps
        // its load-time value after a host change. Calling it twice with the same host yields
        // equal strings.
        ADMIN_LOGIN = API_HOST + "/app/sys/login";


        // Each line reads API_HOST at call time. With host H, this field becomes H +
        // /app/sys/mobileLogin, replacing whatever was built at class load.
        ADMIN_LOGIN_MOBILE = API_HOST + "/app/sys/mobileLogin";
        //绑定手机号
        BINDING_MOBILE = API_HOST + "/app/sys/user/bindingMobile";
        //绑定手机获取验证码
        ADMIN_GET_MOBILE_CODE_BINDING = API_HOST + "/app/sys/user/getCode/";
        //登录获取验证码
        ADMIN_GET_MOBILE_CODE_LOGIN = API_HOST + "/app/sys/login/getCode/";


        // Operation login is rebuilt alongside the ordinary login, so both branches switch hosts
        // together when this method runs.
        ADMIN_OPERATION_LOGIN = API_HOST + "/app/operation/login";

        LOGOUT = API_HOST + "/app/sys/logout";
        OPERATION_LOGOUT = API_HOST + "/app/operation/logout";

        //主页面内容--设备运行数量
        HOME_DEVICE_STATUS = API_HOST + "/app/home/runStatus";

        // HOME_DEVICE_STATUS just above and DEVICE_RUN_STATUS later both receive
        // /app/home/runStatus, so after any run the two hold equal strings.
        PLAN_LIST = API_HOST + "/app/taskPlan/getTaskPlanList";

        PLAN_ALL_LIST = API_HOST + "/app/taskPlan/getMyTaskPlanList";

        OTHER_PLAN_LIST = API_HOST + "/app/taskPlan/getOtherTaskPlanTreeList";

        DEL_PLAN = API_HOST + "/app/taskPlan/deleteTaskPlan";

        COPY_PLAN = API_HOST + "/app/taskPlan/copyTaskPlan";

        START_PLAN = API_HOST + "/app/taskPlan/performPlayTask";

        STOP_PLAN = API_HOST + "/app/taskPlan/stopTaskPlan";

        ADD_PLAN = API_HOST + "/app/taskPlan/addTaskPlan";

        PLAN_DETAILS = API_HOST + "/app/taskPlan/info";

        UPDATE_PLAN = API_HOST + "/app/taskPlan/updateTaskPlan";

        TASK_LIST = API_HOST + "/app/task/getTaskList";

        DELETE_TASK = API_HOST + "/app/task/deleteTask";

        START_TASK = API_HOST + "/app/task/startTask";

        STOP_TASK = API_HOST + "/app/task/stopTask";

        TASK_DETAILS = API_HOST + "/app/task/info";

        UPDATE_TASK = API_HOST + "/app/task/updateTask";

        ADD_TASK = API_HOST + "/app/task/addTask";

        ALL_SOUND_TREE = API_HOST + "/app/sysSource/getSysSourceTree";

        SOUND_LIST = API_HOST + "/app/sound/getSoundByTask";

        //我的终端分组
        ALL_DEVICE_GROUP = API_HOST + "/app/sys/terminalgroup/terminalgroupList";

        //执行计划树
        ALL_DEVICE_GROUPS = API_HOST + "/app/terminalgroup/getTerminalGroupTree";

        //运维管家--设备运维
        ALL_OPERATION_DEVICE_GROUPS = API_HOST + "/app/operation/terminal/getTerminalGroupTree";

        //全部终端--发起广播功能时使用的终端列表
        ALL_BROADCAST_DEVICE_LIST = API_HOST + "/app/terminal/getBroadcastTerminalTree";
        //全部终端--发起广播功能时使用的终端列表分页
        SEARCH_CHOOSE_DEVICE = API_HOST + "/app/terminal/getBroadcastTerminalList";

        // Must keep the same tail as its declaration. A tail changed in only one place would make
        // the field switch paths the first time setApi runs.
        ALL_DEVICE_MAP_LIST = API_HOST + "/app/terminal/getTerminalMapList";

        //执行计划终端列表
        ALL_DEVICE_LIST = API_HOST + "/app/terminal/getTerminalList";

        //运维管家--设备运维终端列表
        ALL_OPERATION_DEVICE_LIST = API_HOST + "/app/operation/userterminal/getOperationUserTerminalList";

        //某个音源的终端列表
        DEVICE_LIST = API_HOST + "/app/sys/terminalinfo/getTerminalListByTask";

        //区域列表
        AREA_LIST = API_HOST + "/app/terminalgroup/screen";

        //音源列表
        //全部音源列表
        ALL_FM_GROUP = API_HOST + "/app/fmSource/getFmSourceTree";
        // The lowercase f in getfmSourceList is repeated here so the rebuilt value matches the
        // load-time value.
        ALL_FM_LIST = API_HOST + "/app/fmSource/getfmSourceList";

        //音源任务的FM电台
        TASK_FM_LIST = API_HOST + "/app/extendsound/getExtendSoundSourceTree";
        // Rebuilt under /app/extsound, the same prefix as its declaration, keeping it separate
        // from TASK_FM_LIST's /app/extendsound.
        FM_URL = API_HOST + "/app/extsound/qt/channelLivesPlayUrl";

        //全部文本列表
        ALL_TEXT_GROUP = API_HOST + "/app/textSource/getTextSourceTree";
        //任务文本列表
        TASK_TEXT_GROUP = API_HOST + "/app/text/getTextSourceTree";
        // Rebuilt with /app/text, matching the declaration rather than ALL_TEXT_GROUP's
        // /app/textSource.
        ALL_TEXT_LIST = API_HOST + "/app/text/getTextSourceList";

        ALL_RECORD_GROUP = API_HOST + "/app/recording/getRecordingTree";

        //修改密码
        CHANGE_PWD = API_HOST + "/app/sys/user/password";
        //修改用户名
        CHANGE_NAME = API_HOST + "/app/sys/user/update";

        //发送短信
        SEND_VCODE = API_HOST + "/app/sys/user/sendPhoneMessage";

        //绑定手机号
        BIND_PHONE = API_HOST + "/app/sys/user/updateMobile";

        //推送文字直播播放
        TEXT_PUSH_PLAY = API_HOST + "/app/live/textSourcePlay";
        //推送系统录音播放
        MUSIC_PUSH_PLAY = API_HOST + "/app/live/sysSourcePlay";
        //操作系统录音推送
        MUSIC_PUSH_ACTION_PLAY = API_HOST + "/app/live/changeSysSource";
        //更改播放模式
        MUSIC_PUSH_CHANGE_PLAY_MODE = API_HOST + "/app/live/changePlayMode";
        //推送终止
        PUSH_STOP = API_HOST + "/app/live/liveStop";
        //文件/录音--推送到IOT终端
        PUSH_TO_LOT = API_HOST + "/app/iot/pushPlay/soundsource";
        //开启广播
        START_AUDIO_SERVER = API_HOST + "/app/live/oralBroadcastPlay";

        //运维管家-设备运维开启广播
        START_OPERATION_AUDIO_SERVER = API_HOST + "/app/operation/terminal/oralBroadcastPlay";


        // Stop path for the live branch. START_AUDIO_SERVER just above and this line are rebuilt
        // together, so a host switch moves both halves of the pair at once.
        STOP_AUDIO_SERVER = API_HOST + "/app/live/oralBroadcastStop";

        //运维管家-设备运维关闭广播
        STOP_OPERATION_AUDIO_SERVER = API_HOST + "/app/operation/terminal/oralBroadcastStop";

        // The voiceName key stays fixed in the path. Rebuilding only replaces the host part.
        GET_VOICE = API_HOST + "/app/dictionaryitem/getItem/voiceName";

        // Rebuilt with the /app/sys segment kept, matching its declaration.
        PUBLIC_API = API_HOST + "/app/sys/dictionaryitem/info/code";

        //设备管理--设备详情
        DEVICE_DETAILS = API_HOST + "/app/terminal/info/";

        //运维管家--设备详情
        OPERATION_DEVICE_DETAILS = API_HOST + "/app/operation/terminal/info/";

        //设备管理--编辑设备
        EDIT_DEVICE = API_HOST + "/app/terminal/updateTerminal";

        //区域设置--添加设备
        ADD_DEVICE = API_HOST + "/app/sys/terminalinfo/save";

        //区域设置--修改设备
        UPDATE_DEVICE = API_HOST + "/app/sys/terminalinfo/update";

        //区域设置--删除设备
        DELETE_DEVICE = API_HOST + "/app/terminal/unbindTerminal";

        //设备管理--终端重启
        DEVICE_REBOOT = API_HOST + "/app/terminal/restart/";

        //设备管理--终端初始化
        DEVICE_INITIALIZATION = API_HOST + "/terminal/initialization";

        //设备绑定--停止所有终端任务
        STOP_DEVICE = API_HOST + "/app/terminal/stopAll";

        //区域设置--启用设备
        ENABLE_DEVICE = API_HOST + "/app/sys/terminalinfo/enableTerminal";

        //区域设置--禁用设备
        DISENABLE_DEVICE = API_HOST + "/app/sys/terminalinfo/deleteBatchIds";

        //获取监控列表
        GET_MONITOR_LIST = API_HOST + "/app/videodevice/videogroup/getVideoTree";
        //添加监控设备
        ADD_MONITOR = API_HOST + "/app/videodevice/addVideoDevice";
        //修改监控设备
        UPDATE_MONITOR = API_HOST + "/app/videodevice/updateVideoDevice";
        //获取监控分组列表
        MONITOR_GROUP_LIST = API_HOST + "/app/videodevice/videogroup/getVideoGroupExcludeRoot";

        //报警广播任务列表
        ALARM_BROADCAST_TASK_LIST = API_HOST + "/app/playAlarm/getAlarmList";

        //新增报警任务
        ADD_ALARM_TASK = API_HOST + "/app/playAlarm/alarmbroadcast/save";

        // Rebuilt under /app/alarm, like PLAYER_ALARM below, while the alarm-task fields around it
        // use /app/playAlarm.
        STOP_ALARM = API_HOST + "/app/alarm/stopAlarm";

        //主页--设备运行状态
        DEVICE_RUN_STATUS = API_HOST + "/app/home/runStatus";
        //主页--待审批
        PENDING_REVIEW = API_HOST + "/app/home/needAuditByUser";

        //主页--设备操作情况
        DEVICE_OPERATION = API_HOST + "/app/home/getTerminalOperation";

        //主页--任务播放情况
        TASK_PLAY_STATUS = API_HOST + "/app/home/playStatistics";

        //主页--任务执行情况
        TASK_RUN_LIST = API_HOST + "/app/home/getExecuteTaskList";

        //消防报警
        PLAYER_ALARM = API_HOST + "/app/alarm/playAlarm";

        //编辑报警任务
        UPDATE_ALARM_TASK = API_HOST + "/app/playAlarm/alarmbroadcast/update";

        //删除报警任务
        DELETE_ALARM_TASK = API_HOST + "/app/playAlarm/alarmbroadcast/delete";

        //消防广播推送
        ALARM_TASK_PUSH = API_HOST + "/app/iot/playAlarm/pushPlay";

        //工单列表
        GET_WORK_ORDER_LIST = API_HOST + "/app/operation/workorder/syslist";

        // The operation work-order list and GET_WORK_ORDER_LIST are rebuilt with separate tails,
        // getOperationWorkorderList and syslist.
        GET_OPERATION_WORK_ORDER_LIST = API_HOST + "/app/operation/workorder/getOperationWorkorderList";

        //删除工单
        DELETE_WORK_ORDER = API_HOST + "/app/operation/workorder/delete";
        //删除视频
        DELETE_MONITOR = API_HOST + "/app/videodevice/deleteVideoDevice";

        //启动页
        GET_SPLASH_IMAGE = API_HOST + "/app/company/getAppStartLogo";

        //首页正在执行的计划
        INDEX_RUN_PLAN = API_HOST + "/app/taskPlan/getRunTaskPlan";

        //更新token
        REFRESH_TOKEN = API_HOST + "/app/sys/refreshToken";

        //设备初始化
        DEVICE_INIT = API_HOST + "/app/device/init";

        //推送音量
        UPDATE_VOLUME = API_HOST + "/app/live/updateVolume";

        //推送音量
        OPERATION_UPDATE_VOLUME = API_HOST + "/app/operation/terminal/updateVolume";

        // FM push rebuilt under /app/live. FM_PLAY_IP on the next assignment uses /app/fmSource,
        // matching the declarations.
        PUSH_FM_PLAY = API_HOST + "/app/live/fmSourcePlay";

        // From here to the end the assignments follow the declaration order. None of the socket or
        // agreement fields are reassigned anywhere in this method.
        FM_PLAY_IP = API_HOST + "/app/fmSource/getQtFmPlayUrl";

        //检查版本更新
        CHECK_VERSION = API_HOST + "/app/ota/getOta";

        //终端安装
        TERMINAL_INTALL = API_HOST + "/app/terminal/saveTerminal";

        //终端安装
        TERMINAL_OPERATION_INTALL = API_HOST + "/app/operation/terminal/saveTerminal";

        //获取终端类型
        TERMINAL_TYPE = API_HOST + "/app/dictionaryitem/getItem/terminalType";

        //终端布点图片上传
        UPLOAD_IMG = API_HOST + "/sys/oss/uploadImg";

        //终端安装判断是否布点
        TERMINAL_INSTALL_PERMISSION = API_HOST + "/app/terminal/verifyTerminal";

        //运维管家-终端安装判断是否布点
        TERMINAL_OPERATION_INSTALL_PERMISSION = API_HOST + "/app/operation/terminal/verifyTerminal";

        //运维管家-工单更新
        TERMINAL_OPERATION_UPDATA_WORK_ORDER = API_HOST + "/app/operation/workorder/updateWorkorder";

        //运维管家-工单改变状态
        TERMINAL_OPERATION_CHANGE_WORK_ORDER = API_HOST + "/app/operation/workorder/changeStatus";

        //根据计划名称搜索任务
        SEARCH_TASK_PLAN = API_HOST + "/app/task//search";

        //登录日志查询
        LOG_USER_LIST = API_HOST + "/app/sys/loginlog/list";

        //设备日志查询
        LOG_DEVICE_LIST = API_HOST + "/app/device/log/list";

        //广播日志查询
        LOG_BROADCAST_LIST = API_HOST + "/app/broadcast/log/list";

        //音频上传
        UPLOAD_AUDIO = API_HOST + "/app/recording/uploadAudio";

        //录音列表
        RECORD_LIST = API_HOST + "/app/recording/getRecordingList";

        //删除录音
        DELETE_RECORD = API_HOST + "/app/recording/deleteRecording";

        //更新录音名称
        UP_DATA_RECORD = API_HOST + "/app/recording/updateRecordingName";

        //播放录音
        PLAY_RECORD = API_HOST + "/app/live/recordingPlay";

        //获取标签列表
        TAG_LIST = API_HOST + "/app/terminalTag/getTerminalTagList";

        //全局搜索
        SEARCH_DEVICE_AND_TASK = API_HOST + "/app/home/search";

        //意见反馈
        FEEDBACK = API_HOST + "/app/feedback/addFeedback";

        //图形验证码校验
        PIC_PUZZLE_VERIFICATION = API_HOST + "/app/sys/getBackImgInfo";

        //任务监听列表
        TASK_MONITOR_LIST = API_HOST + "/app/broadcast/log/monitorPlayList";

        //开启任务监听
        START_MONITOR = API_HOST + "/app/broadcast/log/monitorInfo";

        //停止任务监听
        STOP_MONITOR_TASK = API_HOST + "/app/broadcast/log/stopMonitorInfo";

        //用户信息修改
        USER_INFO_UP_DATE = API_HOST + "/sys/user/update";
    }
}
