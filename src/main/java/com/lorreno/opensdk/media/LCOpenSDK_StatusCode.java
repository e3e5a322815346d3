/*
 * Groups the SDK's status constants into nested holder classes: integer platform types, encryption
 * modes and protocol types, and string state codes for RTSP, HLS and DHHttp callbacks. A state
 * code means something only together with the protocol type reported beside it, because the same
 * string appears in several groups. For example, "0" is a frame error for RTSP, a failed download
 * for HLS and a start for DHHttp. Codes are strings, so callers compare them with equals.
 */
package com.lorreno.opensdk.media;

public class LCOpenSDK_StatusCode {
    //平台
    public static class Platform {
        /**
         * Compared with the device's platForm when the local download chooses its key. Only
         * overseaPass, pass and nonPass assign a key there; p2p and easy4ip leave it empty.
         */
        public final static int p2p = 0 ;
        public final static int easy4ip = 1 ;
        public final static  int overseaPass = 2 ;
        public final static  int nonPass = 3 ;
        public final static  int pass = 4 ;
    }

    //加密模式
    public static class EncryptMode {
        /**
         * The download code sets CUSTOMED_X95 for encrypted or Easy4ip devices, and TCM_XB5 when
         * the ability list contains TCM.
         */
        public final static int none = 0;
        public final static int CUSTOMED_X95 = 1;
        public final static int TCM_XB5 = 3;
        /**
         * The values are not contiguous, and no mode here has the value 2. LCOpenSDK_Download
         * never sets AH_XB5.
         */
        public final static int AH_XB5 = 4;
    }

    //协议类型
    public static class Protocol{
        /**
         * These values arrive as the type argument of download state events and decide how the
         * code string beside them is read. For example, type 1 with code "11" is an HLS password
         * error, and type 0 with "7" is an RTSP key mismatch.
         */
        public final static int RESULT_PROTO_TYPE_RTSP = 0;
        public final static int RESULT_PROTO_TYPE_HLS = 1;
        public final static int RESULT_PROTO_TYPE_FILE = 2;
        public final static int RESULT_PROTO_TYPE_NETSDK = 3;
        public final static int RESULT_PROTO_TYPE_SIP= 4;
        public final static int RESULT_PROTO_TYPE_DHHTTP = 5;
        /**
         * 99 is not a transport. The download code uses it for failures found before
         * DownloadManager starts, such as a device-status or address error, and for the "DV1042"
         * result of the password check.
         */
        public final static int RESULT_PROTO_TYPE_REST = 99;
    }

    //RTSP STATE
    public static class RTSPCode {
        /* 回调状态(内部逻辑错误) */
        public final static String STATE_RTSP_COMPONENT_ERROR = "-1";
        /* 回调状态(解码失败) */
        public final static String STATE_PACKET_FRAME_ERROR = "0";
        /* 回调状态(发送teardown错误) */
        public final static String STATE_RTSP_TEARDOWN_ERROR = "1";
        /* 回调状态(describe已返回) */
        public final static String STATE_RTSP_DESCRIBE_READY = "2";
        /* 回调状态(鉴权失败) */
        public final static String STATE_RTSP_AUTHORIZATION_FAIL = "3";
        /* 回调状态(播放已返回) */
        public final static String STATE_RTSP_PLAY_READY = "4";
        /* 回调状态(文件播放结束) */
        public final static String STATE_RTSP_FILE_PLAY_OVER = "5";
        /* 回调状态(暂停已返回) */
        public final static String STATE_RTSP_PAUSE_READY = "6";
        /* 回调状态(Secretkey校验失败) */
        public final static String STATE_RTSP_KEY_MISMATCH = "7";
        /** 回调状态(实况暂停播放已开启) */
        public final static String STATE_RTSP_LIVE_PAUSE_ENABLE = "8";
        /** 回调状态(实况暂停播放已关闭) */
        public final static String STATE_RTSP_LIVE_PAUSE_DISABLE = "9";
        /** 回调状态(对讲忙线) */
        public final static String STATE_RTSP_TALK_BUSY_LINE = "10";
        /** 回调状态(对讲校验失败) */
        public final static String STATE_RTSP_TALK_CHECK_FAILED = "11";
        /** 回调状态(点播播放已结束) */
        public final static String STATE_RTSP_LIVE_PLAY_OVER = "12";
        /** 回调状态(服务不可用) */
        public final static String STATE_RTSP_SERVICE_UNAVAILABLE = "99";
        /** 用户身份相关 */
        public final static String STATE_RTSP_USER_INFO_BASE_START = "100";
        /** 回调状态（流量不足） */
        public final static String RESULT_STREAM_LIMIT_NOTIFY = "101";
        /** 回调状态（并发数受限）*/
        public final static String RESULT_CONCURRENT_LIMIT_NOTIFY = "102";

        /****HTTP 4字头错误码****/
        /* 回调状态(激活会话超时) */
        public final static String STATE_RTSP_KEEP_ALIVE_TIMEOUT = "408001";
        /* 回调状态(等待消息超时) */
        public final static String STATE_RTSP_WAIT_MESSAGE_TIMEOUT = "408002";

        /** HTTP 5字头错误码 */
        public final static String STATE_RTSP_SOCK_TIMEOUT = "504008";

        /* 回调状态(ah加密模组错误) */
        public final static String STATE_RTSP_AH_ENCRY_ERROR = "120000";
        /* 回调状态(码流修改错误) */
        public final static String STATE_RTSP_STREAM_MODIFY_ERROR = "602019";

    }

