package cn.com.valrerix.gamemaster.network;

/**
 * APN类型常量,NetworkUtils.getApnType按APN名称前缀匹配,ApiClient据此选择WAP代理
 */
public final class ReportHelper {

    public static final String APN_TYPE_1 = "ctwap";
    public static final String APN_TYPE_2 = "ctnet";
    public static final String APN_TYPE_3 = "cmwap";
    public static final String APN_TYPE_4 = "cmnet";
    public static final String APN_TYPE_5 = "uniwap";
    public static final String APN_TYPE_6 = "uninet";
    public static final String APN_TYPE_7 = "3gwap";
    public static final String APN_TYPE_8 = "3gnet";
}