    /**
     * Codes "11" and "14" are the only HLS codes that make the download listener retry a cloud
     * download once; every other HLS code is forwarded to the app. No constant here has the value
     * 8, 9, 10 or 12.
     */
    public static class HLSCode{
        /**
         * HLS回调状态(下载失败)
         */
        public final static String HLS_DOWNLOAD_FAILD = "0";
        /**
         * HLS回调状态(开始下载)
         */
        public final static String HLS_DOWNLOAD_BEGIN = "1";

        /**
         * HLS回调状态(结束下载)
         */
        public final static String HLS_DOWNLOAD_END = "2";
        /**
         * HLS回调状态(seek成功)
         */
        public final static String HLS_SEEK_SUCCESS = "3";
        /**
         * HLS回调状态(seek失败)
         */
        public final static String HLS_SEEK_FAILD = "4";
        /**
         * HLS回调状态(断点下载终止完成)
         */
        public final static String HLS_ABORT_DONE = "5";
        /**
         * HLS回调状态(断点下载恢复完成)
         */
        public final static String HLS_RESUME_DONE = "6";
        /**
         * HLS回调状态(下载超时失败)
         */
        public final static String HLS_DOWNLOAD_TIMEOUT = "7";

        /**
         * HLS回调状态 (视频密码错误)
         */
        public final static String HLS_PASSWORD_ERROR = "11";
        /**
         * HLS回调状态 (提取失败)
         */
        public final static String HLS_EXTRACT_FAILED = "13";

        /**
         * HLS回调状态 (设备密码不匹配，需要重试下载)
         */
        public final static String HLS_DEVICE_PASSWORD_MISMATCH = "14";
    }

    /**
     * The download code checks none of these. The six-digit codes begin with the HTTP status their
     * comments name; for example, STATE_DHHTTP_FLOWLIMIT "503006" falls under 503. "1000000" and
     * "1000005" are listed as client-side errors.
     */
    public static class DHHTTPCode{
        /** DHHttp回调状态(内部逻辑错误) */
        public final static String STATE_DHHTTP_COMPONENT_ERROR = "-1";
        /** DHHttp回调状态(DHhttp start) */
        public final static String STATE_DHHTTP_START = "0";
        /** DHHttp回调状态(DHhttp 请求成功) */
        public final static String STATE_DHHTTP_OK = "1000";
        /** DHHttp回调状态(文件播放结束) */
        public final static String STATE_DHHTTP_PLAY_FILE_OVER = "2000";
        /** DHHttp回调状态(播放已返回) */
        public final static String STATE_DHHTTP_PLAY_READY = "3000";
        /** DHHttp回调状态(暂停已返回) */
        public final static String STATE_DHHTTP_PAUSE_READY = "4000";
        /** DHHttp回调状态(播放失败) */
        public final static String STATE_DHHTTP_PLAY_FAIL = "5000";

        /** 4字头错误码*/
        /** DHHttp回调状态(400请求非法) */
        public final static String STATE_DHHTTP_BAD_REQUEST = "400000";
        /** DHHttp回调状态(401token不合法) */
        public final static String STATE_DHHTTP_UNAUTHORIZED = "401000";
        /** DHHttp回调状态(403风控失败、token验证失败) */
        public final static String STATE_DHHTTP_FORBIDDEN = "403000";
        /** DHHttp回调状态(404信息，ChannelId错误、所选密钥找不到)*/
        public final static String STATE_DHHTTP_NOTFOUND = "404000";
        /** DHHttp回调状态(408请求超时) */
        public final static String STATE_DHHTTP_REQ_TIMEOUT = "408000";
        /** DHHttp回调状态(500服务器内部错误) */
        public final static String STATE_DHHTTP_SERVER_ERROR = "500000";
        /** DHHttp回调状态（503下层服务无效）*/
        public final static String STATE_DHHTTP_SERVER_UNVALILABLE  = "503000";
        /** DHHttp回调状态（503服务断链）*/
        public final static String STATE_HTTPDH_SERVICE_DISCONNECT  = "503001";
        /** DHHttp回调状态(503服务限流) */
        public final static String STATE_DHHTTP_FLOWLIMIT  = "503006";
        /** DHHttp回调状态(503 P2P客户端数超过上限) */
        public final static String STATE_DHHTTP_P2P_MAXCONNECT  = "503007";
        /** DHHttp回调状态 (503设备校验失败) */
        public final static String STATE_DEVICE_CHECK_FAILED  = "503008";
        /** DHHttp回调状态 (503设备忙线) */
        public final static String STATE_HTTPDH_DEVICE_BUSY_LINE  = "503009";
        /** DHHttp回调状态(504服务器响应超时) */
        public final static String STATE_DHHTTP_GATEWAY_TIMEOUT  = "504000";
        /** DHHttp回调状态(HTTP客户端错误) */
        public final static String STATE_DHHTTP_CLIENT_ERROR  = "1000000";
        /** DHHttp回调状态(key error，鉴权或者分片加密解密失败)*/
        public final static String STATE_DHHTTP_KEY_ERROR  = "1000005";
        /** DHHttp回调状态(请求重试) */
        public final static String STATE_HTTPDH_REQ_RETRY_RETRY   = "408100";

        /** DHHttp回调状态(网络传输错误 与前端连接超时、响应超时) */
        public final static String STATE_HTTPDH_SOCK_TIMEOUT = "504015";

        /** DHHttp回调状态(AH模块错误) */
        public final static String STATE_HTTPDH_AH_ENCRY_ERROR = "130000";

        /** DHHttp回调状态(码流修改错误) */
        public final static String STATE_HTTPDH_STREAM_MODIFY_ERROR = "602017";
    }

}
